/*
 * Loads the SanhuaXibei case and maps the stored voltage and DC-line results into it. It then
 * switches off every LCC HVDC line. For each such line, it computes the equivalent gen/load
 * mismatch at both terminals and prints those whose larger magnitude exceeds 1.0E-3.
 */
package investigation;

import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;
import cn.sg.util.AclfNetworkModelHelper;

import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;

import org.interpss.IpssCorePlugin;

import test.SanhuaXibei.HvdcLine2TSanhuaXibeiTest;

public class InvBusMismatchSanhuaXibei {	
	
	public static void main(String args[]) throws Exception {
		IpssCorePlugin.init();
		
		AclfNetwork aclfNet = HvdcLine2TSanhuaXibeiTest.loadCase();
		
		new LFResultAdapter(
				HvdcLine2TSanhuaXibeiTest.DataDir,
				aclfNet, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		

		
		System.out.println("\nHVDC Line terminal bus with large mismatch after the equiv Gen/Load adjustment: ");
		// A separate first pass switches off every LCC line, so each computation in the second
		// pass runs with all of them already off.
		aclfNet.getSpecialBranchList().forEach(sbranch -> {
			if (sbranch instanceof HvdcLine2TLCC) {
				sbranch.setStatus(false);
			}
		});
				
		aclfNet.getSpecialBranchList().forEach(sbranch -> {
			if (sbranch instanceof HvdcLine2TLCC) {
				HvdcLine2TLCC hvdc = (HvdcLine2TLCC)sbranch;
				// Inverter and rectifier terminals are taken as the from and to buses.
				double mis1 = AclfNetworkModelHelper.calMismatchEquivGenLoad(hvdc.getFromBus().getId(), aclfNet).abs();
				double mis2 = AclfNetworkModelHelper.calMismatchEquivGenLoad(hvdc.getToBus().getId(), aclfNet).abs();
				// Printed when either end exceeds the limit; with 0.0005 and 0.002, the max 0.002
				// > 0.001 prints.
				if (Math.max(mis1, mis2) > 1.0E-3) {
					System.out.println("\nHVDC Line " + hvdc.getId());
					System.out.println("HVDC Inv Bus mismatch : " + mis1);
					System.out.println("HVDC Rec Bus mismatch : " + mis2);
				}
			}
		});					
	}
}
