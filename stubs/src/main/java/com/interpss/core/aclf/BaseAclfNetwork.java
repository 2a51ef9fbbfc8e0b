/*
 * Stand-in for the load-flow library's network (com.interpss.core.aclf), which no registry
 * serves: buses and AC branches in lists with lookups by id, HVDC lines in the special branch
 * list, the network base in kVA (100000 = 100 MVA), and the caches the result mappers fill.
 */
package com.interpss.core.aclf;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.math3.complex.Complex;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

import com.interpss.common.exp.InterpssException;
import com.interpss.common.util.NetUtilFunc;
import com.interpss.core.algo.AclfMethod;
import com.interpss.core.net.Branch;

public abstract class BaseAclfNetwork<TBus extends BaseAclfBus<?, ?>, TBranch extends AclfBranch> {
	private String id = "", name = "";
	private double baseKva = 100000.0;
	private final EList<TBus> busList = new BasicEList<>();
	private final EList<TBranch> branchList = new BasicEList<>();
	private final EList<Branch> specialBranchList = new BasicEList<>();
	private final Map<String, TBus> busMap = new HashMap<>();
	private final Map<String, Branch> branchMap = new HashMap<>();
	private final Map<String, Complex> equivGenLoadCache = new HashMap<>();
	private final Hashtable<String, Object> subStationInfo = new Hashtable<>();

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public double getBaseKva() { return baseKva; }
	public void setBaseKva(double kva) { this.baseKva = kva; }

	public EList<TBus> getBusList() { return busList; }
	public EList<TBranch> getBranchList() { return branchList; }
	/** HVDC lines (and any other non-AC branch). */
	public EList<Branch> getSpecialBranchList() { return specialBranchList; }
	/** Bus id -> equivalent injection (per unit) of the HVDC lines at the bus. */
	public Map<String, Complex> getEquivGenLoadCache() { return equivGenLoadCache; }
	/** Station info by physical bus name. */
	public Hashtable<String, Object> getSubStationInfo() { return subStationInfo; }

	public TBus getBus(String id) { return busMap.get(id); }

	@SuppressWarnings("unchecked")
	public TBranch getBranch(String id) {
		Branch b = branchMap.get(id);
		return b instanceof AclfBranch ? (TBranch) b : null;
	}

	/** Any branch by id, AC or special. */
	public Branch getAnyBranch(String id) { return branchMap.get(id); }

	/** Adds the bus under its id (a bus already held under that id is replaced in the lookup). */
	public void addBus(TBus bus) {
		bus.setNetwork(this);
		busList.add(bus);
		busMap.put(bus.getId(), bus);
	}

	/** Adds a branch with the circuit id it holds (see addBranch with cirId). */
	public void addBranch(Branch branch, String fromId, String toId) throws InterpssException {
		addBranch(branch, fromId, toId, branch.getCircuitNumber());
	}

	/**
	 * Connects the branch to the two buses and gives it the id "fromId->toId(cirId)"; a null
	 * cirId takes the first of "1", "2", ... not yet used between these buses. AC branches go to
	 * the branch list, others (HVDC lines) to the special branch list.
	 */
	@SuppressWarnings("unchecked")
	public void addBranch(Branch branch, String fromId, String toId, String cirId) throws InterpssException {
		TBus from = getBus(fromId), to = getBus(toId);
		if (from == null || to == null)
			throw new InterpssException("Bus not found in the network: " + (from == null ? fromId : toId));
		for (int n = 1; cirId == null; n++)
			if (!branchMap.containsKey(NetUtilFunc.ToBranchId.f(fromId, toId, "" + n)))
				cirId = "" + n;
		String id = NetUtilFunc.ToBranchId.f(fromId, toId, cirId);
		if (branchMap.containsKey(id))
			throw new InterpssException("Branch already in the network: " + id);
		branch.setCircuitNumber(cirId);
		branch.setId(id);
		branch.setFromBus(from);
		branch.setToBus(to);
		from.getBranchList().add(branch);
		to.getBranchList().add(branch);
		if (branch instanceof AclfBranch)
			branchList.add((TBranch) branch);
		else
			specialBranchList.add(branch);
		branchMap.put(id, branch);
	}

	/** Numbers the buses 1, 2, ... in list order. */
	public void arrangeBusNumber() {
		int n = 0;
		for (TBus bus : busList)
			bus.setNumber(++n);
	}

	/** The largest mismatch (by magnitude) over the active buses, per unit. */
	public Complex maxMismatch(AclfMethod method) {
		Complex max = Complex.ZERO;
		for (TBus bus : busList) {
			if (!bus.isActive())
				continue;
			Complex mis = bus.mismatch(method);
			if (mis.abs() > max.abs())
				max = mis;
		}
		return max;
	}
}
