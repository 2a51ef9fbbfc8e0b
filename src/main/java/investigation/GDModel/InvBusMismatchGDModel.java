/*
 * Loads the case, maps voltage and DC-line results onto it, then prints each active bus whose
 * mismatch from AclfNetworkModelHelper.calMismatchEquivGenLoad has a magnitude above 1.0E-3.
 */
package investigation.GDModel;

import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;
import cn.sg.util.AclfNetworkModelHelper;

import com.interpss.core.aclf.AclfNetwork;

import org.apache.commons.math3.complex.Complex;
import org.interpss.IpssCorePlugin;
import org.interpss.numeric.datatype.ComplexFunc;

import test.GDModel.GDModelLFResultTest;

public class InvBusMismatchGDModel {
	public static void main(String[] args) throws Exception {
		IpssCorePlugin.init();
		
		AclfNetwork aclfNet = GDModelLFResultTest.loadCase();
		new LFResultAdapter(GDModelLFResultTest.DataDir, aclfNet, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		
		// Threshold on the mismatch magnitude; the mismatch is computed for every bus, but
		// inactive buses are never printed.
		double err = 1.0E-3;
		aclfNet.getBusList().forEach(bus -> {
			Complex mis = AclfNetworkModelHelper.calMismatchEquivGenLoad(bus.getId(), aclfNet);
			
			if (bus.isActive() && mis.abs() > err) {
				System.out.println("Large mismatch Bus Id: " + bus.getId() + ", " + bus.isActive() + ", " + ComplexFunc.toStr(mis));
			}
		});
		
	}
}
