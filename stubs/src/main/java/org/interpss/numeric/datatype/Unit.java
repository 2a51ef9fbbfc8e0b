/*
 * Stand-in for the load-flow library's unit types (org.interpss.numeric.datatype), which no
 * registry serves. mW is megawatt (also MVA/Mvar for complex power), PU per unit.
 */
package org.interpss.numeric.datatype;

public class Unit {
	public enum UnitType { kV, Volt, PU, mW, Ohm }
}
