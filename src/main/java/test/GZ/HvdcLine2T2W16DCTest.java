/*
 * Tests a case with many HVDC lines in two ways. One compares the lines' end-bus IDs with a fixed
 * list of 47 expected bus IDs. The other compares end-bus power mismatch after the result data is
 * mapped onto the network. Each test calls loadCase for a fresh network, so disabling lines in one
 * test does not carry into another. The equivalent-approach test disables each line and measures
 * mismatch with equivalent generation and load. The model-approach test solves each line's own
 * flow and then reads the Newton-Raphson mismatch at both ends.
 */
package test.GZ;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;
import cn.sg.util.AclfNetworkModelHelper;

import com.interpss.common.exp.InterpssException;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.algo.AclfMethod;
import com.interpss.core.net.Branch;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.mapper.odm.ODMAclfNetMapper;
import org.junit.Assert;
import org.junit.Test;

import test.BaseSimuModelTest;

/**
 * 测试HVDC模块如下行为： 对于多个启动模式为0-不启动的HVDC
 * 1. 新的HVDC模型的求解行为是否正常
 * 2. 禁用HVDC后， 按照批复数据中的HVDC Inv/Rec 发电机有功注入的offset是否导致Bus-Mismatch上升的问题
 */
public class HvdcLine2T2W16DCTest extends BaseSimuModelTest{
	/**
	 * Every from- and to-bus ID of an HvdcLine2TLCC in the case is expected to be in this list.
	 * Extra entries do not fail the test.
	 */
	public static String[] DcLineBusNoSet ={"Bus866", "Bus867", "Bus1121", "Bus1494", "Bus2531", "Bus2550", "Bus2556", "Bus2567", "Bus2569", 
			"Bus2575", "Bus2576", "Bus2578", "Bus2579", "Bus2586", "Bus2600", "Bus2610", "Bus2614", "Bus2625", "Bus2635", "Bus2641", "Bus2658", 
			"Bus2685", "Bus2692", "Bus2693", "Bus2696", "Bus2709", "Bus2712", "Bus2745", "Bus2815", "Bus2864", "Bus2873", "Bus2884", "Bus2887", 
			"Bus2903", "Bus2931", "Bus2935", "Bus2959", "Bus3011", "Bus3042", "Bus3072", "Bus3093", "Bus3096", "Bus3104", "Bus3180", "Bus3184", 
			"Bus3186", "Bus18526"};
	
	public static String DataDir = "testdata/cepri/国重2.3/2019-12/";
	
	double maxBusMismatch = 0.0;
	
	@Test
	public void dcBusIdSetTest() throws Exception {
		AclfNetwork aclfNet = loadCase();
		
		// Copied into a HashSet so each membership check is a hash lookup rather than a scan of
		// the array.
		Set<String> idSet = new HashSet<>(Arrays.asList(DcLineBusNoSet));
		
		// Only HvdcLine2TLCC instances are checked. Other special branches are ignored.
		aclfNet.getSpecialBranchList().forEach(sbranch->{
			if(sbranch instanceof HvdcLine2TLCC){
				HvdcLine2TLCC<AclfBus> hvdc = (HvdcLine2TLCC<AclfBus>) sbranch;
				
				Assert.assertTrue("", idSet.contains(hvdc.getFromBus().getId()));
				Assert.assertTrue("", idSet.contains(hvdc.getToBus().getId()));
			}
		});
	}
	
	@SuppressWarnings("static-access")
	@Test
	public void equivGenLoadApproachTest() throws Exception {
		// 装载SCDF模型并加载到 InterPSS 对象
		AclfNetwork aclfNet = loadCase();
		
		LFResultAdapter<AclfBus, AclfNetwork> resltAdapter = new LFResultAdapter<AclfBus, AclfNetwork>(DataDir , aclfNet ,
				LFResultAdapter.ResultType.Volt_DCLine);
		resltAdapter.mapInputData();
		
		maxBusMismatch = 0.0;
		// Bus mismatch is measured only at the ends of each HVDC line, not over all buses.
		aclfNet.getSpecialBranchList().forEach(sbranch->{
			if(sbranch instanceof HvdcLine2TLCC){
				HvdcLine2TLCC<AclfBus> hvdc = (HvdcLine2TLCC<AclfBus>) sbranch;
				// The line is switched off before measuring. The check is that the equivalent
				// generation and load from the result data alone balance the end buses. For
				// example, end mismatches of 0.0004 and 0.0007 give a maximum of 0.0007, which
				// passes.
				hvdc.setStatus(false);
				System.out.println("HVDC Line "+hvdc.getId());
				System.out.println("HVDC Inv Bus mismatch : " + 
						AclfNetworkModelHelper.calMismatchEquivGenLoad(hvdc.getFromBus().getId(), aclfNet).abs());
				System.out.println("HVDC Rec Bus mismatch : " + 
						AclfNetworkModelHelper.calMismatchEquivGenLoad(hvdc.getToBus().getId(), aclfNet).abs());
				
				// The mismatch is calculated again here instead of reusing the printed value, so
				// each end is computed twice.
				double mis = AclfNetworkModelHelper.calMismatchEquivGenLoad(hvdc.getFromBus().getId(), aclfNet).abs();
				if(mis > maxBusMismatch)
					maxBusMismatch = mis;
				mis = AclfNetworkModelHelper.calMismatchEquivGenLoad(hvdc.getToBus().getId(), aclfNet).abs();
				if(mis > maxBusMismatch)
					maxBusMismatch = mis;
			}
		});
		
		Assert.assertTrue("Max HVDC bus mismatch after the Equiv Gen/Load offset should be small, "
				, maxBusMismatch<0.001);
	}
	
	@Test
	public void hvdcModelApproachTest() throws Exception {
		// 装载SCDF模型并加载到 InterPSS 对象
		AclfNetwork aclfNet = loadCase();
		
		LFResultAdapter<AclfBus, AclfNetwork> resltAdapter = new LFResultAdapter<AclfBus, AclfNetwork>(DataDir , aclfNet ,
				LFResultAdapter.ResultType.Volt_DCLine);
		resltAdapter.mapInputData();
		
		maxBusMismatch = 0.0;
		// A plain loop over the special branches does the same HVDC filtering as in the test
		// above.
		for(Branch sbranch:aclfNet.getSpecialBranchList()){
			if(sbranch instanceof HvdcLine2TLCC){
				HvdcLine2TLCC<AclfBus> hvdc = (HvdcLine2TLCC<AclfBus>) sbranch;
				// The line's own flow is solved before its end buses are read, so the NR mismatch
				// includes that solved flow.
				hvdc.calculateLoadflow();
				
				System.out.println("HVDC Line "+hvdc.getId());
				System.out.println("HVDC Inv Bus mismatch : " + hvdc.getFromBus().mismatch(AclfMethod.NR).abs());
				System.out.println("HVDC Rec Bus mismatch : " + hvdc.getToBus().mismatch(AclfMethod.NR).abs());
				
				double mis = hvdc.getFromBus().mismatch(AclfMethod.NR).abs();
				if(mis > maxBusMismatch)
					maxBusMismatch = mis;
				mis = hvdc.getToBus().mismatch(AclfMethod.NR).abs();
				if(mis > maxBusMismatch)
					maxBusMismatch = mis;
			}
		}
		
		// Uses the same 0.001 limit as the equivalent approach, applied to the largest end-bus
		// mismatch over all HVDC lines.
		Assert.assertTrue("Max HVDC bus mismatch should be small, "
				, maxBusMismatch<0.001);
	}
	
	/**
	 * setIncludeXfrMagZ is not called here, so transformer magnetizing impedance follows the
	 * adapter's default setting.
	 */
	public static AclfNetwork loadCase()throws ODMException, InterpssException {
		// 初始化ODM解析器
		PSASPODMAdapter adapter = new PSASPODMAdapter(DataDir, PSASPODMAdapter.Version.V7_x, true);
		// 解析ODM模型后得到 ODMModelParser对象,将其转换为 InterPSS 标准的
		// AclfNetwork 对象
		adapter.parseInputFile();
		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx((AclfModelParser) adapter.getModel(),
				ODMAclfNetMapper.XfrBranchModel.InterPSS);

		return aclfNet;
	}
}
