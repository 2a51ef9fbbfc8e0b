/*
 * Stand-in for the load-flow library's state-estimation network (org.interpss.se), which no
 * registry serves: a BaseAclfNetwork (not an AclfNetwork) of SEBus and SEBranch, with its
 * measurement records looked up by measurement type and device id. No estimator is included.
 */
package org.interpss.se;

import java.util.LinkedHashMap;
import java.util.Map;

import org.interpss.se.algo.MeasureType;
import org.interpss.se.record.SEBaseRecord;
import org.interpss.se.record.SEMeasRecord;

import com.interpss.core.aclf.BaseAclfNetwork;

public class SENetwork extends BaseAclfNetwork<SEBus, SEBranch> {
	private final Map<String, SEMeasRecord> lookupTable = new LinkedHashMap<>();

	/** Adds (or replaces) the record under its measurement type and device id. */
	public void addRecord(SEMeasRecord rec) {
		lookupTable.put(key(rec.getMeasureType(), rec.getDeviceId()), rec);
	}

	/** The record of this type for this device, or null. */
	public SEBaseRecord getRecord(MeasureType type, long deviceId) {
		return lookupTable.get(key(type, deviceId));
	}

	/** Records by "type/deviceId". */
	public Map<String, SEMeasRecord> getLookupTable() {
		return lookupTable;
	}

	private static String key(MeasureType type, long deviceId) {
		return type + "/" + deviceId;
	}
}
