/*
 * Part of the state-estimation stand-in (org.interpss.se.record): the P and Q measurement
 * records of one branch side.
 */
package org.interpss.se.record;

public class SEPQRecord {
	private final SEMeasRecord pSeRec = new SEMeasRecord(), qSeRec = new SEMeasRecord();

	public SEMeasRecord getPSeRec() { return pSeRec; }
	public SEMeasRecord getQSeRec() { return qSeRec; }
}
