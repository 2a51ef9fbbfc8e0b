/*
 * Loads the Sample1 PSASP case under DataDir with the V7_x reader and switches obsolete buses off.
 * It then loads the stored voltages and DC line results and turns every HvdcLine2TLCC off. Finally
 * it requires the equivalent gen/load mismatch at each bus in DcLineBusNoSet to stay under 0.001.
 */
package test.YT;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;
import cn.sg.util.AclfNetworkModelHelper;

import com.interpss.common.exp.InterpssException;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.math3.complex.Complex;
import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.mapper.odm.ODMAclfNetMapper;
import org.junit.Assert;
import org.junit.Test;

import test.BaseSimuModelTest;

public class HvdcLine2TYTTest extends BaseSimuModelTest {
	
	/**
	 * These are the 21 distinct bus ids checked by HVDCBusMismatchTest; PSASPMultiHdvcEqvLoadTest
	 * tests the same ids one method at a time.
	 */
	public static String[] DcLineBusNoSet = new String[]{
		"Bus2703", "Bus6007",	"Bus6008","Bus6272", "Bus6276",	"Bus8352", "Bus8627",	"Bus9083", "Bus9470",	"Bus9471", 
		"Bus9472",	"Bus9473",	"Bus9474",	"Bus9475",	"Bus9476",	"Bus11612",	"Bus13455",	"Bus19676",	"Bus19681",	"Bus19686", 
		"Bus19691"
	};

	public static String DataDir = "testdata/cepri/烟台/Sample1/";

	
	@Test
	public void HVDCBusMismatchTest() throws Exception {
		// loadCase in this class does not initialise the plugin itself, so this call must come
		// before it.
		IpssCorePlugin.init();
		AclfNetwork aclfNet = loadCase();
		
		// load the PSASP load flow result data of bus voltages and DC lines
		new LFResultAdapter(DataDir, aclfNet, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		
		// try to turn off all HVDC lines
		aclfNet.getSpecialBranchList().forEach(sbranch -> {
			if (sbranch instanceof HvdcLine2TLCC) {
	    		HvdcLine2TLCC<AclfBus> hvdc = (HvdcLine2TLCC)sbranch;
				hvdc.setStatus(false);
			}
		});
		
		// The HashSet drops duplicate ids but has no fixed iteration order, and the first failing
		// assertion ends the loop, so when several buses are off, which one a failure names can
		// vary between runs.
		Set<String> idSet = new HashSet<String>(Arrays.asList(DcLineBusNoSet));
		idSet.forEach(id -> {
			Complex mismatch = AclfNetworkModelHelper.calMismatchEquivGenLoad(id, aclfNet);
			Assert.assertTrue(id + " with large mismatch ", mismatch.abs() < 0.001);
		});
	}


	public static AclfNetwork loadCase() throws ODMException, InterpssException {
		PSASPODMAdapter adapter = new PSASPODMAdapter(DataDir, PSASPODMAdapter.Version.V7_x, true);

		adapter.parseInputFile();

		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx((AclfModelParser) adapter.getModel(),
				ODMAclfNetMapper.XfrBranchModel.InterPSS);
		
		int n = AclfNetworkModelHelper.turnOffObsoleteBus(aclfNet);
		System.out.println(n + " obsolete buses have been turn-off.");
		
		return aclfNet;
	}
	
}
