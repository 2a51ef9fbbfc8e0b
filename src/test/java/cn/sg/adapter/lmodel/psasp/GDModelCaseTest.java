package cn.sg.adapter.lmodel.psasp;

import static org.junit.Assert.*;

import cn.sg.adapter.lmodel.psasp.cache.PSASPMultiHVDCDataCacher;
import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;
import cn.sg.adapter.lmodel.psasp.result.mapper.PStationDataMapper.PStation;

import com.interpss.core.aclf.AclfNetwork;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import test.BaseSimuModelTest;
import test.GDModel.GDModelLFResultTest;

/** Zone names, station info and the multi-HVDC export on the national dispatch model cases. */
public class GDModelCaseTest extends BaseSimuModelTest {
	static final String DIR = GDModelLFResultTest.DataDir;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void busZoneNotInZoneFileGetsNoName() throws Exception {
		AclfNetwork net = GDModelLFResultTest.loadCase();
		net.getBus("Bus3").getZone().setNumber(9);
		PSASPSimuModelHelper.setZoneName(net, PSASPSimuModelHelper.getZoneMap(DIR + "LF.ZONE"));
		assertNull(net.getBus("Bus3").getZone().getName());
		assertEquals("湖南", net.getBus("Bus4").getZone().getName());
	}

	@Test
	public void stationInfoGroupsBusesByStationOnVoltDCLine() throws Exception {
		AclfNetwork net = GDModelLFResultTest.loadCase();
		new LFResultAdapter<>(DIR, net, LFResultAdapter.ResultType.VoltOnly).mapInputData();
		assertTrue(net.getSubStationInfo().isEmpty());
		new LFResultAdapter<>(DIR, net, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		String physicalBus = PSASPSimuModelHelper.splitAclfBusName(net.getBus("Bus7").getName())[0];
		PStation station = (PStation) net.getSubStationInfo().get(physicalBus);
		assertEquals("湘长沙变电站", station.getPsName());
		assertSame(station, net.getSubStationInfo().get("湘长沙500"));
		assertEquals(2, station.getPhysicalBusNameMap().size());
	}

	@Test
	public void exportedL4ReadBackWithItsHvdcLines() throws Exception {
		PSASPMultiHVDCDataCacher cacher = new PSASPMultiHVDCDataCacher(new File(DIR).getParent() + "/LF.ML4", null);
		cacher.mapInputData();
		String out = new File(tmp.getRoot(), "export").getPath();
		cacher.exportFile(out);
		PSASPODMAdapter adapter = new PSASPODMAdapter(out, PSASPODMAdapter.Version.V7_x, true);
		adapter.parseInputFile();
		assertEquals(Arrays.asList("甘湘直流极1", "甘湘直流极2", "甘桂直流"),
				adapter.getModel().getDcLineList().stream().map(r -> r.name).collect(Collectors.toList()));
	}
}
