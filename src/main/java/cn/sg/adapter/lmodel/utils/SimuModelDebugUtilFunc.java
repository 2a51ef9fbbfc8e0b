/*
 * Prints diagnostic text to standard output for a loaded AclfNetwork. checkIslandBusInNet lists
 * active buses with no active branch. outputBusInfo prints one bus's NR mismatch and the power
 * flow on each of its branches. outputBranchInfo prints both terminal mismatches of a branch and
 * calls outputBusInfo for each terminal whose mismatch magnitude exceeds err.
 */
package cn.sg.adapter.lmodel.utils;

import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.algo.AclfMethod;

public class SimuModelDebugUtilFunc {
	/**
	 * Static, because the lambda in checkIslandBusInNet cannot change a local variable.
	 */
	private static int cnt = 0;
	
	
	public static void checkIslandBusInNet(AclfNetwork aclfNet) {
		System.out.println("Check Island Bus ....");
		
		// The counter outlives each call, so it is reset here; without this, totals from earlier
		// calls would add up.
		cnt = 0;
		aclfNet.getBusList().forEach(bus -> {
			// A bus is counted only when it is active and none of its branches is active.
			if (bus.isActive() && bus.getBranchList().stream().noneMatch(bra -> bra.isActive())) {
				System.out.println("No active branch connected, Bus Id: " + bus.getId());
				cnt++;
			}
		});
		System.out.println("Total " + cnt);
	}
	
	public static void outputBusInfo(AclfNetwork aclfNet, String busId) {
		AclfBus bus = aclfNet.getBus(busId);
		System.out.println("=========== Bus Debug Info =============");
		System.out.println("Bus info: " + bus);	
		System.out.println("Mismatch: " + bus.mismatch(AclfMethod.NR));
		
		System.out.println("Branch Power Flow： ");
		bus.getBranchList().forEach(bra -> {
			// Non-AclfBranch entries are only named with their class, because the flow methods
			// used below belong to AclfBranch.
			if (bra instanceof AclfBranch) {
				AclfBranch branch = (AclfBranch)bra;
				// isFromBus picks the direction so that the printed flow always leaves this bus.
				System.out.println("    " + branch.getId() + ", "
									+ (branch.isFromBus(bus)? " from->to " + branch.powerFrom2To() : " to->from " + branch.powerTo2From()));			
			}
			else {
				System.out.println("    " + bra.getId() + ": " + bra.getClass().getSimpleName());
			}
		});
	}
	
	public static void outputBranchInfo(AclfNetwork aclfNet, String braId, double err) {
		AclfBranch branch = aclfNet.getBranch(braId);
		System.out.println("=========== Branch Debug Info =============");
		System.out.println("Branch info: " + branch);	
		System.out.println("\nMismatch(from): " + branch.getFromAclfBus().mismatch(AclfMethod.NR));
		// The magnitude of the complex mismatch is compared with err; with err 0.01 and a
		// magnitude of 0.05, the full bus details are printed.
		if (branch.getFromAclfBus().mismatch(AclfMethod.NR).abs() > err) {
			outputBusInfo(aclfNet, branch.getFromAclfBus().getId());
		}
		System.out.println("\nMismatch(to):   " + branch.getToAclfBus().mismatch(AclfMethod.NR));
		if (branch.getToAclfBus().mismatch(AclfMethod.NR).abs() > err) {
			outputBusInfo(aclfNet, branch.getToBus().getId());				
		}
	}
}
