/*
 * Stand-in for the ODM library's field parser base class (org.ieee.odm.adapter), which no
 * registry serves. A subclass names its columns in getMetadata() and fills them in parseFields()
 * with setValue(position, text); getString/getInt/getDouble then read a field by its name.
 */
package org.ieee.odm.adapter;

import java.util.HashMap;
import java.util.Map;

import org.ieee.odm.common.ODMException;

public abstract class AbstractDataFieldParser {
	private final Map<String, String> fieldTable = new HashMap<>();

	public abstract String[] getMetadata();

	public abstract void parseFields(String strLine) throws ODMException;

	/** Stores a value in the column at this position of getMetadata(); extra columns are dropped. */
	protected void setValue(int position, String value) {
		String[] names = getMetadata();
		if (position == 0)
			fieldTable.clear();
		if (position < names.length)
			fieldTable.put(names[position], value);
	}

	public String getString(String name) throws ODMException {
		String s = fieldTable.get(name);
		if (s == null)
			throw new ODMException("Field " + name + " not found");
		return s;
	}

	public int getInt(String name) throws ODMException {
		try {
			return Integer.parseInt(getString(name));
		} catch (NumberFormatException e) {
			throw new ODMException("Field " + name + " is not an integer: " + fieldTable.get(name));
		}
	}

	public double getDouble(String name) throws ODMException {
		try {
			return Double.parseDouble(getString(name));
		} catch (NumberFormatException e) {
			throw new ODMException("Field " + name + " is not a number: " + fieldTable.get(name));
		}
	}
}
