/*
 * Loads the YT case, maps voltage and DC-line results onto it, zeroes the to-side shunt admittance
 * of four listed branches, then prints each active bus outside HvdcLine2TYTTest.DcLineBusNoSet
 * whose NR mismatch magnitude exceeds 1.0E-2. The shunt edit sits between result mapping and the
 * mismatch scan, so the scan sees the edited branches. It ends by printing debug info and the
 * string form of bus Bus1601.
 */
package investigation.YT;

import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;
import cn.sg.qa.SimuNetModelQAHelper;

import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.algo.AclfMethod;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.math3.complex.Complex;
import org.interpss.IpssCorePlugin;
import org.interpss.numeric.datatype.ComplexFunc;

import test.YT.HvdcLine2TYTTest;

public class InvBusMismatchYT {
	public static void main(String[] args) throws Exception {
		IpssCorePlugin.init();
		
		AclfNetwork aclfNet = HvdcLine2TYTTest.loadCase();
		new LFResultAdapter(HvdcLine2TYTTest.DataDir, aclfNet, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		
		// branches whose to-side shunt Y is cleared before checking the mismatch
		Set<String> errorBranchIdSet = new HashSet<>(Arrays.asList(
			"Bus1739->Bus17728(211857)",
			"Bus5601->Bus5603(984466)",
			"Bus1002->Bus1005(223892)",
			"Bus1598->Bus1601(224278)"
			));
		
		errorBranchIdSet.forEach(id -> {
			// Each id must exist in the network; the ids follow the from->to(circuit) branch id
			// form.
			AclfBranch branch = aclfNet.getBranch(id);
			branch.setToShuntY(new Complex(0.0, 0.0));
		});
	
		
		// Buses listed in DcLineBusNoSet are left out of the report; the HashSet gives
		// constant-time lookups in the per-bus loop.
		Set<String> idSet = new HashSet<>(Arrays.asList(HvdcLine2TYTTest.DcLineBusNoSet));
		aclfNet.getBusList().forEach(bus -> {
			// The mismatch is recomputed for the print rather than stored from the test.
			if (bus.isActive() && !idSet.contains(bus.getId()) && bus.mismatch(AclfMethod.NR).abs() > 1.0E-2) {
				System.out.println("Large mismatch Bus Id: " + bus.getId() + ", " + bus.isActive() + ", " + ComplexFunc.toStr(bus.mismatch(AclfMethod.NR)));			}
		});
		
		// Bus1601 is the to-side bus of the edited branch Bus1598->Bus1601(224278), so this dump
		// shows its state after the shunt change.
		AclfBus bus = aclfNet.getBus("Bus1601");
		System.out.println(SimuNetModelQAHelper.getBusDebugInfo(bus));
		System.out.println(bus);
		
		
	}
}
