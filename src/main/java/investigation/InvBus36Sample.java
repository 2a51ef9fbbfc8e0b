/*
 * Standalone run that initializes the InterPSS core, parses a PSASP v7.x data set from a fixed
 * test directory, and maps it to an AclfNetwork with the InterPSS transformer branch model. It
 * then reads load-flow results from the same directory in CompareBranch mode.
 */
package investigation;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;

import com.interpss.core.aclf.AclfNetwork;

import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.mapper.odm.ODMAclfNetMapper;

public class InvBus36Sample {
	private static int cnt = 0;	
	
	public static void main(String args[]) throws Exception {
		// Must run before any parsing or mapping below.
		IpssCorePlugin.init();
		
		// load the ODM data
		PSASPODMAdapter adapter = new PSASPODMAdapter(
				"testdata/cepri/Bus36SampleDCLine_v7.x/",
				PSASPODMAdapter.Version.V7_x, true);
				
		adapter.parseInputFile();
		
		// The adapter's model is cast to AclfModelParser, the type this mapping function takes.
		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx((AclfModelParser)adapter.getModel(), 
				ODMAclfNetMapper.XfrBranchModel.InterPSS);	
		
		new LFResultAdapter(
				"testdata/cepri/Bus36SampleDCLine_v7.x/",
				aclfNet, LFResultAdapter.ResultType.CompareBranch).mapInputData();
	}	
}
