/*
 * Imports the PSASP v6.x Sanhua+Xibei case with the Volt_DCLine result type and checks that the
 * HVDC, once its special branches are switched off, is matched by the per-bus equivalent gen/load.
 * Buses whose mismatch magnitude exceeds 0.0001 are first collected, sorted ascending and printed
 * if above 0.001. Then every special branch is turned off, and each bus's mismatch net of its
 * equivalent must stay below 0.001.
 */
package sample.SH;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;
import cn.sg.util.AclfNetworkModelHelper;

import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.algo.AclfMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.math3.complex.Complex;
import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.mapper.odm.ODMAclfNetMapper;
import org.junit.Assert;

/**
 * PSASP test case Sanhua, which models HVDC as PSASP DCLine. But when import into InterPSS,
 * HVDC is converted to an equivalent generator/load model.
 *  
 */
public class PSASPDataResultImportSanhua {

	public static void main(String[] args) throws Exception{
		IpssCorePlugin.init();
		
		PSASPODMAdapter psaspParser = new PSASPODMAdapter("testdata/cepri/Sanhua+Xibei/", PSASPODMAdapter.Version.V6_x, true);
		psaspParser.parseInputFile();
		
		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx(
				(AclfModelParser)psaspParser.getModel(), ODMAclfNetMapper.XfrBranchModel.InterPSS);
		
		new LFResultAdapter("testdata/cepri/Sanhua+Xibei/", 
				aclfNet, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		
		aclfNet.arrangeBusNumber();
		
		List<AclfBus> busList = new ArrayList<>();
		for (AclfBus aclfBus : aclfNet.getBusList()) {
			Complex mismatch = aclfBus.mismatch(AclfMethod.NR);
			double mismatchAbs = Math.abs(mismatch.abs());
			// Buses above 0.0001 are kept, but only those above 0.001 are printed below, so a bus
			// at 0.0005 is sorted yet never shown.
			if (Math.abs(mismatchAbs) > 0.0001) {
				busList.add(aclfBus);
			}
		}
		
		// Each comparison recomputes both mismatches; the order is ascending, so the largest
		// mismatch prints last.
		Collections.sort(busList,new Comparator<AclfBus>() {
			public int compare(AclfBus o1,AclfBus o2) {
				Complex mismatch1 = o1.mismatch(AclfMethod.NR);
				Complex mismatch2 = o2.mismatch(AclfMethod.NR);
				double abs1 = Math.abs(mismatch1.abs());
				double abs2 = Math.abs(mismatch2.abs());
				// Double.compare gives a total order, e.g. 0.002 against 0.005 returns a negative
				// value and the 0.002 bus comes first.
				return Double.compare(abs1, abs2);
			}			
		});
		
		System.out.println("Before HVDC equiv");
		
		busList.forEach(bus->{ 
			Complex mismatch = bus.mismatch(AclfMethod.NR);
			if (mismatch.abs() > 0.001)
					System.out.println(bus.getId() +"," +" mismatch : " + mismatch.abs());
		});
		// turn off all special branches
		aclfNet.getSpecialBranchList().forEach(hvdc->{
			// The branches are switched off only after the sorted list is printed, so the "Before"
			// output still has the HVDC as a branch.
			hvdc.setStatus(false);
		});
		System.out.println("\nAfter HVDC equiv");
		aclfNet.getBusList().forEach(bus->{
			// Any bus reaching 0.001 after subtracting its equivalent gen/load makes assertTrue
			// throw AssertionError and ends main.
			Assert.assertTrue(AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet).abs() < 0.001);
		});
	}
	
}
