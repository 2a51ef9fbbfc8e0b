package cn.sg.adapter.lmodel.psasp;

import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfGen;
import com.interpss.core.aclf.AclfNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * Name-to-id lookups of a network imported from a PSASP case: PSASP names its buses, generators
 * and branches, while the network's ids are built from numbers ("Bus5", "8", "Bus8->Bus7(33)").
 */
public class PSASPAclfNetAdapter {
	private Map<String, String> busName2IdLookup = new HashMap<>();
	private Map<String, String> genName2IdLookup = new HashMap<>();
	private Map<String, String> branchName2IdLookup = new HashMap<>();

	public PSASPAclfNetAdapter(AclfNetwork net) {
		for (AclfBus bus : net.getBusList()) {
			busName2IdLookup.put(bus.getName(), bus.getId());
			for (AclfGen gen : bus.getContributeGenList())
				genName2IdLookup.put(gen.getName(), gen.getId());
		}
		for (AclfBranch branch : net.getBranchList())
			branchName2IdLookup.put(branch.getName(), branch.getId());
	}

	public Map<String, String> getBusName2IdLookup() {
		return busName2IdLookup;
	}

	public Map<String, String> getGenName2IdLookup() {
		return genName2IdLookup;
	}

	public Map<String, String> getBranchName2IdLookup() {
		return branchName2IdLookup;
	}
}
