/*
 * Stand-in for the load-flow library's bus (com.interpss.core.aclf), which no registry serves.
 * Base voltage in volts; voltage magnitude in per unit, angle in radians; generators, loads,
 * shunt Y and mismatch in per unit on the network base (baseKva / 1000 MVA).
 */
package com.interpss.core.aclf;

import org.apache.commons.math3.complex.Complex;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.interpss.numeric.datatype.Unit.UnitType;

import com.interpss.common.datatype.UnitHelper;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.algo.AclfMethod;
import com.interpss.core.net.Branch;
import com.interpss.core.net.Zone;

public abstract class BaseAclfBus<TGen extends AclfGen, TLoad extends AclfLoad> {
	private String id = "", name = "";
	private long number;
	private boolean status = true;
	private double baseVoltage;
	private double voltageMag = 1.0, voltageAng = 0.0;
	private Zone zone = new Zone();
	private AclfGenCode genCode = AclfGenCode.NON_GEN;
	private AclfLoadCode loadCode = AclfLoadCode.NON_LOAD;
	private double desiredVoltMag = 1.0, desiredVoltAng = 0.0;
	private Complex shuntY = Complex.ZERO;
	private final EList<TGen> contributeGenList = new BasicEList<>();
	private final EList<TLoad> contributeLoadList = new BasicEList<>();
	private final EList<Branch> branchList = new BasicEList<>();
	private BaseAclfNetwork<?, ?> network;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public long getNumber() { return number; }
	public void setNumber(long number) { this.number = number; }
	public boolean isStatus() { return status; }
	public void setStatus(boolean status) { this.status = status; }
	public boolean isActive() { return status; }

	/** Base voltage in volts. */
	public double getBaseVoltage() { return baseVoltage; }
	public void setBaseVoltage(double volts) { this.baseVoltage = volts; }
	/** Base voltage given in kV or Volt. */
	public void setBaseVoltage(double v, UnitType unit) {
		this.baseVoltage = UnitHelper.vConversion(v, 1.0, unit, UnitType.Volt);
	}

	public double getVoltageMag() { return voltageMag; }
	public void setVoltageMag(double pu) { this.voltageMag = pu; }
	/** Angle in radians. */
	public double getVoltageAng() { return voltageAng; }
	public void setVoltageAng(double rad) { this.voltageAng = rad; }
	public Complex getVoltage() { return new Complex(voltageMag * Math.cos(voltageAng), voltageMag * Math.sin(voltageAng)); }
	public void setVoltage(Complex v) {
		this.voltageMag = v.abs();
		this.voltageAng = v.getArgument();
	}

	public Zone getZone() { return zone; }
	public void setZone(Zone zone) { this.zone = zone; }
	public AclfGenCode getGenCode() { return genCode; }
	public void setGenCode(AclfGenCode code) { this.genCode = code; }
	public boolean isSwing() { return genCode == AclfGenCode.SWING; }
	public boolean isGenPV() { return genCode == AclfGenCode.GEN_PV; }
	public AclfLoadCode getLoadCode() { return loadCode; }
	public void setLoadCode(AclfLoadCode code) { this.loadCode = code; }
	/** Voltage set point of a PV or swing bus, per unit. */
	public double getDesiredVoltMag() { return desiredVoltMag; }
	public void setDesiredVoltMag(double pu) { this.desiredVoltMag = pu; }
	/** Angle set point of a swing bus, radians. */
	public double getDesiredVoltAng() { return desiredVoltAng; }
	public void setDesiredVoltAng(double rad) { this.desiredVoltAng = rad; }
	/** Shunt admittance G + jB to ground, per unit. */
	public Complex getShuntY() { return shuntY; }
	public void setShuntY(Complex y) { this.shuntY = y; }

	public EList<TGen> getContributeGenList() { return contributeGenList; }
	public EList<TLoad> getContributeLoadList() { return contributeLoadList; }
	/** AC branches and HVDC lines connected to the bus, in service or not. */
	public EList<Branch> getBranchList() { return branchList; }
	public BaseAclfNetwork<?, ?> getNetwork() { return network; }
	public void setNetwork(BaseAclfNetwork<?, ?> net) { this.network = net; }

	/** Sum of the in-service generators, per unit. */
	public Complex getGen() {
		Complex s = Complex.ZERO;
		for (AclfGen g : contributeGenList)
			if (g.isActive())
				s = s.add(g.getGen());
		return s;
	}

	/** Sum of the in-service loads, per unit. */
	public Complex getLoad() {
		Complex s = Complex.ZERO;
		for (AclfLoad l : contributeLoadList)
			if (l.isActive())
				s = s.add(l.getLoad());
		return s;
	}

	/**
	 * Net injection (generators - loads - power into the converters of in-service HVDC lines)
	 * minus V*conj(I) leaving the bus through its in-service AC branches and its shunt, per unit.
	 */
	public Complex mismatch(AclfMethod method) {
		Complex v = getVoltage();
		Complex inj = getGen().subtract(getLoad());
		Complex out = shuntY.conjugate().multiply(voltageMag * voltageMag);
		for (Branch b : branchList) {
			if (!b.isActive())
				continue;
			if (b instanceof AclfBranch) {
				AclfBranch br = (AclfBranch) b;
				out = out.add(br.isFromBus(this) ? br.powerFrom2To() : br.powerTo2From());
			} else if (b instanceof HvdcLine2TLCC) {
				inj = inj.subtract(((HvdcLine2TLCC<?>) b).powerIntoConverters(this));
			}
		}
		return inj.subtract(out);
	}

	@Override
	public String toString() {
		return "Bus " + id + " " + name + (status ? "" : " (off)") + ", baseV " + baseVoltage + " V, " + genCode + "/"
				+ loadCode + ", V " + voltageMag + " pu, ang " + Math.toDegrees(voltageAng) + " deg, gen " + getGen()
				+ ", load " + getLoad() + ", shuntY " + shuntY;
	}
}
