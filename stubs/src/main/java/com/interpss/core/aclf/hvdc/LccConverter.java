/*
 * Stand-in for the load-flow library's line-commutated converter of an HVDC line
 * (com.interpss.core.aclf.hvdc), which no registry serves: its converter transformer ids, its
 * power factor setting and the power it draws from its AC bus.
 */
package com.interpss.core.aclf.hvdc;

import org.apache.commons.math3.complex.Complex;

public class LccConverter {
	private String xfrFromId, xfrToId, xfrCirId;
	private double powerFactor = 1.0;
	private Complex power = Complex.ZERO;

	/** Converter transformer: from bus id, to bus id and circuit id. */
	public String getXfrFromId() { return xfrFromId; }
	public void setXfrFromId(String id) { this.xfrFromId = id; }
	public String getXfrToId() { return xfrToId; }
	public void setXfrToId(String id) { this.xfrToId = id; }
	public String getXfrCirId() { return xfrCirId; }
	public void setXfrCirId(String id) { this.xfrCirId = id; }
	/** Power factor at the DC voltage setting and 1 pu AC voltage (0 < pf <= 1). */
	public double getPowerFactor() { return powerFactor; }
	public void setPowerFactor(double pf) { this.powerFactor = pf; }

	/** P + jQ drawn from the AC bus, per unit on the network base (an inverter's P is negative). */
	public Complex powerIntoConverter() { return power; }
	public void setPowerIntoConverter(Complex pu) { this.power = pu; }

	/**
	 * Sets the power from the DC power pMw (MW, negative for an inverter), vdRatio = DC voltage /
	 * DC voltage setting and the AC voltage vac (pu). The converter's no-load DC voltage follows
	 * the AC voltage, so cos(phi) = pf * vdRatio / vac (at most 1); Q = |P| tan(phi) is drawn.
	 */
	void calculate(double pMw, double vdRatio, double vac, double baseMva) {
		double cos = vac > 0.0 ? Math.min(1.0, powerFactor * vdRatio / vac) : 1.0;
		double q = cos > 0.0 ? Math.abs(pMw) * Math.sqrt(1.0 - cos * cos) / cos : 0.0;
		power = new Complex(pMw, q).divide(baseMva);
	}

	@Override
	public String toString() {
		return "xfr " + xfrFromId + "->" + xfrToId + "(" + xfrCirId + "), pf " + powerFactor + ", power(pu) " + power;
	}
}
