package sample;

import cn.sg.adapter.lmodel.psasp.cache.PSASPMultiHVDCDataCacher;

import java.io.IOException;

import org.ieee.odm.common.ODMException;
import org.junit.Test;

public class MultiHVDCDataExportTest {

	@Test
	public void busMismatchTest() throws IOException, ODMException {
		PSASPMultiHVDCDataCacher cacher = 
		new PSASPMultiHVDCDataCacher("testdata/cepri/国调模型/2020年上半年-正式发布数据20191114/LF.ML4",null);
		// A parse failure is printed and fails the test, so nothing is exported from partial data.
		try {
			cacher.mapInputData();
		} catch (ODMException e) {
			e.printStackTrace();
			throw e;
		}
		String exportDir = "testdata/cepri/国调模型/2020年上半年-正式发布数据20191114/export";
		cacher.exportFile(exportDir);
	}
}
