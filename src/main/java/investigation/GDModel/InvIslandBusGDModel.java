/*
 * Loads the case after initializing the plugin and hands the network to
 * SimuModelDebugUtilFunc.checkIslandBusInNet; no load flow or result mapping is done.
 */
package investigation.GDModel;

import cn.sg.adapter.lmodel.utils.SimuModelDebugUtilFunc;

import com.interpss.core.aclf.AclfNetwork;

import org.interpss.IpssCorePlugin;

import test.GDModel.GDModelLFResultTest;

public class InvIslandBusGDModel {
	public static void main(String[] args) throws Exception {
		IpssCorePlugin.init();
		
		AclfNetwork aclfNet = GDModelLFResultTest.loadCase();
		
		SimuModelDebugUtilFunc.checkIslandBusInNet(aclfNet);	
	}
}
