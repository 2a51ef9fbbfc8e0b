/*
 * Stand-in for the load-flow library's load-flow algorithm (com.interpss.core.algo), which no
 * registry serves: a polar Newton-Raphson over the active buses that have an in-service AC
 * branch. Swing buses hold their desired magnitude and angle, PV buses their desired magnitude
 * (no Q limits), PQ buses their injections. In-service HVDC lines are recomputed from the
 * terminal voltages at each iteration. Starts from the voltages on the buses and leaves the
 * solution there; on convergence the swing generators take up the P and Q, the PV generators
 * the Q, that balance their buses (shared equally by the bus's in-service generators).
 */
package com.interpss.core.algo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.RealVector;

import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfGen;
import com.interpss.core.aclf.BaseAclfBus;
import com.interpss.core.aclf.BaseAclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.net.Branch;

public class LoadflowAlgorithm {
	private final BaseAclfNetwork<?, ?> net;
	private int maxIterations = 20;
	private double tolerance = 1.0e-6;

	public LoadflowAlgorithm(BaseAclfNetwork<?, ?> net) {
		this.net = net;
	}

	public int getMaxIterations() { return maxIterations; }
	public void setMaxIterations(int n) { this.maxIterations = n; }
	/** Largest P or Q mismatch accepted, per unit. */
	public double getTolerance() { return tolerance; }
	public void setTolerance(double pu) { this.tolerance = pu; }

	/** Runs the load flow; returns whether it converged. */
	public boolean loadflow() {
		List<BaseAclfBus<?, ?>> buses = new ArrayList<>();
		Map<BaseAclfBus<?, ?>, Integer> index = new HashMap<>();
		for (BaseAclfBus<?, ?> bus : net.getBusList())
			if (bus.isActive() && bus.getBranchList().stream().anyMatch(b -> b instanceof AclfBranch && b.isActive())) {
				index.put(bus, buses.size());
				buses.add(bus);
			}
		int n = buses.size(), nx = 0;
		int[] angIdx = new int[n], magIdx = new int[n];
		for (int i = 0; i < n; i++) {
			BaseAclfBus<?, ?> bus = buses.get(i);
			if (bus.isSwing()) {
				bus.setVoltageMag(bus.getDesiredVoltMag());
				bus.setVoltageAng(bus.getDesiredVoltAng());
			} else if (bus.isGenPV())
				bus.setVoltageMag(bus.getDesiredVoltMag());
			angIdx[i] = bus.isSwing() ? -1 : nx++;
		}
		for (int i = 0; i < n; i++)
			magIdx[i] = buses.get(i).isSwing() || buses.get(i).isGenPV() ? -1 : nx++;

		// admittance matrix rows: bus index -> (bus index -> Y)
		List<Map<Integer, Complex>> y = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			y.add(new HashMap<>());
			y.get(i).put(i, buses.get(i).getShuntY());
		}
		for (AclfBranch br : net.getBranchList()) {
			if (!br.isActive())
				continue;
			int f = index.get(br.getFromBus()), t = index.get(br.getToBus());
			Complex[] a = br.admittances();
			y.get(f).merge(f, a[0], Complex::add);
			y.get(f).merge(t, a[1], Complex::add);
			y.get(t).merge(f, a[2], Complex::add);
			y.get(t).merge(t, a[3], Complex::add);
		}

		for (int iter = 0; iter <= maxIterations; iter++) {
			for (Branch b : net.getSpecialBranchList())
				if (b instanceof HvdcLine2TLCC && b.isActive())
					((HvdcLine2TLCC<?>) b).calculateLoadflow();
			RealVector mis = new ArrayRealVector(nx);
			double max = 0.0;
			for (int i = 0; i < n; i++) {
				Complex m = buses.get(i).mismatch(AclfMethod.NR);
				if (angIdx[i] >= 0) {
					mis.setEntry(angIdx[i], m.getReal());
					max = Math.max(max, Math.abs(m.getReal()));
				}
				if (magIdx[i] >= 0) {
					mis.setEntry(magIdx[i], m.getImaginary());
					max = Math.max(max, Math.abs(m.getImaginary()));
				}
			}
			if (max < tolerance) {
				balanceGenerators(buses);
				return true;
			}
			if (iter == maxIterations)
				break;
			Complex[] v = new Complex[n];
			for (int i = 0; i < n; i++)
				v[i] = buses.get(i).getVoltage();
			// J = dS/d(ang, |V|) with S_i = V_i conj(sum_k Y_ik V_k)
			Array2DRowRealMatrix jac = new Array2DRowRealMatrix(nx, nx);
			for (int i = 0; i < n; i++) {
				Complex cur = Complex.ZERO;
				for (Map.Entry<Integer, Complex> e : y.get(i).entrySet()) {
					int k = e.getKey();
					Complex yv = e.getValue().multiply(v[k]);
					cur = cur.add(yv);
					add(jac, angIdx[i], magIdx[i], angIdx[k], v[i].multiply(yv.conjugate()).multiply(Complex.I.negate()));
					add(jac, angIdx[i], magIdx[i], magIdx[k], v[i].multiply(yv.conjugate()).divide(v[k].abs()));
				}
				add(jac, angIdx[i], magIdx[i], angIdx[i], v[i].multiply(cur.conjugate()).multiply(Complex.I));
				add(jac, angIdx[i], magIdx[i], magIdx[i], v[i].multiply(cur.conjugate()).divide(v[i].abs()));
			}
			RealVector dx;
			try {
				dx = new LUDecomposition(jac).getSolver().solve(mis);
			} catch (RuntimeException e) { // singular: e.g. an island without a swing bus
				return false;
			}
			for (int i = 0; i < n; i++) {
				BaseAclfBus<?, ?> bus = buses.get(i);
				if (angIdx[i] >= 0)
					bus.setVoltageAng(bus.getVoltageAng() + dx.getEntry(angIdx[i]));
				if (magIdx[i] >= 0)
					bus.setVoltageMag(bus.getVoltageMag() + dx.getEntry(magIdx[i]));
			}
		}
		return false;
	}

	// adds d (dP + j dQ of bus i by one unknown) to column col of the rows of bus i
	private static void add(Array2DRowRealMatrix jac, int pRow, int qRow, int col, Complex d) {
		if (col < 0)
			return;
		if (pRow >= 0)
			jac.addToEntry(pRow, col, d.getReal());
		if (qRow >= 0)
			jac.addToEntry(qRow, col, d.getImaginary());
	}

	private static void balanceGenerators(List<BaseAclfBus<?, ?>> buses) {
		for (BaseAclfBus<?, ?> bus : buses) {
			if (!bus.isSwing() && !bus.isGenPV())
				continue;
			List<AclfGen> gens = new ArrayList<>();
			for (AclfGen g : bus.getContributeGenList())
				if (g.isActive())
					gens.add(g);
			Complex m = bus.mismatch(AclfMethod.NR);
			Complex share = (bus.isSwing() ? m : new Complex(0.0, m.getImaginary())).divide(gens.size());
			for (AclfGen g : gens)
				g.setGen(g.getGen().subtract(share));
		}
	}
}
