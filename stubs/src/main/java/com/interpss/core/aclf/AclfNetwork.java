/*
 * Stand-in for the load-flow library's AC network (com.interpss.core.aclf), which no registry
 * serves: a BaseAclfNetwork of AclfBus and AclfBranch, with HVDC lines looked up by id.
 */
package com.interpss.core.aclf;

import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.net.Branch;

public class AclfNetwork extends BaseAclfNetwork<AclfBus, AclfBranch> {
	/** The two-terminal HVDC line with this id, or null. */
	@SuppressWarnings("unchecked")
	public HvdcLine2TLCC<AclfBus> getHvdcLine2T(String id) {
		Branch b = getAnyBranch(id);
		return b instanceof HvdcLine2TLCC ? (HvdcLine2TLCC<AclfBus>) b : null;
	}
}
