/*
 * Checks that power-flow results read from a case directory balance the network model built from
 * the same directory. loadCase parses the case files into an AclfNetwork, and the test then maps
 * the result data onto that network. After that it measures each active bus's mismatch using
 * equivalent generation and load. Load must come before mapping, since the result adapter writes
 * onto the loaded network.
 */
package test.GDModel;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;
import cn.sg.util.AclfNetworkModelHelper;

import com.interpss.common.exp.InterpssException;
import com.interpss.core.aclf.AclfNetwork;

import org.apache.commons.math3.complex.Complex;
import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.mapper.odm.ODMAclfNetMapper;
import org.junit.Assert;
import org.junit.Test;

import test.BaseSimuModelTest;

public class GDModelLFResultTest extends BaseSimuModelTest{
	public static String DataDir = "testdata/cepri/国调模型/2020年上半年-正式发布数据20191114/Temp/";
	
	/**
	 * Kept as an instance field rather than a local because the forEach lambda below must update
	 * it, and Java lambdas cannot assign captured locals.
	 */
	double maxBusMismatch = 0.0;
	
	@SuppressWarnings("static-access")
	@Test
	public void busMismatchTest() throws Exception {
		// 装载SCDF模型并加载到 InterPSS 对象
		AclfNetwork aclfNet = loadCase();

		LFResultAdapter resltAdapter = new LFResultAdapter(DataDir , aclfNet ,
				LFResultAdapter.ResultType.Volt_DCLine);
		resltAdapter.mapInputData();
		
		// Reset before the scan so the result holds only this run's buses.
		maxBusMismatch = 0.0;
		aclfNet.getBusList().forEach(bus->{
			Complex mis = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			// Inactive buses are skipped, so an out-of-service bus with a large residual cannot
			// fail the test.
			if(bus.isActive() && mis.abs()>maxBusMismatch){
				maxBusMismatch =mis.abs();
			}
		});
		
		// Passes only when every active bus's mismatch magnitude stays below 0.001.
		Assert.assertTrue(""
				, maxBusMismatch<0.001);
	}
	
	public static AclfNetwork loadCase()throws ODMException, InterpssException {
		// 初始化ODM解析器
		PSASPODMAdapter adapter = new PSASPODMAdapter(DataDir, PSASPODMAdapter.Version.V7_x, true);
		// Transformer magnetizing impedance is left out of the converted model.
		adapter.setIncludeXfrMagZ(false);// 默认空载电流的折算方式?
		// 解析ODM模型后得到 ODMModelParser对象,将其转换为 InterPSS 标准的
		// AclfNetwork 对象
		adapter.parseInputFile();
		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx((AclfModelParser) adapter.getModel(),
				ODMAclfNetMapper.XfrBranchModel.InterPSS);

		System.out.println("Study case loaded and AclfNetwork object created from: " + DataDir);
		return aclfNet;
	}
}
