/*
 * Stand-in for the load-flow library's state-estimation load (org.interpss.se), which no
 * registry serves: an AclfLoad with P and Q measurement records, an MVA base and a shunt flag.
 */
package org.interpss.se;

import org.interpss.se.record.SEMeasRecord;

import com.interpss.core.aclf.AclfLoad;

public class SELoad extends AclfLoad {
	private final SEMeasRecord pSeRec = new SEMeasRecord(), qSeRec = new SEMeasRecord();
	private double mvaBase = 100.0;
	private boolean shunt;

	public SEMeasRecord getPSeRec() { return pSeRec; }
	public SEMeasRecord getQSeRec() { return qSeRec; }
	public double getMvaBase() { return mvaBase; }
	public void setMvaBase(double mva) { this.mvaBase = mva; }
	public boolean isShunt() { return shunt; }
	public void setShunt(boolean shunt) { this.shunt = shunt; }
}
