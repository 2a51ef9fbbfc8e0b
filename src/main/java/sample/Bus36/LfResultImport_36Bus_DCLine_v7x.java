/*
 * Builds an AclfNetwork from the PSASP v7.x 36-bus DC-line case in two separate ways and prints
 * any bus whose Newton-Raphson mismatch magnitude exceeds 0.0001. Both methods parse the same
 * directory, map it to a network and then import results with LFResultAdapter. method1 uses the
 * Volt_DCLine result type, switches off the special branches and subtracts each bus's entry in the
 * equivalent gen/load cache. method2 uses VoltOnly and instead recomputes each HVDC line's load
 * flow.
 */
package sample.Bus36;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;

import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.algo.AclfMethod;

import org.apache.commons.math3.complex.Complex;
import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.mapper.odm.ODMAclfNetMapper;

/**
 *  Import PSASP v7 results, handle HVDC with an equivalent bus/gen/load model
 *  
 */
public class LfResultImport_36Bus_DCLine_v7x {
	public static void main(String[] args) throws Exception{
		// The plugin must be initialized before either method parses or maps anything.
		IpssCorePlugin.init();
		
        System.out.println("PSASP LF result import - method1");
		method1();
		
		System.out.println("PSASP LF result import - method2");
		// method2 parses the files again into a fresh network, so branch status and cache contents
		// set in method1 do not carry over.
		method2();
	}
	
	private static void method1()throws Exception{
		PSASPODMAdapter psaspParser = new PSASPODMAdapter("testdata/cepri/Bus36SampleDCLine_v7.x/", PSASPODMAdapter.Version.V7_x, true);
		psaspParser.parseInputFile();
		
		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx(
				(AclfModelParser)psaspParser.getModel(), ODMAclfNetMapper.XfrBranchModel.InterPSS);
		
		new LFResultAdapter("testdata/cepri/Bus36SampleDCLine_v7.x/", 
				aclfNet, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		
		// turn off all special branches
		aclfNet.getSpecialBranchList().forEach(hvdc->{
			// With the special branches off, the per-bus equivalent gen/load cache read below is
			// what accounts for the HVDC at its terminal buses.
			hvdc.setStatus(false);
		});
		
		aclfNet.getBusList().forEach(bus->{
			Complex mismatch = bus.mismatch(AclfMethod.NR);
			Complex mismatchEquivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
			// Buses with no cache entry get null and keep the raw mismatch; for a terminal bus
			// with raw mismatch 1.2+0.3j and cached 1.2+0.3j, the difference is 0 and nothing is
			// printed.
			if (mismatchEquivGenLoad != null)
				mismatch = mismatch.subtract(mismatchEquivGenLoad);
				
			// The test is strict on the magnitude, e.g. |0.00006+0.00008j| = 0.0001 is not
			// reported.
			if (mismatch.abs() > 0.0001)
				System.out.println("Bus with large mismatch, " + bus.getId() + ", err: " + mismatch.abs());
		});		
		
		
	}
	
	private static void method2()throws Exception{
		PSASPODMAdapter psaspParser = new PSASPODMAdapter("testdata/cepri/Bus36SampleDCLine_v7.x/", PSASPODMAdapter.Version.V7_x, true);
		psaspParser.parseInputFile();
		
		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx(
				(AclfModelParser)psaspParser.getModel(), ODMAclfNetMapper.XfrBranchModel.InterPSS);
		
		new LFResultAdapter("testdata/cepri/Bus36SampleDCLine_v7.x/", 
				aclfNet, LFResultAdapter.ResultType.VoltOnly).mapInputData();
		
		
		aclfNet.getSpecialBranchList().forEach(br->{
			// The cast assumes every special branch here is an HvdcLine2TLCC; any other kind
			// throws ClassCastException.
			HvdcLine2TLCC hvdc = (HvdcLine2TLCC)br;
			// Each DC line is recomputed from the imported voltages before the mismatch loop,
			// which is why this method subtracts no equivalent gen/load.
			hvdc.calculateLoadflow();
		});
		
		aclfNet.getBusList().forEach(bus->{
			Complex mismatch = bus.mismatch(AclfMethod.NR);
			if (mismatch.abs() > 0.0001)
				System.out.println("Bus with large mismatch, " + bus.getId() + ", err: " + mismatch.abs());
		});
		
	}

}
