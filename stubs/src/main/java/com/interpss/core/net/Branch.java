/*
 * Stand-in for the load-flow library's branch base class (com.interpss.core.net), which no
 * registry serves: the common part of AC branches and HVDC lines (id "from->to(cir)", name,
 * number, circuit id, status, end buses). The network sets id and end buses in addBranch().
 */
package com.interpss.core.net;

import com.interpss.core.aclf.BaseAclfBus;

public abstract class Branch {
	private String id = "";
	private String name = "";
	private String circuitNumber;
	private long number;
	private boolean status = true;
	private BaseAclfBus<?, ?> fromBus, toBus;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	/** Circuit id used in the branch id; null lets the network pick the first free "1", "2", ... */
	public String getCircuitNumber() { return circuitNumber; }
	public void setCircuitNumber(String cirId) { this.circuitNumber = cirId; }
	public long getNumber() { return number; }
	public void setNumber(long number) { this.number = number; }
	public boolean isStatus() { return status; }
	public void setStatus(boolean status) { this.status = status; }

	/** In service: status on and both end buses active. */
	public boolean isActive() {
		return status && fromBus != null && fromBus.isActive() && toBus != null && toBus.isActive();
	}

	public BaseAclfBus<?, ?> getFromBus() { return fromBus; }
	public void setFromBus(BaseAclfBus<?, ?> bus) { this.fromBus = bus; }
	public BaseAclfBus<?, ?> getToBus() { return toBus; }
	public void setToBus(BaseAclfBus<?, ?> bus) { this.toBus = bus; }

	public boolean isFromBus(BaseAclfBus<?, ?> bus) { return bus == fromBus; }
	public boolean isToBus(BaseAclfBus<?, ?> bus) { return bus == toBus; }
}
