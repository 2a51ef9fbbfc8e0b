/*
 * Stand-in for the load-flow library's state-estimation record base (org.interpss.se.record),
 * which no registry serves: measured value (per unit), residual, device id and measurement type.
 */
package org.interpss.se.record;

import org.interpss.se.algo.MeasureType;

public class SEBaseRecord {
	private double measure, residual;
	private long deviceId;
	private MeasureType measureType;

	public double getMeasure() { return measure; }
	public void setMeasure(double measure) { this.measure = measure; }
	/** Measured minus estimated value. */
	public double getResidual() { return residual; }
	public void setResidual(double residual) { this.residual = residual; }
	public long getDeviceId() { return deviceId; }
	public void setDeviceId(long id) { this.deviceId = id; }
	public MeasureType getMeasureType() { return measureType; }
	public void setMeasureType(MeasureType type) { this.measureType = type; }

	@Override
	public String toString() {
		return measureType + " of " + deviceId + ": " + measure + " (residual " + residual + ")";
	}
}
