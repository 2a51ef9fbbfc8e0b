/*
 * Stand-in for the load-flow library's AC branch (com.interpss.core.aclf), which no registry
 * serves: a pi model with series Z, a shunt Y at each end and an off-nominal turn ratio at each
 * end, all per unit on the network base. An ideal t:1 transformer sits at each end, outside the
 * series Z and the shunts, so Yff = (y + yf)/tf^2, Yft = Ytf = -y/(tf*tt), Ytt = (y + yt)/tt^2.
 */
package com.interpss.core.aclf;

import org.apache.commons.math3.complex.Complex;

import com.interpss.core.net.Branch;

public class AclfBranch extends Branch {
	private AclfBranchCode branchCode = AclfBranchCode.LINE;
	private Complex z = Complex.ZERO;
	private Complex fromShuntY = Complex.ZERO, toShuntY = Complex.ZERO;
	private double fromTurnRatio = 1.0, toTurnRatio = 1.0;
	private double ratingMva1, ratingAmps;

	public AclfBranchCode getBranchCode() { return branchCode; }
	public void setBranchCode(AclfBranchCode code) { this.branchCode = code; }
	public boolean isLine() { return branchCode == AclfBranchCode.LINE; }
	public boolean isXfr() { return branchCode == AclfBranchCode.XFORMER; }
	public Complex getZ() { return z; }
	public void setZ(Complex z) { this.z = z; }
	public Complex getFromShuntY() { return fromShuntY; }
	public void setFromShuntY(Complex y) { this.fromShuntY = y; }
	public Complex getToShuntY() { return toShuntY; }
	public void setToShuntY(Complex y) { this.toShuntY = y; }
	public double getFromTurnRatio() { return fromTurnRatio; }
	public void setFromTurnRatio(double ratio) { this.fromTurnRatio = ratio; }
	public double getToTurnRatio() { return toTurnRatio; }
	public void setToTurnRatio(double ratio) { this.toTurnRatio = ratio; }
	public double getRatingMva1() { return ratingMva1; }
	public void setRatingMva1(double mva) { this.ratingMva1 = mva; }
	public double getRatingAmps() { return ratingAmps; }
	public void setRatingAmps(double amps) { this.ratingAmps = amps; }

	public BaseAclfBus<?, ?> getFromAclfBus() { return getFromBus(); }
	public BaseAclfBus<?, ?> getToAclfBus() { return getToBus(); }

	/** Series admittance 1/Z; a zero Z (a switch) is taken as a 1e-5 pu reactance. */
	public Complex getY() {
		return Complex.ONE.divide(z.abs() == 0.0 ? new Complex(0.0, 1.0e-5) : z);
	}

	/** The two-port admittances {Yff, Yft, Ytf, Ytt}. */
	public Complex[] admittances() {
		Complex y = getY();
		double tf = fromTurnRatio, tt = toTurnRatio;
		Complex yft = y.negate().divide(tf * tt);
		return new Complex[] { y.add(fromShuntY).divide(tf * tf), yft, yft, y.add(toShuntY).divide(tt * tt) };
	}

	/** Power flowing into the branch at the from end, per unit; zero when not in service. */
	public Complex powerFrom2To() {
		if (!isActive())
			return Complex.ZERO;
		Complex[] y = admittances();
		Complex vf = getFromBus().getVoltage(), vt = getToBus().getVoltage();
		return vf.multiply(y[0].multiply(vf).add(y[1].multiply(vt)).conjugate());
	}

	/** Power flowing into the branch at the to end, per unit; zero when not in service. */
	public Complex powerTo2From() {
		if (!isActive())
			return Complex.ZERO;
		Complex[] y = admittances();
		Complex vf = getFromBus().getVoltage(), vt = getToBus().getVoltage();
		return vt.multiply(y[2].multiply(vf).add(y[3].multiply(vt)).conjugate());
	}

	@Override
	public String toString() {
		return "AclfBranch " + getId() + " " + getName() + ", " + branchCode + (isStatus() ? "" : " (off)")
				+ ", z " + z + ", fromShuntY " + fromShuntY + ", toShuntY " + toShuntY
				+ ", ratio " + fromTurnRatio + "/" + toTurnRatio;
	}
}
