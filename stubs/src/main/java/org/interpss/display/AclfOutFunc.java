/*
 * Stand-in for the load-flow library's result display (org.interpss.display), which no registry
 * serves: a text table of the buses' voltages and injections.
 */
package org.interpss.display;

import org.apache.commons.math3.complex.Complex;

import com.interpss.core.aclf.BaseAclfBus;
import com.interpss.core.aclf.BaseAclfNetwork;
import com.interpss.core.algo.AclfMethod;

public class AclfOutFunc {
	/** One line per bus: id, name, V (pu), angle (deg), generation, load and mismatch (MW/Mvar). */
	public static String loadFlowSummary(BaseAclfNetwork<?, ?> net) {
		double baseMva = net.getBaseKva() / 1000.0;
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("Load flow summary %s, base %.1f MVA%n", net.getId(), baseMva));
		sb.append(String.format("%-14s %-16s %8s %9s %10s %10s %10s %10s %10s %10s%n", "Bus", "Name", "V(pu)",
				"Ang(deg)", "Pg(MW)", "Qg(Mvar)", "Pl(MW)", "Ql(Mvar)", "dP(MW)", "dQ(Mvar)"));
		for (BaseAclfBus<?, ?> bus : net.getBusList()) {
			Complex g = bus.getGen().multiply(baseMva), l = bus.getLoad().multiply(baseMva);
			Complex m = bus.mismatch(AclfMethod.NR).multiply(baseMva);
			sb.append(String.format("%-14s %-16s %8.4f %9.3f %10.3f %10.3f %10.3f %10.3f %10.4f %10.4f%s%n", bus.getId(),
					bus.getName(), bus.getVoltageMag(), Math.toDegrees(bus.getVoltageAng()), g.getReal(),
					g.getImaginary(), l.getReal(), l.getImaginary(), m.getReal(), m.getImaginary(),
					bus.isActive() ? "" : " (off)"));
		}
		return sb.toString();
	}
}
