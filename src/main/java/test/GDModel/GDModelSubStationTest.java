/*
 * Checks that every bus in the converted network can be matched to a physical station from the
 * result data. It also groups the buses by station name. The @BeforeClass method builds the
 * network once, maps the voltage and DC-line results onto it and caches the network's substation
 * table in static fields. The test then reads those fields. The setup must run first, because the
 * table is filled only after the result mapping.
 */
package test.GDModel;

import cn.sg.adapter.lmodel.psasp.PSASPSimuModelHelper;
import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;
import cn.sg.adapter.lmodel.psasp.result.mapper.PStationDataMapper;

import com.diffplug.common.base.Errors;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.mapper.odm.ODMAclfNetMapper;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class GDModelSubStationTest{
	/**
	 * Shared by all tests in the class and filled once by cacheInfo.
	 */
	private static AclfNetwork aclfNet;
	/**
	 * Its values are cast to PStationDataMapper.PStation when looked up, keyed by the physical bus
	 * name part of an AclfBus name.
	 */
	private static Hashtable<String, Object> subStationInfo;
	
	@BeforeClass
	@SuppressWarnings("static-access")
	static public void cacheInfo() throws Exception {
		String DataDir = "testdata/cepri/国调模型/2020年上半年-正式发布数据20191114/Temp/";
		
		// The core plugin is initialised before any parsing or conversion uses it.
		IpssCorePlugin.init();
		
		// 初始化ODM解析器
		PSASPODMAdapter adapter = new PSASPODMAdapter(DataDir, PSASPODMAdapter.Version.V7_x, true);
		adapter.setIncludeXfrMagZ(false);// 默认空载电流的折算方式?
		// 解析ODM模型后得到 ODMModelParser对象,将其转换为 InterPSS 标准的
		// AclfNetwork 对象
		adapter.parseInputFile();
		aclfNet = CorePluginFunction.AclfParser2AclfNet.fx((AclfModelParser) adapter.getModel(),
				ODMAclfNetMapper.XfrBranchModel.InterPSS);
		
		// Reads results from GDModelLFResultTest.DataDir, which holds the same path string as the
		// local DataDir above.
		LFResultAdapter<AclfBus, AclfNetwork> resltAdapter = new LFResultAdapter<AclfBus, AclfNetwork>(
				GDModelLFResultTest.DataDir, aclfNet, LFResultAdapter.ResultType.Volt_DCLine);
		resltAdapter.mapInputData();
		
		// Read after mapInputData, because the station table is taken from the network once the
		// results have been applied.
		subStationInfo = aclfNet.getSubStationInfo();
	}
	
	@Test
	public void test() {
		Hashtable<String, List<AclfBus>> stationBusMap = new Hashtable<>();
		// Errors.rethrow().wrap lets a checked exception thrown inside the lambda escape forEach
		// unchecked, so such an exception fails the test.
		aclfNet.getBusList().stream().forEach(Errors.rethrow().wrap(bus->{
			String name = bus.getName();
			// Element 0 of the split name is the physical bus name used as the station key.
			String[] splitAclfBusName = PSASPSimuModelHelper.splitAclfBusName(name);
			
			PStationDataMapper.PStation station = (PStationDataMapper.PStation) subStationInfo.get(splitAclfBusName[0]);
			if(station == null){
				System.out.println("Could not found Physical bus station info ."
						+"Physical bus name ["+splitAclfBusName[0]+"]. AclfBus name ["
						+name+"].");
				// assertTrue(false) throws AssertionError, so a null station never reaches the
				// getPsName call below.
				Assert.assertTrue(false);
			}
				
			else
				Assert.assertTrue(true);
			List<AclfBus> busLst = stationBusMap.get(station.getPsName());
			if(busLst == null){
				// Sized from the station's physical bus name map as a starting capacity. The list
				// still grows if more buses share the station.
				busLst = new ArrayList<AclfBus>(station.getPhysicalBusNameMap().size());
				stationBusMap.put(station.getPsName(), busLst);
			}
			busLst.add(bus);
		}));
		// Fails if the network has no buses, since then nothing was grouped.
		Assert.assertTrue(stationBusMap.size()>0);
		stationBusMap.entrySet().forEach(entry->{
			System.out.println(entry.getKey()+"厂站母线数="+entry.getValue().size());
			System.out.println(entry.getValue());
		});
		
		// If no bus maps to this named station, get returns null and size() throws
		// NullPointerException.
		System.out.println("甘雄关变电站母线数=="+stationBusMap.get("甘雄关变电站").size());
		
	}
	
}
