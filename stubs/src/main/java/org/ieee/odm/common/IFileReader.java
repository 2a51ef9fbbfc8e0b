/*
 * Stand-in for the ODM library's line reader interface (org.ieee.odm.common), which no registry
 * serves: readLine() gives the next line, or null at the end of the input.
 */
package org.ieee.odm.common;

public interface IFileReader {
	String readLine() throws ODMException;
}
