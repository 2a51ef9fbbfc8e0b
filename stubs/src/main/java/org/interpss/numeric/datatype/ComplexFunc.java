/*
 * Stand-in for the load-flow library's complex-number helpers (org.interpss.numeric.datatype),
 * which no registry serves.
 */
package org.interpss.numeric.datatype;

import org.apache.commons.math3.complex.Complex;

public class ComplexFunc {
	/** "re + jim" with six decimals, e.g. "0.500000 + j-0.100000". */
	public static String toStr(Complex c) {
		return String.format("%.6f + j%.6f", c.getReal(), c.getImaginary());
	}
}
