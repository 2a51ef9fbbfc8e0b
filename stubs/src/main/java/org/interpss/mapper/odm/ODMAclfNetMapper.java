/*
 * Stand-in for the ODM-to-network mapper of the load-flow library (org.interpss.mapper.odm),
 * which no registry serves: only its transformer branch model choice, of which the programs pass
 * the one constant kept here (the library's own pi model with the ratio on the from side).
 */
package org.interpss.mapper.odm;

public class ODMAclfNetMapper {
	public enum XfrBranchModel {
		InterPSS
	}
}
