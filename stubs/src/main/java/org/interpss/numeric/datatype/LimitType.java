/*
 * Stand-in for the load-flow library's max/min limit pair (org.interpss.numeric.datatype), which
 * no registry serves.
 */
package org.interpss.numeric.datatype;

public class LimitType {
	private double max, min;

	public LimitType(double max, double min) {
		this.max = max;
		this.min = min;
	}

	public double getMax() { return max; }
	public double getMin() { return min; }

	@Override
	public String toString() {
		return "(max " + max + ", min " + min + ")";
	}
}
