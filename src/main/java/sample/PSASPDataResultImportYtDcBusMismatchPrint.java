/*
 * Parses a PSASP sample into an AclfNetwork, maps voltage and DC-line results onto it, and prints
 * bus mismatches three times: as computed, after every special branch is switched off, and with
 * each bus's entry in the network's equivalent gen/load cache subtracted. printMisMatchBuses holds
 * the reporting logic and is called before and after the branches are stopped. Its subTract flag
 * decides whether the cached equivalent is taken out of each mismatch.
 */
package sample;

import cn.sg.adapter.lmodel.psasp.odm.PSASPODMAdapter;
import cn.sg.adapter.lmodel.psasp.result.LFResultAdapter;

import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.algo.AclfMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.math3.complex.Complex;
import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.CorePluginFunction;
import org.interpss.IpssCorePlugin;
import org.interpss.mapper.odm.ODMAclfNetMapper;

public class PSASPDataResultImportYtDcBusMismatchPrint {

	public static void main(String[] args) throws Exception {
		IpssCorePlugin.init();
		PSASPODMAdapter adapter = new PSASPODMAdapter("testdata/cepri/烟台/Sample1/", PSASPODMAdapter.Version.V7_x, true);
		adapter.parseInputFile();
		AclfNetwork aclfNet = CorePluginFunction.AclfParser2AclfNet.fx((AclfModelParser) adapter.getModel(),
				ODMAclfNetMapper.XfrBranchModel.InterPSS);
		new LFResultAdapter("testdata/cepri/烟台/Sample1/", aclfNet, LFResultAdapter.ResultType.Volt_DCLine)
				.mapInputData();
		System.out.println("Before HVDC equiv");
		printMisMatchBuses(aclfNet,false);
		System.out.println("\ndoing Stop Dcline");
		// The loop does not check the branch type, so every entry in the special-branch list is
		// switched off.
		aclfNet.getSpecialBranchList().forEach(hvdc -> {
			// stop the branch
			hvdc.setStatus(false);
			System.out.println(hvdc.getId());
		});
		
		System.out.println("\ndoing HVDC equiv");
		// For buses with a cached equivalent, prints the mismatch before and after subtracting it;
		// buses without a cache entry print nothing.
		aclfNet.getBusList().forEach(bus -> {
				Complex mismatch1 = bus.mismatch(AclfMethod.NR);
				// The cache is looked up by bus id, and a null result is skipped.
				Complex equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
				if(equivGenLoad!=null) {
					Complex mismatch2 = mismatch1.subtract(equivGenLoad);
					System.out.println("Bus with large mismatch, "+bus.getId() + "," + 
								"Before Cut:"+Math.abs(mismatch1.abs()) + ","+"After Cut:"+ Math.abs(mismatch2.abs()));
				}
		});
		System.out.println("\nAfter HVDC equiv");
		printMisMatchBuses(aclfNet,true);
	}


	/**
	 * Collects buses whose mismatch magnitude is above 1.0E-4, sorts them in ascending order of
	 * that magnitude and prints id and magnitude, so the largest appear last. With subTract true,
	 * a bus's cached equivalent, if any, is subtracted before the filter, the sort and the print,
	 * so all three use the same value. Example: a mismatch of 0.5+0.2j with a cached 0.5+0.2j
	 * gives 0, so that bus is dropped.
	 */
	public static void printMisMatchBuses(AclfNetwork aclfNet,boolean subTract) {
		List<AclfBus> busList = new ArrayList<>();
		for(AclfBus aclfBus:aclfNet.getBusList()) {
			Complex mismatch = aclfBus.mismatch(AclfMethod.NR);
			if(subTract) {
				Complex equivGenLoad = aclfNet.getEquivGenLoadCache().get(aclfBus.getId());
				if(equivGenLoad!=null) 
					mismatch = mismatch.subtract(equivGenLoad);
			}
			if(Math.abs(mismatch.abs())>0.0001) {
				busList.add(aclfBus);
			}
		}

		// The comparator recomputes both mismatches on every comparison instead of using stored
		// values, so each compare costs two mismatch evaluations.
		Collections.sort(busList, new Comparator<AclfBus>() {

			@Override
			public int compare(AclfBus o1, AclfBus o2) {
				Complex mismatch1 = o1.mismatch(AclfMethod.NR);
				Complex mismatch2 = o2.mismatch(AclfMethod.NR);
				if(subTract) {
					Complex equivGenLoad = aclfNet.getEquivGenLoadCache().get(o1.getId());
					if(equivGenLoad!=null) 
						mismatch1 = mismatch1.subtract(equivGenLoad);
					equivGenLoad = aclfNet.getEquivGenLoadCache().get(o2.getId());
					if(equivGenLoad!=null) 
						mismatch2 = mismatch2.subtract(equivGenLoad);
				}
				double abs1 = Math.abs(mismatch1.abs());
				double abs2 = Math.abs(mismatch2.abs());
				return Double.compare(abs1, abs2);
			}
		});

		// Printing recomputes the mismatch the same way as the filter, so the printed value
		// matches the one used to select and sort.
		final int size = busList.size();	
		for(int i = 0 ; i < size ; i++) {
			AclfBus bus = busList.get(i);
			Complex mismatch = bus.mismatch(AclfMethod.NR);
			if(subTract) {
				Complex equivGenLoad = aclfNet.getEquivGenLoadCache().get(bus.getId());
				if(equivGenLoad!=null) 
					mismatch = mismatch.subtract(equivGenLoad);
			}
			System.out.println("Bus with large mismatch, "+bus.getId() + "," + 
					Math.abs(mismatch.abs()));
		}

	}
}
