/*
 * Stand-in for the load-flow library's load (com.interpss.core.aclf), which no registry serves.
 * The load is constant power, per unit on the network base.
 */
package com.interpss.core.aclf;

import org.apache.commons.math3.complex.Complex;

public class AclfLoad {
	private String id = "", name = "";
	private boolean status = true;
	private Complex load = Complex.ZERO;
	private AclfLoadCode code = AclfLoadCode.CONST_P;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public boolean isStatus() { return status; }
	public void setStatus(boolean status) { this.status = status; }
	public boolean isActive() { return status; }
	/** P + jQ drawn, per unit on the network base. */
	public Complex getLoad() { return load; }
	public void setLoad(Complex load) { this.load = load; }
	public AclfLoadCode getCode() { return code; }
	public void setCode(AclfLoadCode code) { this.code = code; }

	@Override
	public String toString() {
		return "Load " + id + " " + name + (status ? "" : " (off)") + ", load(pu) " + load;
	}
}
