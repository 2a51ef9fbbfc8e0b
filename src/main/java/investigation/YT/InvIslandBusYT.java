package investigation.YT;

import com.interpss.core.aclf.AclfNetwork;

import org.interpss.IpssCorePlugin;

import test.YT.HvdcLine2TYTTest;

public class InvIslandBusYT {
	/**
	 * Static so the lambda can increment it.
	 */
	private static int cnt = 0;
	
	public static void main(String[] args) throws Exception {
		IpssCorePlugin.init();
		
		AclfNetwork aclfNet = HvdcLine2TYTTest.loadCase();
	
		System.out.println("Check Island Bus ....");
		aclfNet.getBusList().forEach(bus -> {
			// An active bus with no active branch is counted as an island; inactive buses are
			// never counted.
			if (bus.isActive() && bus.getBranchList().stream().noneMatch(bra -> bra.isActive())) {
				System.out.println("No active branch connected, Bus Id: " + bus.getId());
				cnt++;
			}
		});   	
		System.out.println("Total " + cnt);
	}
}
