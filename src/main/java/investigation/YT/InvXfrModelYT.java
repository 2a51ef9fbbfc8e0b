/*
 * Loads the YT case, runs branch-result comparison with a tolerance of 0.003, then prints one
 * transformer branch and its from-to power flow.
 */
package investigation.YT;

import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;

import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfNetwork;

import org.interpss.IpssCorePlugin;

import test.YT.HvdcLine2TYTTest;

public class InvXfrModelYT {
	public static void main(String[] args) throws Exception {
		IpssCorePlugin.init();
		
		AclfNetwork aclfNet = HvdcLine2TYTTest.loadCase();
		
		// Set on the static field before the adapter is constructed and run.
		LFResultAdapter.CompareErr = 0.003;
		new LFResultAdapter(HvdcLine2TYTTest.DataDir, aclfNet, LFResultAdapter.ResultType.CompareBranch).mapInputData();
		
		AclfBranch xfr = aclfNet.getBranch("Bus480->Bus482(223680)");
		System.out.println(xfr);
		System.out.println(xfr.powerFrom2To());
	}
}
