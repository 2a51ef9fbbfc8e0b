/*
 * Stand-in for the load-flow library's state-estimation measurement record
 * (org.interpss.se.record), which no registry serves: a record with quality, weight and a
 * not-used-in-calculation flag.
 */
package org.interpss.se.record;

public class SEMeasRecord extends SEBaseRecord {
	private boolean quality, notUsedInCal;
	private double weight;

	public boolean isQuality() { return quality; }
	public void setQuality(boolean good) { this.quality = good; }
	public double getWeight() { return weight; }
	public void setWeight(double weight) { this.weight = weight; }
	public boolean isNotUsedInCal() { return notUsedInCal; }
	public void setNotUsedInCal(boolean notUsed) { this.notUsedInCal = notUsed; }
}
