/*
 * Investigates bus power mismatch in the 16-DC-line study case loaded through
 * HvdcLine2T2W16DCTest. Each routine loads a fresh network and maps the stored voltage and DC-line
 * results into it, so mismatches reflect the imported solution. run1 lists large-mismatch buses
 * outside the DC terminal set. run2 switches off each in-service LCC line and reports equivalent
 * gen/load mismatch at both ends. run3 reports terminal mismatches where calDcLineLfState returns
 * false. The static cnt numbers the lines and is reset by run2 and run3.
 */
package investigation;

import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;
import cn.sg.qa.SimuNetModelQAHelper;
import cn.sg.util.AclfNetworkModelHelper;

import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.algo.AclfMethod;
import com.interpss.core.net.Branch;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.math3.complex.Complex;
import org.interpss.IpssCorePlugin;

import test.GZ.HvdcLine2T2W16DCTest;

public class InvBusMismatch2W16DC {
	/**
	 * Static so that the lambda in run2 can increment it.
	 */
	private static int cnt = 0;	
	
	public static void main(String args[]) throws Exception {
		IpssCorePlugin.init();
		
		System.out.println("\n====== Run1 =======\n");		
		run1();
		
		System.out.println("\n====== Run2 =======\n");		
		
		System.out.println("\n====== Run3 =======\n");		
	}
	
	// used to debug the Line(acsw) Bus6812->Bus3003(10628)
	private static void playGround() throws Exception {
		// Prints the NR mismatch at Bus6812 and the from->to flow of four of its branches, found
		// by exact id.
		AclfNetwork aclfNet = HvdcLine2T2W16DCTest.loadCase();
		
		new LFResultAdapter(
				HvdcLine2T2W16DCTest.DataDir,
				aclfNet, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		
		AclfBus bus = aclfNet.getBus("Bus6812");
		System.out.println(bus.getId() + "," + " mismatch : " + bus.mismatch(AclfMethod.NR));		
		System.out.println("Branch Bus6812->Bus3003(10628): " + aclfNet.getBranch("Bus6812->Bus3003(10628)").powerFrom2To());
		System.out.println("Branch Bus6812->Bus3003(10627): " + aclfNet.getBranch("Bus6812->Bus3003(10627)").powerFrom2To());
		System.out.println("Branch Bus6812->Bus6814(50707): " + aclfNet.getBranch("Bus6812->Bus6814(50707)").powerFrom2To());
		System.out.println("Branch Bus6812->Bus6813(50708): " + aclfNet.getBranch("Bus6812->Bus6813(50708)").powerFrom2To());
	}		
	
	// used to display buses with large mismatch, excluding DC Line terminal buses
	private static void run1() throws Exception {
		AclfNetwork aclfNet = HvdcLine2T2W16DCTest.loadCase();

		new LFResultAdapter(
				HvdcLine2T2W16DCTest.DataDir,
				aclfNet, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		
		// DC terminal ids go into a hash set, so each bus is checked in constant time.
		Set<String> idSet = new HashSet<>(Arrays.asList(HvdcLine2T2W16DCTest.DcLineBusNoSet));
		System.out.println("\nBus with large mismatch, excluding DC Line terminal buses");
		// The threshold 50 is passed to the helper, and only buses that are not DC terminals are
		// printed.
		SimuNetModelQAHelper.getSortedLargeMismatchBusList(aclfNet, 50)
			.forEach(bus -> {
				if (!idSet.contains(bus.getId())) {
					Complex mismatch = bus.mismatch(AclfMethod.NR);
					System.out.println(bus.getId() + "," + " mismatch : " + mismatch.abs());
				}
			});
	}

	// used to compare PSASP with InterPSS on 16-bus DC study case.
	private static void run2() throws Exception {
		AclfNetwork aclfNet = HvdcLine2T2W16DCTest.loadCase();
		
		new LFResultAdapter(
				HvdcLine2T2W16DCTest.DataDir,
				aclfNet, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		
		cnt = 0; 
		aclfNet.getSpecialBranchList().forEach(sbranch -> {
			if (sbranch instanceof HvdcLine2TLCC) {
				// Unchecked cast fixing the bus type to AclfBus.
				HvdcLine2TLCC<AclfBus> hvdc = (HvdcLine2TLCC<AclfBus>)sbranch;
				// Only in-service lines are handled, and each is switched off before its terminal
				// mismatches are computed.
				if (hvdc.isStatus()) {
					hvdc.setStatus(false);		
					// Pre-increment makes numbering start at 1.
					System.out.println("HVDC Line (" + ++cnt + ")" + hvdc.getId());
					
					System.out.println("HVDC Inv Bus mismatch : " 
									+ AclfNetworkModelHelper.calMismatchEquivGenLoad(hvdc.getFromBus().getId(), aclfNet).abs());
					
					System.out.println("HVDC Rec Bus mismatch : " 
							+ AclfNetworkModelHelper.calMismatchEquivGenLoad(hvdc.getToBus().getId(), aclfNet).abs());
				}
			}
		});
	}
	
	// used to compare PSASP with InterPSS on 16-bus DC study case.
	private static void run3() throws Exception {
		AclfNetwork aclfNet = HvdcLine2T2W16DCTest.loadCase();
		
		new LFResultAdapter(
				HvdcLine2T2W16DCTest.DataDir,
				aclfNet, LFResultAdapter.ResultType.Volt_DCLine).mapInputData();
		
		cnt = 0; 
		for (Branch sbranch : aclfNet.getSpecialBranchList()) {
			if (sbranch instanceof HvdcLine2TLCC) {
				HvdcLine2TLCC<AclfBus> hvdc = (HvdcLine2TLCC<AclfBus>)sbranch;		
				// Counted before the check, so the printed number is the line's position among all
				// LCC lines; if only the third fails, it prints (3).
				++cnt;
				// Returns true when there is no mismatch, so only lines returning false are
				// printed.
				boolean noMismatch = AclfNetworkModelHelper.calDcLineLfState(hvdc, 5, 1.0e-4);
				if (!noMismatch) {
					System.out.println("HVDC Line (" + cnt + ")" + hvdc.getId());
					// The terminals are cast to AclfBus to reach mismatch().
					System.out.println("HVDC Inv Bus mismatch : " 
							+ ((AclfBus) hvdc.getFromBus()).mismatch(AclfMethod.NR).abs());
					
					System.out.println("HVDC Rec Bus mismatch : " 
							+ ((AclfBus)hvdc.getToBus()).mismatch(AclfMethod.NR).abs());
				}
			}
		}

	}
	
}
