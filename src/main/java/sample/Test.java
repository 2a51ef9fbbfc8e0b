/*
 * Loads a PSASP data directory into an AclfNetwork with zone names set, then prints the names of
 * inactive lines followed by the names of inactive transformers. loadDataIntoAclfNetwork
 * initializes the plugin itself and parses with setIncludeXfrMagZ(false). It then converts with
 * the InterPSS transformer model, maps voltage and DC-line results and applies the LF.ZONE zone
 * numbers.
 */
package sample;

import cn.sg.adapter.lmodel.psasp.PSASPSimuModelHelper;
import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;

import com.interpss.core.aclf.AclfNetwork;

import java.io.File;
import java.util.HashMap;

import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.mapper.odm.ODMAclfNetMapper;

public class Test {
	
	public static void main(String[] args) throws Exception {
		String psaspDataPath = "testdata/cepri/国调模型/2020年上半年-正式发布数据20191114/Temp/";
		AclfNetwork aclfNetwork = loadDataIntoAclfNetwork(psaspDataPath);
		
		// Two separate passes over the branch list print lines before transformers; a branch that
		// is neither is never printed.
		aclfNetwork.getBranchList().stream().filter(branch -> branch.isLine())
		.forEach(branch -> {
			if(!branch.isActive()) {
				System.out.println(branch.getName());
			}
		});
		aclfNetwork.getBranchList().stream().filter(branch -> branch.isXfr())
		.forEach (branch -> {
			if(!branch.isActive()) {
				System.out.println(branch.getName());
			}
		});

	}
	
	/**
	 * No load flow is run here; the network carries the parsed data plus whatever the result
	 * adapter maps onto it.
	 */
	public static AclfNetwork loadDataIntoAclfNetwork(String psaspDataPath) throws Exception {
		IpssCorePlugin.init();
		
		PSASPODMAdapter adapter = new PSASPODMAdapter(psaspDataPath, PSASPODMAdapter.Version.V7_x, false);
		// Set before parseInputFile, which builds the model the network is converted from.
		adapter.setIncludeXfrMagZ(false);
		adapter.parseInputFile();
		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx((AclfModelParser) adapter.getModel(),
				ODMAclfNetMapper.XfrBranchModel.InterPSS);

		System.out.println("Study case loaded and AclfNetwork object created from: " + psaspDataPath);
		new LFResultAdapter(psaspDataPath, aclfNet, LFResultAdapter.ResultType.Volt_DCLine)
				.mapInputData();
		// Unlike FactAclfNetTest.getAclfNet, this does not check afterwards that every bus zone
		// got a name.
		HashMap<String,Integer> zoneMap = PSASPSimuModelHelper.getZoneMap(psaspDataPath+File.separator+"LF.ZONE");
		PSASPSimuModelHelper.setZoneName(aclfNet, zoneMap);
		
		return aclfNet;
		
	}

}
