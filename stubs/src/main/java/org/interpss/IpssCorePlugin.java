/*
 * Stand-in for the load-flow library's plugin initialiser (org.interpss), which no registry
 * serves. The stand-in needs no set-up; init() only records that it ran.
 */
package org.interpss;

public class IpssCorePlugin {
	private static boolean initialized = false;

	public static void init() {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
