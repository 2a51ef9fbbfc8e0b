package cn.sg.adapter.lmodel.psasp.result;

import static org.junit.Assert.*;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter.ResultType;
import cn.sg.adapter.lmodel.psasp.result.tool.LFResultComparator;
import cn.sg.qa.SimuNetModelQAHelper;
import cn.sg.util.AclfNetworkModelHelper;

import com.interpss.CoreObjectFactory;
import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.algo.AclfMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.mapper.odm.ODMAclfNetMapper;
import org.junit.Test;

/** PSASP results on the Bus36 cases (HVDC line Bus36->Bus19(200)). */
public class PSASPResultTest {
	static final String V7 = "testdata/cepri/Bus36SampleDCLine_v7.x/", V5 = "testdata/cepri/Bus36Sample_v5.x/";

	static AclfNetwork load(String dir, PSASPODMAdapter.Version ver, ResultType type) throws Exception {
		IpssCorePlugin.init();
		PSASPODMAdapter adapter = new PSASPODMAdapter(dir, ver, true);
		adapter.parseInputFile();
		AclfNetwork net = CorePluginFunction.AclfParser2AclfNet.fx((AclfModelParser) adapter.getModel(),
				ODMAclfNetMapper.XfrBranchModel.InterPSS);
		new LFResultAdapter<AclfBus, AclfNetwork>(dir, net, type).mapInputData();
		return net;
	}

	static double mis(AclfNetwork net, String id) {
		return net.getBus(id).mismatch(AclfMethod.NR).abs();
	}

	@Test
	public void voltOnlyBalancesTheAcBusesNotTheDcTerminals() throws Exception {
		AclfNetwork net = load(V7, PSASPODMAdapter.Version.V7_x, ResultType.VoltOnly);
		for (String id : Arrays.asList("Bus1", "Bus35", "Bus18", "Bus20"))
			assertTrue(id, mis(net, id) < 1e-4);
		// the converter powers come only with Volt_DCLine
		assertTrue(mis(net, "Bus36") > 0.5 && mis(net, "Bus19") > 0.5);
		List<AclfBus> large = SimuNetModelQAHelper.getSortedLargeMismatchBusList(net, 2);
		assertEquals(2, large.size());
		assertTrue(large.get(0).mismatch(AclfMethod.NR).abs() >= large.get(1).mismatch(AclfMethod.NR).abs());
		assertTrue(large.get(1).mismatch(AclfMethod.NR).abs() > 0.5);
		assertTrue(SimuNetModelQAHelper.getBusDebugInfo(net.getBus("Bus36")).contains("Bus36->Bus35(1)"));
	}

	@Test
	public void dcLineEquivalentCancelsTheLineOffMismatch() throws Exception {
		AclfNetwork net = load(V5, PSASPODMAdapter.Version.V5_x, ResultType.Volt_DCLine);
		assertTrue(net.maxMismatch(AclfMethod.NR).abs() < 1e-4);
		net.getHvdcLine2T("Bus36->Bus19(200)").setStatus(false);
		for (String id : Arrays.asList("Bus36", "Bus19")) {
			assertTrue(mis(net, id) > 0.5);
			assertTrue(AclfNetworkModelHelper.calMismatchEquivGenLoad(id, net).abs() < 1e-4);
		}
	}

	@Test
	public void compareBranchPrintsOnlyBranchesPastCompareErr() throws Exception {
		AclfNetwork net = load(V7, PSASPODMAdapter.Version.V7_x, ResultType.VoltOnly);
		AclfBranch xfr = net.getBranch("Bus19->Bus18(1)");
		xfr.setZ(xfr.getZ().multiply(1.2));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			LFResultAdapter.CompareErr = 0.01;
			new LFResultAdapter<AclfBus, AclfNetwork>(V7, net, ResultType.CompareBranch).mapInputData();
		} finally {
			System.setOut(stdout);
		}
		assertTrue(out.toString().contains("Bus19->Bus18(1)"));
		assertFalse(out.toString().contains("Bus36->Bus35(1)") || out.toString().contains("Bus35->Bus18(2)"));
	}

	@Test
	public void comparatorSkipsNullRowsAndFindsTheWorstBus() throws Exception {
		AclfNetwork net = load(V7, PSASPODMAdapter.Version.V7_x, ResultType.VoltOnly);
		File lp1 = File.createTempFile("result", ".LP1");
		lp1.deleteOnExit();
		Files.write(lp1.toPath(), Arrays.asList("1," + net.getBus("Bus1").getVoltageMag() + ",0,'BUS1'",
				"null,0,0,''", "35," + (net.getBus("Bus35").getVoltageMag() + 0.02) + ",0,'BUS35'"));
		LFResultComparator comp = new LFResultComparator(lp1.getPath(), net);
		comp.mapInputData();
		assertEquals(0.02, comp.maxMismatch, 1e-9);
		assertEquals("Bus35", comp.maxMismatchBusID);
	}

	@Test
	public void dcLineLfStateSaysWhetherBothTerminalsBalance() throws Exception {
		AclfNetwork net = load(V7, PSASPODMAdapter.Version.V7_x, ResultType.VoltOnly);
		HvdcLine2TLCC<AclfBus> hvdc = net.getHvdcLine2T("Bus36->Bus19(200)");
		assertTrue(AclfNetworkModelHelper.calDcLineLfState(hvdc, 5, 1e-4));
		net.getBus("Bus19").setVoltageMag(net.getBus("Bus19").getVoltageMag() + 0.05);
		assertFalse(AclfNetworkModelHelper.calDcLineLfState(hvdc, 5, 1e-4));
	}

	@Test
	public void turnOffObsoleteBusCountsBusesWithNothingActive() throws Exception {
		AclfNetwork net = load(V7, PSASPODMAdapter.Version.V7_x, ResultType.VoltOnly);
		AclfBus lone = CoreObjectFactory.createAclfBus("Bus90", net);
		CoreObjectFactory.createAclfBus("Bus91", net).setStatus(false);
		AclfBus loaded = CoreObjectFactory.createAclfBus("Bus92", net);
		loaded.getContributeLoadList().add(CoreObjectFactory.createAclfLoad("92"));
		AclfBranch open = CoreObjectFactory.createAclfBranch();
		net.addBranch(open, "Bus1", CoreObjectFactory.createAclfBus("Bus93", net).getId(), "1");
		open.setStatus(false);
		assertEquals(2, AclfNetworkModelHelper.turnOffObsoleteBus(net));
		assertFalse(lone.isActive() || net.getBus("Bus93").isActive());
		assertTrue(loaded.isActive() && net.getBus("Bus1").isActive());
	}
}
