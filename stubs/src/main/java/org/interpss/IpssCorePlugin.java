/*
 * Stand-in for the load-flow library's plugin initialiser (org.interpss), which no registry
 * serves. The stand-in needs no set-up, so init() has nothing to do.
 */
package org.interpss;

public class IpssCorePlugin {
	public static void init() {
	}
}
