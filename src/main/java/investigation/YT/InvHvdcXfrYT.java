/*
 * Loads the YT case and walks its special branches, printing for each active two-terminal LCC HVDC
 * line a running number, its id and the branch ids of its converter transformers. Each transformer
 * id is built with NetUtilFunc.ToBranchId from that converter's from id, to id and circuit id.
 * Inactive lines and other special-branch types are skipped and do not advance the count.
 */
package investigation.YT;

import com.interpss.common.util.NetUtilFunc;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;

import org.interpss.IpssCorePlugin;

import test.YT.HvdcLine2TYTTest;

public class InvHvdcXfrYT {
	/**
	 * Static so the lambda in main can increment it; it numbers only the active HVDC lines that
	 * get printed.
	 */
	private static int cnt = 0;
	
	public static void main(String[] args) throws Exception {
		IpssCorePlugin.init();
		
		AclfNetwork aclfNet = HvdcLine2TYTTest.loadCase();
		
		aclfNet.getSpecialBranchList().forEach(sbranch -> {
			if (sbranch instanceof HvdcLine2TLCC) {
				// Unchecked cast; the instanceof test checks only the raw type.
				HvdcLine2TLCC<AclfBus> hvdc = (HvdcLine2TLCC<AclfBus>)sbranch;
				if (hvdc.isActive()) {
					System.out.println("HVDC Line (" + (++cnt) + "), branchId: " + hvdc.getId());
					System.out.println("  Rectifier  Xfr Id: " + NetUtilFunc.ToBranchId.f(hvdc.getRectifier().getXfrFromId(), hvdc.getRectifier().getXfrToId(), hvdc.getRectifier().getXfrCirId()));
					// The second rectifier and second inverter are printed only when present; the
					// first rectifier and inverter are read without a null check.
					if (hvdc.getRectifier2() != null) {
						System.out.println("  Rectifier2 Xfr Id: " + NetUtilFunc.ToBranchId.f(hvdc.getRectifier2().getXfrFromId(), hvdc.getRectifier2().getXfrToId(), hvdc.getRectifier2().getXfrCirId()));
					}
					System.out.println("  Inverter   Xfr Id: " + NetUtilFunc.ToBranchId.f(hvdc.getInverter().getXfrFromId(), hvdc.getInverter().getXfrToId(), hvdc.getInverter().getXfrCirId()));
					if (hvdc.getInverter2() != null) {
						System.out.println("  Inverter2  Xfr Id: " + NetUtilFunc.ToBranchId.f(hvdc.getInverter2().getXfrFromId(), hvdc.getInverter2().getXfrToId(), hvdc.getInverter2().getXfrCirId()));
					}
				}
			}
		});
	}
}
