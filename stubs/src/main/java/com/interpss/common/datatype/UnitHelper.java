/*
 * Stand-in for the load-flow library's unit conversions (com.interpss.common.datatype), which no
 * registry serves. Voltage bases are in volts, power bases in kVA (MVA base = baseKva / 1000).
 */
package com.interpss.common.datatype;

import org.apache.commons.math3.complex.Complex;
import org.interpss.numeric.datatype.Unit.UnitType;

public class UnitHelper {
	/** Voltage between kV, Volt and PU on baseV (volts). */
	public static double vConversion(double v, double baseV, UnitType from, UnitType to) {
		return fromVolt(toVolt(v, baseV, from), baseV, to);
	}

	/** Complex power between mW (MW/Mvar) and PU on baseKva. */
	public static Complex pConversion(Complex p, double baseKva, UnitType from, UnitType to) {
		return p.multiply(pFactor(baseKva, from) / pFactor(baseKva, to));
	}

	public static double pConversion(double p, double baseKva, UnitType from, UnitType to) {
		return p * pFactor(baseKva, from) / pFactor(baseKva, to);
	}

	/** Impedance between Ohm and PU; the base is baseV^2 / (baseKva * 1000) ohm. */
	public static Complex zConversion(Complex z, double baseV, double baseKva, UnitType from, UnitType to) {
		return z.multiply(zFactor(baseV, baseKva, from) / zFactor(baseV, baseKva, to));
	}

	public static double zConversion(double z, double baseV, double baseKva, UnitType from, UnitType to) {
		return z * zFactor(baseV, baseKva, from) / zFactor(baseV, baseKva, to);
	}

	private static double toVolt(double v, double baseV, UnitType u) {
		switch (u) {
		case kV: return v * 1000.0;
		case Volt: return v;
		case PU: return v * baseV;
		default: throw new IllegalArgumentException("not a voltage unit: " + u);
		}
	}

	private static double fromVolt(double v, double baseV, UnitType u) {
		return v / toVolt(1.0, baseV, u);
	}

	// MW per unit of u
	private static double pFactor(double baseKva, UnitType u) {
		switch (u) {
		case mW: return 1.0;
		case PU: return baseKva / 1000.0;
		default: throw new IllegalArgumentException("not a power unit: " + u);
		}
	}

	// ohm per unit of u
	private static double zFactor(double baseV, double baseKva, UnitType u) {
		switch (u) {
		case Ohm: return 1.0;
		case PU: return baseV * baseV / (baseKva * 1000.0);
		default: throw new IllegalArgumentException("not an impedance unit: " + u);
		}
	}
}
