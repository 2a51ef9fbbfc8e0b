/*
 * Stand-in for the load-flow library's AC bus (com.interpss.core.aclf), which no registry
 * serves: a BaseAclfBus holding AclfGen and AclfLoad objects.
 */
package com.interpss.core.aclf;

public class AclfBus extends BaseAclfBus<AclfGen, AclfLoad> {
	@Override
	public AclfNetwork getNetwork() {
		return (AclfNetwork) super.getNetwork();
	}
}
