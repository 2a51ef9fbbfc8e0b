/*
 * Stand-in for the load-flow library's state-estimation branch (org.interpss.se), which no
 * registry serves: an AclfBranch with P and Q records at each side.
 */
package org.interpss.se;

import org.interpss.se.record.SEPQRecord;

import com.interpss.core.aclf.AclfBranch;

public class SEBranch extends AclfBranch {
	private final SEPQRecord fromSideRec = new SEPQRecord(), toSideRec = new SEPQRecord();

	public SEPQRecord getFromSideRec() { return fromSideRec; }
	public SEPQRecord getToSideRec() { return toSideRec; }
}
