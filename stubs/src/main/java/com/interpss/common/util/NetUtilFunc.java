/*
 * Stand-in for the load-flow library's network helper functions (com.interpss.common.util),
 * which no registry serves.
 */
package com.interpss.common.util;

public class NetUtilFunc {
	public interface BranchIdFunc {
		String f(String fromId, String toId, String cirId);
	}

	/** Branch id from its bus ids and circuit id: "Bus1->Bus2(3)". */
	public static final BranchIdFunc ToBranchId = (fromId, toId, cirId) -> fromId + "->" + toId + "(" + cirId + ")";
}
