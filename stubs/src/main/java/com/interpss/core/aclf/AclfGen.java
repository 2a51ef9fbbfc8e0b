/*
 * Stand-in for the load-flow library's generator (com.interpss.core.aclf), which no registry
 * serves. Output and limits in per unit on the network base; the MVA base is a plain value.
 */
package com.interpss.core.aclf;

import org.apache.commons.math3.complex.Complex;
import org.interpss.numeric.datatype.LimitType;

public class AclfGen {
	private String id = "", name = "";
	private boolean status = true;
	private Complex gen = Complex.ZERO;
	private AclfGenCode code = AclfGenCode.GEN_PQ;
	private LimitType pGenLimit, qGenLimit;
	private double mvaBase = 100.0;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public boolean isStatus() { return status; }
	public void setStatus(boolean status) { this.status = status; }
	public boolean isActive() { return status; }
	/** P + jQ output, per unit on the network base. */
	public Complex getGen() { return gen; }
	public void setGen(Complex gen) { this.gen = gen; }
	public AclfGenCode getCode() { return code; }
	public void setCode(AclfGenCode code) { this.code = code; }
	public LimitType getPGenLimit() { return pGenLimit; }
	public void setPGenLimit(LimitType limit) { this.pGenLimit = limit; }
	public LimitType getQGenLimit() { return qGenLimit; }
	public void setQGenLimit(LimitType limit) { this.qGenLimit = limit; }
	public double getMvaBase() { return mvaBase; }
	public void setMvaBase(double mvaBase) { this.mvaBase = mvaBase; }

	@Override
	public String toString() {
		return "Gen " + id + " " + name + (status ? "" : " (off)") + ", gen(pu) " + gen;
	}
}
