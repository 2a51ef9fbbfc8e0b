/*
 * Loads the Sample1 PSASP case once for the whole class and loads its stored voltages and DC line
 * results. It switches every HvdcLine2TLCC off and leaves the network in a static field that all
 * tests read. Each test looks at one bus from HvdcLine2TYTTest.DcLineBusNoSet. For Bus11612 and
 * Bus13455, the plain Newton-Raphson mismatch alone must be below 0.001. Every other bus must show
 * a mismatch above 0.001, have an entry in the network's equivGenLoad cache, and come within 0.001
 * once calMismatchEquivGenLoad is applied. Unlike HvdcLine2TYTTest.loadCase, this class switches
 * no obsolete buses off.
 */
package test.YT;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;
import cn.sg.qa.SimuNetModelQAHelper;
import cn.sg.util.AclfNetworkModelHelper;

import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.algo.AclfMethod;

import org.apache.commons.math3.complex.Complex;
import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.mapper.odm.ODMAclfNetMapper;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class PSASPMultiHdvcEqvLoadTest {
	private static AclfNetwork aclfNet;
	
	@BeforeClass
	public static void loadAclfNet() throws Exception {
		// The plugin must be initialised before the adapter parses; the same directory literal
		// appears again for the result adapter, so the two must be changed together.
		IpssCorePlugin.init();
		PSASPODMAdapter adapter = new PSASPODMAdapter("testdata/cepri/烟台/Sample1/", PSASPODMAdapter.Version.V7_x, true);
		// parseInputFile must run before getModel is read for the mapping below.
		adapter.parseInputFile();
		aclfNet = CorePluginFunction.AclfParser2AclfNet.fx((AclfModelParser) adapter.getModel(),
				ODMAclfNetMapper.XfrBranchModel.InterPSS);
		
		// load the PSASP variable data for the HVDC line
		new LFResultAdapter("testdata/cepri/烟台/Sample1/", aclfNet, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		
		// try to turn off all HVDC lines
		aclfNet.getSpecialBranchList().forEach(sbranch -> {
			// After this loop no HvdcLine2TLCC is active, which is the state every test below
			// expects when it measures bus mismatch.
			if (sbranch instanceof HvdcLine2TLCC) {
	    		HvdcLine2TLCC<AclfBus> hvdc = (HvdcLine2TLCC)sbranch;
				hvdc.setStatus(false);
			}
		});
	}
	
	@Test
	public void testBus11612() {
		AclfBus bus = aclfNet.getBus("Bus11612");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		// The empty message means a failure reports only the assertion, so the method name is what
		// identifies the bus.
		Assert.assertTrue("", mismatch.abs() < 0.001);

	}
	
	@Test
	public void testBus13455() {
		AclfBus bus = aclfNet.getBus("Bus13455");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() < 0.001);
	}

	@Test
	public void testBus19676() {
		AclfBus bus = aclfNet.getBus("Bus19676");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		// The cache is looked up by the bus id string, and the value is held as Object, so only
		// its presence is tested.
		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			// For example, a result of magnitude 0.0004 passes and 0.0015 fails, even though the
			// same bus had to exceed 0.001 before this step.
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}
	
	@Test
	public void testBus19681() {
		AclfBus bus = aclfNet.getBus("Bus19681");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}
	
	@Test
	public void testBus19686() {
		AclfBus bus = aclfNet.getBus("Bus19686");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}

	@Test
	public void testBus19691() {
		AclfBus bus = aclfNet.getBus("Bus19691");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}

	@Test
	public void testBus9471() {
		AclfBus bus = aclfNet.getBus("Bus9471");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}

	@Test
	public void testBus6007() {
		AclfBus bus = aclfNet.getBus("Bus6007");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}
	
	@Test
	public void testBus6008() {
		AclfBus bus = aclfNet.getBus("Bus6008");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}

	@Test
	public void testBus8352() {
		AclfBus bus = aclfNet.getBus("Bus8352");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}
	
	@Test
	public void testBus9474() {
		AclfBus bus = aclfNet.getBus("Bus9474");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}
	
	@Test
	public void testBus9475() {
		AclfBus bus = aclfNet.getBus("Bus9475");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}
	
	@Test
	public void testBus9473() {
		AclfBus bus = aclfNet.getBus("Bus9473");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}
	
	@Test
	public void testBus6276() {
		AclfBus bus = aclfNet.getBus("Bus6276");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}
	
	@Test
	public void testBus9083() {
		AclfBus bus = aclfNet.getBus("Bus9083");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}
	
	@Test
	public void testBus9472() {
		AclfBus bus = aclfNet.getBus("Bus9472");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}
	
	@Test
	public void testBus8627() {
		AclfBus bus = aclfNet.getBus("Bus8627");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}
	
	@Test
	public void testBus9470() {
		AclfBus bus = aclfNet.getBus("Bus9470");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}
	
	@Test
	public void testBus6272() {
		AclfBus bus = aclfNet.getBus("Bus6272");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}
	
	@Test
	public void testBus2703() {
		AclfBus bus = aclfNet.getBus("Bus2703");
    	System.out.println(SimuNetModelQAHelper.getBusDebugInfo(bus));
        Complex mismatch = bus.mismatch(AclfMethod.NR);
    	System.out.println(bus.getId() + " Before=" + mismatch);
		Assert.assertTrue("", mismatch.abs() > 0.001);

		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);
        
		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
	    	System.out.println(bus.getId() + " After=" + mismatch2);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}
	}
	
	@Test
	public void testBus9476() {
		AclfBus bus = aclfNet.getBus("Bus9476");
        Complex mismatch = bus.mismatch(AclfMethod.NR);
		Assert.assertTrue("", mismatch.abs() > 0.001);
        
		Object equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
		Assert.assertTrue("", equivGenLoad != null);

		if (equivGenLoad != null) {
			Complex mismatch2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			Assert.assertTrue("", mismatch2.abs() < 0.001);
		}

	}
}
