/*
 * Stand-in for the load-flow library's state-estimation object factory (org.interpss), which no
 * registry serves. Buses are added with SENetwork.addBus, branches with SENetwork.addBranch.
 */
package org.interpss;

import org.interpss.se.SEBranch;
import org.interpss.se.SEBus;
import org.interpss.se.SEGen;
import org.interpss.se.SELoad;
import org.interpss.se.SENetwork;

public class SEObjectFactory {
	public static SENetwork createSENetwork() { return new SENetwork(); }
	public static SEBus createSEBus() { return new SEBus(); }
	public static SEBranch createSEBranch() { return new SEBranch(); }
	public static SEGen createSEGen() { return new SEGen(); }
	public static SELoad createSELoad() { return new SELoad(); }
}
