/*
 * Stand-in for the ODM library's exception class (org.ieee.odm.common), which no registry
 * serves: a checked exception with a message, as the project's parsers throw it.
 */
package org.ieee.odm.common;

public class ODMException extends Exception {
	private static final long serialVersionUID = 1L;

	public ODMException(String msg) {
		super(msg);
	}

	public ODMException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
