/*
 * Stand-in for the load-flow library's state-estimation generator (org.interpss.se), which no
 * registry serves: an AclfGen with P and Q measurement records.
 */
package org.interpss.se;

import org.interpss.se.record.SEMeasRecord;

import com.interpss.core.aclf.AclfGen;

public class SEGen extends AclfGen {
	private final SEMeasRecord pSeRec = new SEMeasRecord(), qSeRec = new SEMeasRecord();

	public SEMeasRecord getPSeRec() { return pSeRec; }
	public SEMeasRecord getQSeRec() { return qSeRec; }
}
