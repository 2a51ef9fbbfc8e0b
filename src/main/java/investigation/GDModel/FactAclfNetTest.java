/*
 * Builds an AclfNetwork from a PSASP data directory, solves a load flow on it, maps the stored
 * PSASP results back onto it and names every bus zone from the LF.ZONE file. main only constructs
 * the class with a fixed directory and calls getAclfNet, discarding the returned network.
 * getAclfNet runs its steps in a fixed order: plugin init, parse, convert, solve, map results, set
 * zones, then the zone check.
 */
package investigation.GDModel;

import cn.sg.adapter.lmodel.psasp.PSASPSimuModelHelper;
import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;

import com.interpss.CoreObjectFactory;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.algo.LoadflowAlgorithm;

import java.io.File;
import java.util.HashMap;

import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.mapper.odm.ODMAclfNetMapper;
import org.junit.Assert;

public class FactAclfNetTest {
	/**
	 * Data directory; getAclfNet appends File.separator to it for the adapter and for the LF.ZONE
	 * path, but passes it unchanged to LFResultAdapter.
	 */
	private String path;
	
	public FactAclfNetTest(String dataDir) {
		path = dataDir;	
	}
	
	public static void main(String[] args) throws Exception, ODMException {
		FactAclfNetTest aclfNetModeDataInterface = new FactAclfNetTest("testdata/cepri/国调模型/2020年上半年-正式发布数据20191114/");
		aclfNetModeDataInterface.getAclfNet();
	}
	
	public AclfNetwork getAclfNet() throws Exception{
		
		IpssCorePlugin.init();
		PSASPODMAdapter adapter = new PSASPODMAdapter(path + File.separator, PSASPODMAdapter.Version.V7_x, true);
		adapter.parseInputFile();

		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx((AclfModelParser) adapter.getModel(), ODMAclfNetMapper.XfrBranchModel.InterPSS);
		LoadflowAlgorithm algo = CoreObjectFactory.createLoadflowAlgorithm(aclfNet);
		// The load flow is solved on the freshly converted network before the PSASP result file is
		// read against it.
		algo.loadflow();
		// map the PF result to the aclfNet object
		new LFResultAdapter(path, aclfNet, LFResultAdapter.ResultType.CompareBranch).mapInputData();
		HashMap<String,Integer> zoneMap = PSASPSimuModelHelper.getZoneMap(path+File.separator+"LF.ZONE");
		
		PSASPSimuModelHelper.setZoneName(aclfNet, zoneMap);
	    // Fails the run if any bus still has a null zone name after setZoneName, so a returned
	    // network always has every bus zone named.
	    Assert.assertTrue(aclfNet.getBusList().stream().filter(bus->bus.getZone().getName() == null).count() == 0);
		return aclfNet;
	}

}
