/*
 * Stand-in for the load-flow library's object factory (com.interpss), which no registry serves.
 */
package com.interpss;

import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfGen;
import com.interpss.core.aclf.AclfLoad;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.BaseAclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.algo.LoadflowAlgorithm;

public class CoreObjectFactory {
	public static AclfNetwork createAclfNetwork() {
		return new AclfNetwork();
	}

	/** A bus with this id, added to net (an AclfNetwork) when net is not null. */
	public static AclfBus createAclfBus(String id, BaseAclfNetwork<?, ?> net) {
		AclfBus bus = new AclfBus();
		bus.setId(id);
		if (net != null)
			((AclfNetwork) net).addBus(bus);
		return bus;
	}

	/** A branch not yet in a network: add it with net.addBranch(branch, fromId, toId[, cirId]). */
	public static AclfBranch createAclfBranch() {
		return new AclfBranch();
	}

	/** A two-terminal LCC HVDC line, added like a branch: net.addBranch(line, fromId, toId, cirId). */
	public static HvdcLine2TLCC<AclfBus> createHvdcLine2TLCC() {
		return new HvdcLine2TLCC<>();
	}

	public static AclfGen createAclfGen(String id) {
		AclfGen gen = new AclfGen();
		gen.setId(id);
		return gen;
	}

	public static AclfLoad createAclfLoad(String id) {
		AclfLoad load = new AclfLoad();
		load.setId(id);
		return load;
	}

	public static LoadflowAlgorithm createLoadflowAlgorithm(AclfNetwork net) {
		return new LoadflowAlgorithm(net);
	}
}
