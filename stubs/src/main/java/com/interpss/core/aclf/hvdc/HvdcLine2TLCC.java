/*
 * Stand-in for the load-flow library's two-terminal LCC HVDC line (com.interpss.core.aclf.hvdc),
 * which no registry serves. The from bus is the rectifier side, the to bus the inverter side;
 * each end has one converter and an optional second one (null when absent), which share the
 * end's power equally. Settings: DC resistance (ohm), power order at the rectifier (MW), DC
 * voltage setting at the rectifier (kV), converter power factors.
 */
package com.interpss.core.aclf.hvdc;

import java.util.Arrays;
import java.util.Objects;

import org.apache.commons.math3.complex.Complex;

import com.interpss.core.aclf.BaseAclfBus;
import com.interpss.core.net.Branch;

public class HvdcLine2TLCC<TBus extends BaseAclfBus<?, ?>> extends Branch {
	private double resistance, powerSetting, dcVoltageSetting;
	private double dcCurrent, rectifierDcVoltage, inverterDcVoltage;
	private LccConverter rectifier = new LccConverter(), inverter = new LccConverter();
	private LccConverter rectifier2, inverter2;

	@SuppressWarnings("unchecked")
	@Override
	public TBus getFromBus() { return (TBus) super.getFromBus(); }

	@SuppressWarnings("unchecked")
	@Override
	public TBus getToBus() { return (TBus) super.getToBus(); }

	/** DC line resistance, ohm. */
	public double getResistance() { return resistance; }
	public void setResistance(double ohm) { this.resistance = ohm; }
	/** Power order at the rectifier, MW. */
	public double getPowerSetting() { return powerSetting; }
	public void setPowerSetting(double mw) { this.powerSetting = mw; }
	/** DC voltage setting at the rectifier, kV. */
	public double getDcVoltageSetting() { return dcVoltageSetting; }
	public void setDcVoltageSetting(double kv) { this.dcVoltageSetting = kv; }
	/** Results of calculateLoadflow(): DC current (kA) and DC voltages (kV). */
	public double getDcCurrent() { return dcCurrent; }
	public double getRectifierDcVoltage() { return rectifierDcVoltage; }
	public double getInverterDcVoltage() { return inverterDcVoltage; }

	public LccConverter getRectifier() { return rectifier; }
	public void setRectifier(LccConverter c) { this.rectifier = c; }
	public LccConverter getRectifier2() { return rectifier2; }
	public void setRectifier2(LccConverter c) { this.rectifier2 = c; }
	public LccConverter getInverter() { return inverter; }
	public void setInverter(LccConverter c) { this.inverter = c; }
	public LccConverter getInverter2() { return inverter2; }
	public void setInverter2(LccConverter c) { this.inverter2 = c; }

	/**
	 * Solves the DC state from the settings and the terminal AC voltages: Id = P / Vdr,
	 * Vdi = Vdr - Id R, the rectifier draws Vdr Id and the inverter delivers Vdi Id; each
	 * converter's reactive power follows from its power factor (see LccConverter).
	 */
	public void calculateLoadflow() {
		rectifierDcVoltage = dcVoltageSetting;
		dcCurrent = dcVoltageSetting > 0.0 ? powerSetting / dcVoltageSetting : 0.0;
		inverterDcVoltage = dcVoltageSetting - dcCurrent * resistance;
		double baseMva = getFromBus().getNetwork().getBaseKva() / 1000.0;
		double ratio = dcVoltageSetting > 0.0 ? inverterDcVoltage / dcVoltageSetting : 1.0;
		int nr = rectifier2 == null ? 1 : 2, ni = inverter2 == null ? 1 : 2;
		for (LccConverter c : converters(rectifier, rectifier2))
			c.calculate(rectifierDcVoltage * dcCurrent / nr, 1.0, getFromBus().getVoltageMag(), baseMva);
		for (LccConverter c : converters(inverter, inverter2))
			c.calculate(-inverterDcVoltage * dcCurrent / ni, ratio, getToBus().getVoltageMag(), baseMva);
	}

	/** Sum of the power drawn by this line's converters at the bus, per unit. */
	public Complex powerIntoConverters(BaseAclfBus<?, ?> bus) {
		Complex s = Complex.ZERO;
		if (isFromBus(bus))
			for (LccConverter c : converters(rectifier, rectifier2))
				s = s.add(c.powerIntoConverter());
		if (isToBus(bus))
			for (LccConverter c : converters(inverter, inverter2))
				s = s.add(c.powerIntoConverter());
		return s;
	}

	private static Iterable<LccConverter> converters(LccConverter c1, LccConverter c2) {
		return Arrays.asList(c1, c2).stream().filter(Objects::nonNull)::iterator;
	}

	@Override
	public String toString() {
		return "HvdcLine2TLCC " + getId() + " " + getName() + (isStatus() ? "" : " (off)") + "\n  R " + resistance
				+ " ohm, P order " + powerSetting + " MW, Vdc setting " + dcVoltageSetting + " kV\n  Id " + dcCurrent
				+ " kA, Vdr " + rectifierDcVoltage + " kV, Vdi " + inverterDcVoltage + " kV\n  rectifier: " + rectifier
				+ (rectifier2 == null ? "" : "\n  rectifier2: " + rectifier2) + "\n  inverter: " + inverter
				+ (inverter2 == null ? "" : "\n  inverter2: " + inverter2);
	}
}
