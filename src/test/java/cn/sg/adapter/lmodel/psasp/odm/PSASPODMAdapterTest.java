package cn.sg.adapter.lmodel.psasp.odm;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.apache.commons.math3.complex.Complex;
import org.ieee.odm.common.ODMException;
import org.interpss.CorePluginFunction;
import org.interpss.mapper.odm.ODMAclfNetMapper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfGenCode;
import com.interpss.core.aclf.AclfNetwork;

public class PSASPODMAdapterTest {
	private static final String BUSES = "1,'湘江.220',220,1,1\n2,'B2',110,1,1\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String caseDir(String... fileAndText) throws Exception {
		File dir = tmp.newFolder();
		for (int i = 0; i < fileAndText.length; i += 2)
			Files.write(new File(dir, fileAndText[i]).toPath(), fileAndText[i + 1].getBytes(Charset.forName("GB18030")));
		return dir.getPath();
	}

	private static AclfNetwork load(String dir, Boolean includeXfrMagZ) throws Exception {
		PSASPODMAdapter adapter = new PSASPODMAdapter(dir, PSASPODMAdapter.Version.V6_x, true);
		if (includeXfrMagZ != null)
			adapter.setIncludeXfrMagZ(includeXfrMagZ);
		adapter.parseInputFile();
		return CorePluginFunction.AclfParser2AclfNet.fx(adapter.getModel(), ODMAclfNetMapper.XfrBranchModel.InterPSS);
	}

	@Test
	public void xfrMagnetisingAdmittanceOnlyWhenIncluded() throws Exception {
		String dir = caseDir("LF.L1", BUSES, "LF.L3", "1, 1, 2, 3, 'T1', 0, 0.05, 1.05, 0.001, -0.004\n");
		AclfBranch in = load(dir, true).getBranch("Bus1->Bus2(3)");
		assertTrue(in.isXfr());
		assertEquals(1.05, in.getFromTurnRatio(), 0.0);
		assertEquals(new Complex(0.001, -0.004), in.getFromShuntY());
		assertEquals(Complex.ZERO, load(dir, false).getBranch("Bus1->Bus2(3)").getFromShuntY());
		assertEquals(Complex.ZERO, load(dir, null).getBranch("Bus1->Bus2(3)").getFromShuntY());
	}

	@Test
	public void outOfServiceRecordsImportedInactive() throws Exception {
		AclfNetwork net = load(caseDir("LF.L1", BUSES,
				"LF.L2", "0,1,2,1,'off',0.01,0.1,0.02\n1,1,2,2,'on',0.01,0.1,0.02\n",
				"LF.L4", "0,1,2,7,'dc',10,300,500,0.9,0.9,1,2,1,2,1,1\n",
				"LF.L5", "0,2,2,1.0,0,1.02,0,3,-3\n",
				"LF.L6", "0,1,0.5,0.1\n"), null);
		assertEquals("湘江.220", net.getBus("Bus1").getName());
		assertFalse(net.getBranch("Bus1->Bus2(1)").isActive());
		assertTrue(net.getBranch("Bus1->Bus2(2)").isActive());
		assertFalse(net.getHvdcLine2T("Bus1->Bus2(7)").isActive());
		assertFalse(net.getBus("Bus2").getContributeGenList().get(0).isActive());
		assertEquals(AclfGenCode.NON_GEN, net.getBus("Bus2").getGenCode());
		assertFalse(net.getBus("Bus1").getContributeLoadList().get(0).isActive());
	}

	@Test
	public void malformedRecordRaisesODMException() throws Exception {
		String bad = "1,1,2,1,'ok',0.01,0.1,0.02\n1,1,x,2,'bad',0.01,0.1,0.02\n";
		ODMException e = assertThrows(ODMException.class, () -> load(caseDir("LF.L1", BUSES, "LF.L2", bad), null));
		assertTrue(e.getMessage(), e.getMessage().contains("LF.L2 line 2"));
		assertThrows(ODMException.class, () -> load(caseDir("LF.L1", BUSES, "LF.L6", "1,1,0.5\n"), null));
		assertThrows(ODMException.class, () -> load(caseDir("LF.L1", BUSES, "LF.L5", "1,1,7,1,0,1,0,3,-3\n"), null));
	}
}
