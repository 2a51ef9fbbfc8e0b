/*
 * Stand-in for the ODM library's load-flow model parser (org.ieee.odm.model.aclf), which no
 * registry serves: a plain holder of a parsed load-flow case (buses, AC lines, transformers,
 * two-terminal DC lines, generators, loads) as the PSASP import fills it, one record per data
 * line. CorePluginFunction.AclfParser2AclfNet turns it into a network.
 */
package org.ieee.odm.model.aclf;

import java.util.ArrayList;
import java.util.List;

public class AclfModelParser {
	/** A bus: number, name, base kV, zone and area numbers. */
	public static class BusRecord {
		public int number;
		public String name;
		public double baseKv;
		public int zone;
		public int area;
	}

	/** Fields shared by AC lines, transformers and DC lines: status, ends, circuit and name. */
	public static class BranchRecord {
		public boolean inService;
		public int fromNo;
		public int toNo;
		public int cirNo;
		public String name;
	}

	/** An AC line, per unit: R + jX and half the line charging at each end. */
	public static class LineRecord extends BranchRecord {
		public double r, x, halfB;
	}

	/** A transformer, per unit: R + jX, from-side ratio and magnetising admittance G + jB. */
	public static class XfrRecord extends BranchRecord {
		public double r, x, ratio, magG, magB;
	}

	/** A two-terminal LCC DC line: R in ohm, power order in MW, DC voltage in kV, power factors. */
	public static class DcLineRecord extends BranchRecord {
		public double rOhm, powerMw, vdcKv, cosRec, cosInv;
		/** Converter transformers: from bus number, to bus number, circuit number. */
		public int[] recXfr = new int[3], invXfr = new int[3];
	}

	/** A generator, per unit: type 0 swing, 1 PQ, 2 PV. */
	public static class GenRecord {
		public boolean inService;
		public int busNo;
		public int type;
		public double p, q, vSet, angleDeg, qMax, qMin;
	}

	/** A constant-power load, per unit. */
	public static class LoadRecord {
		public boolean inService;
		public int busNo;
		public double p, q;
	}

	private final List<BusRecord> busList = new ArrayList<>();
	private final List<LineRecord> lineList = new ArrayList<>();
	private final List<XfrRecord> xfrList = new ArrayList<>();
	private final List<DcLineRecord> dcLineList = new ArrayList<>();
	private final List<GenRecord> genList = new ArrayList<>();
	private final List<LoadRecord> loadList = new ArrayList<>();

	public List<BusRecord> getBusList() {
		return busList;
	}

	public List<LineRecord> getLineList() {
		return lineList;
	}

	public List<XfrRecord> getXfrList() {
		return xfrList;
	}

	public List<DcLineRecord> getDcLineList() {
		return dcLineList;
	}

	public List<GenRecord> getGenList() {
		return genList;
	}

	public List<LoadRecord> getLoadList() {
		return loadList;
	}
}
