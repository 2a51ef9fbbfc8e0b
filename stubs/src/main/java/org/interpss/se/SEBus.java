/*
 * Stand-in for the load-flow library's state-estimation bus (org.interpss.se), which no registry
 * serves: a BaseAclfBus (not an AclfBus) of SEGen and SELoad, with a voltage magnitude record.
 */
package org.interpss.se;

import org.interpss.se.record.SEMeasRecord;

import com.interpss.core.aclf.BaseAclfBus;

public class SEBus extends BaseAclfBus<SEGen, SELoad> {
	private final SEMeasRecord voltSeRec = new SEMeasRecord();

	public SEMeasRecord getVoltSeRec() { return voltSeRec; }
}
