/*
 * Imports the PSASP v5.x 36-bus case with the Volt_DCLine result type and prints a load-flow
 * summary. It then prints the buses whose mismatch magnitude exceeds 0.0001 while the special
 * branches are still on. Finally it switches every special branch off and asserts that each bus's
 * mismatch, net of its equivalent gen/load, stays below 0.001.
 */
package sample.Bus36.dep;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;
import cn.sg.util.AclfNetworkModelHelper;

import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.algo.AclfMethod;

import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.display.AclfOutFunc;
import org.interpss.mapper.odm.ODMAclfNetMapper;
import org.junit.Assert;

/**
 *  PSASP test case 36Bus, PSASP DCLine is turned off and the bus mismatches are checked
 *  against the equivalent gen/load.
 */
public class PSASPDataResultImport36Bus_v5x {

	public static void main(String[] args) throws Exception{
		IpssCorePlugin.init();
		
		PSASPODMAdapter psaspParser = new PSASPODMAdapter("testdata/cepri/Bus36Sample_v5.x/", PSASPODMAdapter.Version.V5_x, true);
		psaspParser.parseInputFile();
		
		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx(
				(AclfModelParser)psaspParser.getModel(), ODMAclfNetMapper.XfrBranchModel.InterPSS);
		
		new LFResultAdapter("testdata/cepri/Bus36Sample_v5.x/", 
				aclfNet, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		
		// The summary reflects the network exactly as the result adapter left it, before any
		// branch status is changed.
		System.out.println(AclfOutFunc.loadFlowSummary(aclfNet));
		
		System.out.println("Before HVDC equiv");
		aclfNet.getBusList().forEach(bus->{
			// This pass runs before the special branches are switched off, so it shows the
			// mismatches with the HVDC still modelled as a branch.
			if (Math.abs(bus.mismatch(AclfMethod.NR).abs()) > 0.0001)
				System.out.println(bus.getId() + "  mismatch : " + bus.mismatch(AclfMethod.NR));
		});
		
		// turn off all special branches
		aclfNet.getSpecialBranchList().forEach(hvdc->{
			// Turning the branches off must come before the assertion loop, which measures each
			// bus against its equivalent gen/load instead of the branch.
			hvdc.setStatus(false);
		});
		System.out.println("\nAfter HVDC equiv");
		aclfNet.getBusList().forEach(bus->{
			// assertTrue throws AssertionError at the first bus reaching 0.001 and ends main; this
			// tolerance is ten times the one used for printing above.
			Assert.assertTrue(AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet).abs() < 0.001);
		});		
	}

}
