package cn.sg.util;

import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfGen;
import com.interpss.core.aclf.AclfLoad;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.algo.AclfMethod;
import com.interpss.core.net.Branch;

import org.apache.commons.math3.complex.Complex;

/**
 * Load-flow network checks around the PSASP results: bus mismatch against the HVDC equivalent
 * gen/load, the DC line load-flow state and obsolete buses.
 */
public class AclfNetworkModelHelper {
	/**
	 * The bus mismatch less the equivalent gen/load cached for the bus (LFResultAdapter
	 * Volt_DCLine); the plain mismatch when the bus has no cached value.
	 */
	public static Complex calMismatchEquivGenLoad(String busId, AclfNetwork aclfNet) {
		Complex mismatch = aclfNet.getBus(busId).mismatch(AclfMethod.NR);
		Complex equivGenLoad = aclfNet.getEquivGenLoadCache().get(busId);
		return equivGenLoad == null ? mismatch : mismatch.subtract(equivGenLoad);
	}

	/**
	 * Solves the DC line's load flow, up to maxIter times, until both terminal buses' mismatch
	 * is within tol; says whether they are.
	 */
	public static boolean calDcLineLfState(HvdcLine2TLCC<?> hvdc, int maxIter, double tol) {
		for (int i = 0; i < maxIter; i++) {
			hvdc.calculateLoadflow();
			if (hvdc.getFromBus().mismatch(AclfMethod.NR).abs() <= tol
					&& hvdc.getToBus().mismatch(AclfMethod.NR).abs() <= tol)
				return true;
		}
		return false;
	}

	/**
	 * Turns off the active buses with no active branch, no active generator and no active load;
	 * returns how many.
	 */
	public static int turnOffObsoleteBus(AclfNetwork aclfNet) {
		int cnt = 0;
		for (AclfBus bus : aclfNet.getBusList()) {
			if (bus.isActive() && bus.getBranchList().stream().noneMatch(Branch::isActive)
					&& bus.getContributeGenList().stream().noneMatch(AclfGen::isActive)
					&& bus.getContributeLoadList().stream().noneMatch(AclfLoad::isActive)) {
				bus.setStatus(false);
				cnt++;
			}
		}
		return cnt;
	}
}
