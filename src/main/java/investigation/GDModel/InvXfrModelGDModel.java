/*
 * Loads the case and runs LFResultAdapter in CompareBranch mode with a tolerance of 0.1.
 */
package investigation.GDModel;

import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;

import com.interpss.core.aclf.AclfNetwork;

import org.interpss.IpssCorePlugin;

import test.GDModel.GDModelLFResultTest;

public class InvXfrModelGDModel {

	public static void main(String[] args) throws Exception {
		IpssCorePlugin.init();
		
		AclfNetwork aclfNet = GDModelLFResultTest.loadCase();
		
		// CompareErr is a static field, so it is set before the adapter is created and stays 0.1
		// for anything else in the same JVM.
		LFResultAdapter.CompareErr = 0.1;
		new LFResultAdapter(GDModelLFResultTest.DataDir, aclfNet, LFResultAdapter.ResultType.CompareBranch).mapInputData();
	}
}
