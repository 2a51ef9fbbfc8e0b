/*
 * Stand-in for the load-flow library's bus zone (com.interpss.core.net), which no registry
 * serves: a zone number and a zone name.
 */
package com.interpss.core.net;

public class Zone {
	private long number;
	private String name;

	public long getNumber() { return number; }
	public void setNumber(long number) { this.number = number; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	@Override
	public String toString() {
		return "Zone " + number + (name == null ? "" : " " + name);
	}
}
