/*
 * Stand-in for the ODM library's line reader interface (org.ieee.odm.common), which no registry
 * serves: readLine() gives the next line, or null at the end of the input; close() releases it.
 */
package org.ieee.odm.common;

public interface IFileReader extends AutoCloseable {
	String readLine() throws ODMException;

	@Override
	void close() throws ODMException;
}
