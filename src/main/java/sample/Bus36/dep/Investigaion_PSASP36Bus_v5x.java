/*
 * Loads the PSASP v5.x 36-bus case into an AclfNetwork, imports its stored load-flow results and
 * recomputes the DC line keyed "Bus36->Bus19(200)". The line's full state and the power into each
 * of its converters are then printed. Parsing, network mapping, result import and the DC-line
 * calculation must run in this order, because each step works on what the previous one produced.
 */
package sample.Bus36.dep;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;

import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;

import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.mapper.odm.ODMAclfNetMapper;

public class Investigaion_PSASP36Bus_v5x {
	public static void main(String[] args) throws Exception{
		IpssCorePlugin.init();
		
		PSASPODMAdapter psaspParser = new PSASPODMAdapter("testdata/cepri/Bus36Sample_v5.x/", PSASPODMAdapter.Version.V5_x, true);
		psaspParser.parseInputFile();
		
		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx(
				(AclfModelParser)psaspParser.getModel(), ODMAclfNetMapper.XfrBranchModel.InterPSS);
		
		new LFResultAdapter("testdata/cepri/Bus36Sample_v5.x/", aclfNet).mapInputData();
		
		// calculate the DCLine result
		HvdcLine2TLCC<AclfBus> dcline = (HvdcLine2TLCC<AclfBus>)aclfNet.getHvdcLine2T("Bus36->Bus19(200)");
		// The DC line is solved against the imported bus results; the state and converter powers
		// printed below are only meaningful after this call.
		dcline.calculateLoadflow();
		
		System.out.println("DC Line State: \n" + dcline.toString());
		
		System.out.println("Rectifier: " + dcline.getRectifier().powerIntoConverter());
		// The second rectifier and inverter may be null and are skipped when absent.
		if (dcline.getRectifier2() != null)
			System.out.println("Rectifier2: " + dcline.getRectifier2().powerIntoConverter());
		
		System.out.println("Inverter: " + dcline.getInverter().powerIntoConverter());
		if (dcline.getInverter2() != null)
			System.out.println("Inverter2: " + dcline.getInverter2().powerIntoConverter());
		
	}
}
