package cn.sg.qa;

import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.algo.AclfMethod;
import com.interpss.core.net.Branch;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Quality checks of a load-flow network: buses ranked by mismatch and bus debug information.
 */
public class SimuNetModelQAHelper {
	/** The n active buses with the largest mismatch, largest first. */
	public static List<AclfBus> getSortedLargeMismatchBusList(AclfNetwork aclfNet, int n) {
		return aclfNet.getBusList().stream()
				.filter(AclfBus::isActive)
				.sorted(Comparator.comparingDouble((AclfBus bus) -> bus.mismatch(AclfMethod.NR).abs()).reversed())
				.limit(n)
				.collect(Collectors.toList());
	}

	/** The bus, its mismatch, generators, loads and the power flowing out on each branch, as text. */
	public static String getBusDebugInfo(AclfBus bus) {
		StringBuilder sb = new StringBuilder();
		sb.append("Bus info: ").append(bus).append("\n");
		sb.append("Mismatch: ").append(bus.mismatch(AclfMethod.NR)).append("\n");
		bus.getContributeGenList().forEach(gen -> sb.append("  ").append(gen).append("\n"));
		bus.getContributeLoadList().forEach(load -> sb.append("  ").append(load).append("\n"));
		sb.append("Branch power flow:\n");
		for (Branch bra : bus.getBranchList()) {
			sb.append("    ").append(bra.getId());
			if (bra instanceof AclfBranch) {
				AclfBranch branch = (AclfBranch) bra;
				sb.append(branch.isActive() ? "" : " (off)").append(", ")
						.append(branch.isFromBus(bus) ? "from->to " + branch.powerFrom2To() : "to->from " + branch.powerTo2From());
			} else if (bra instanceof HvdcLine2TLCC)
				sb.append(bra.isActive() ? "" : " (off)").append(", into converters ")
						.append(((HvdcLine2TLCC<?>) bra).powerIntoConverters(bus));
			else
				sb.append(": ").append(bra.getClass().getSimpleName());
			sb.append("\n");
		}
		return sb.toString();
	}
}
