/*
 * Checks the Sanhua+Xibei PSASP case in two ways around its two-terminal LCC HVDC lines. Each test
 * builds a fresh network through loadCase and loads the stored PSASP voltages and DC line results
 * into it. It then measures the power mismatch at the from and to buses of every HvdcLine2TLCC
 * branch. One test switches the HVDC lines off and uses
 * AclfNetworkModelHelper.calMismatchEquivGenLoad. The other keeps the active lines, runs
 * calDcLineLfState on them, and then takes the plain Newton-Raphson bus mismatch. The
 * maxBusMismatch field carries the running maximum from the loop body to the final assertion.
 */
package test.SanhuaXibei;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;
import cn.sg.util.AclfNetworkModelHelper;

import com.interpss.common.exp.InterpssException;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.algo.AclfMethod;
import com.interpss.core.net.Branch;

import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.mapper.odm.ODMAclfNetMapper;
import org.junit.Assert;
import org.junit.Test;

import test.BaseSimuModelTest;

public class HvdcLine2TSanhuaXibeiTest extends BaseSimuModelTest {
	
	public static String[] DcLineBusNoSet = new String[]{
	};

	public static String DataDir = "testdata/cepri/Sanhua+Xibei/";

	/**
	 * This is a field rather than a local because the lambda in equivGenLoadApproachTest cannot
	 * assign to a local variable of its enclosing method.
	 */
	double maxBusMismatch = 0.0;
	
	/**
	 * Both tests call this first, because the result adapter needs the network it returns; plugin
	 * initialisation happens here, before the V6_x PSASP reader parses DataDir, so callers need no
	 * setup of their own.
	 */
	public static AclfNetwork loadCase() throws ODMException, InterpssException {
		IpssCorePlugin.init();
		PSASPODMAdapter adapter = new PSASPODMAdapter(DataDir, PSASPODMAdapter.Version.V6_x, true);

		adapter.parseInputFile();

		// getModel is read only after parseInputFile has run, and the cast expects the adapter to
		// hold an AclfModelParser.
		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx((AclfModelParser) adapter.getModel(),
				ODMAclfNetMapper.XfrBranchModel.InterPSS);
		
		return aclfNet;
	}
	
	@Test
	public void equivGenLoadApproachTest() throws Exception {
		AclfNetwork aclfNet = loadCase();
		
		// load the PSASP load flow result data of bus voltages and DC lines
		new LFResultAdapter(DataDir, aclfNet, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		
		// try to turn off all HVDC lines
		aclfNet.getSpecialBranchList().forEach(sbranch -> {
			if (sbranch instanceof HvdcLine2TLCC) {
	    		HvdcLine2TLCC hvdc = (HvdcLine2TLCC)sbranch;
				hvdc.setStatus(false);
			}
		});

		// This second pass visits every HvdcLine2TLCC, all of them now switched off, and keeps the
		// larger of the two end-bus magnitudes; for example, 0.004 at the from bus and 0.02 at the
		// to bus gives 0.02, which is printed and fails the 0.01 bound.
		maxBusMismatch = 0.0;
		aclfNet.getSpecialBranchList().forEach(sbranch -> {
			if (sbranch instanceof HvdcLine2TLCC) {
			   		HvdcLine2TLCC hvdc = (HvdcLine2TLCC)sbranch;
			   		double mis = AclfNetworkModelHelper.calMismatchEquivGenLoad(hvdc.getFromBus().getId(), aclfNet).abs();
			   		double mis1 = AclfNetworkModelHelper.calMismatchEquivGenLoad(hvdc.getToBus().getId(), aclfNet).abs();
			   		if (mis1 > mis) {
			   			mis = mis1;
			   		}
			   		if (mis > 0.01) {
				   		System.out.println("HVDC Line " + hvdc.getId());
				   		System.out.println("HVDC Inv Bus mismatch : " + AclfNetworkModelHelper.calMismatchEquivGenLoad(hvdc.getFromBus().getId(), aclfNet).abs());
				   		System.out.println("HVDC Rec Bus mismatch : " + AclfNetworkModelHelper.calMismatchEquivGenLoad(hvdc.getToBus().getId(), aclfNet).abs());	
			   		}
			   		if (mis > maxBusMismatch) {
			   			maxBusMismatch = mis;
			   		}
			   	}
		});
		Assert.assertTrue("Max HVDC bus mismatch after the Equiv Gen/Load offset should be small, ", 
				maxBusMismatch < 0.01);
		
	}

	@Test
	public void hvdcModelApproachTest() throws Exception {
		AclfNetwork aclfNet = loadCase();
		
		// load the PSASP load flow result data of bus voltages and DC lines
		new LFResultAdapter(DataDir, aclfNet, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		
		for (Branch sbranch : aclfNet.getSpecialBranchList()) {
			// Only lines still active after the result mapping are passed to calDcLineLfState.
			if (sbranch instanceof HvdcLine2TLCC && sbranch.isActive()) {
		   		HvdcLine2TLCC<AclfBus> hvdc = (HvdcLine2TLCC)sbranch;
		   		AclfNetworkModelHelper.calDcLineLfState(hvdc, 5, 0.0001);
			}
		}

		System.out.println(aclfNet.maxMismatch(AclfMethod.NR));
		
		maxBusMismatch = 0.0;
		// Unlike the loop above, this one also includes inactive lines, and it checks each end bus
		// on its own against the tighter 0.002 bound.
		for (Branch sbranch : aclfNet.getSpecialBranchList()) {
			if (sbranch instanceof HvdcLine2TLCC) {
		   		HvdcLine2TLCC<AclfBus> hvdc = (HvdcLine2TLCC)sbranch;
		   		double mis = hvdc.getFromBus().mismatch(AclfMethod.NR).abs();
		   		if (mis > maxBusMismatch) {
		   			maxBusMismatch = mis;
		   		}
		   		mis = hvdc.getToBus().mismatch(AclfMethod.NR).abs();
		   		if (mis > maxBusMismatch) {
		   			maxBusMismatch = mis;
		   		}
			}
		}
		
		Assert.assertTrue("Max HVDC bus mismatch should be small, ", 
				maxBusMismatch < 0.002);
		
	}

}
