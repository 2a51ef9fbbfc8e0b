/*
 * Loads the PSASP v7.x 36-bus DC-line case into an AclfNetwork, maps the stored load-flow results
 * and recomputes the DC line keyed "Bus36->Bus19(200)". It then prints the power into each
 * converter of that line and lists buses whose Newton-Raphson mismatch magnitude exceeds 0.0001.
 * Parsing, mapping, result import and the DC-line calculation run in this order, each working on
 * the network the previous step produced.
 */
package sample.Bus36.dep;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;

import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.algo.AclfMethod;

import org.apache.commons.math3.complex.Complex;
import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.mapper.odm.ODMAclfNetMapper;

public class Investigaion_PSASP36Bus_DCLine_v7x {
	public static void main(String[] args) throws Exception{
		IpssCorePlugin.init();
		
		PSASPODMAdapter psaspParser = new PSASPODMAdapter("testdata/cepri/Bus36SampleDCLine_v7.x/", PSASPODMAdapter.Version.V7_x, true);
		psaspParser.parseInputFile();
		
		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx(
				(AclfModelParser)psaspParser.getModel(), ODMAclfNetMapper.XfrBranchModel.InterPSS);
		
		new LFResultAdapter("testdata/cepri/Bus36SampleDCLine_v7.x/", aclfNet).mapInputData();
		
		// calculate the DCLine result
		HvdcLine2TLCC<AclfBus> dcline = (HvdcLine2TLCC<AclfBus>)aclfNet.getHvdcLine2T("Bus36->Bus19(200)");
		// Converter powers are read only after calculateLoadflow has run on the imported result.
		dcline.calculateLoadflow();
		System.out.println("Rectifier: " + dcline.getRectifier().powerIntoConverter());
		// The second rectifier and inverter may be null, so each is printed only when it is set.
		if (dcline.getRectifier2() != null)
			System.out.println("Rectifier2: " + dcline.getRectifier2().powerIntoConverter());

		System.out.println("Inverter: " + dcline.getInverter().powerIntoConverter());
		if (dcline.getInverter2() != null)
			System.out.println("Inverter2: " + dcline.getInverter2().powerIntoConverter());

		System.out.println("\nAfter HVDC equiv");
		// This check runs with the DC line still in place as a branch, after its load flow has
		// been recomputed.
		aclfNet.getBusList().forEach(bus->{
			Complex mismatch = bus.mismatch(AclfMethod.NR);
			if (mismatch.abs() > 0.0001)
				System.out.println("Bus with large mismatch, " + bus.getId() + ", err: " + mismatch.abs());
		});		
	}
}
