/*
 * Stand-in for the load-flow library's checked exception (com.interpss.common.exp), which no
 * registry serves; thrown for example when a branch names a bus the network does not hold.
 */
package com.interpss.common.exp;

public class InterpssException extends Exception {
	private static final long serialVersionUID = 1L;

	public InterpssException(String msg) {
		super(msg);
	}
}
