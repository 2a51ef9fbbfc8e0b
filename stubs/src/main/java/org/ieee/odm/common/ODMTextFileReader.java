/*
 * Stand-in for the ODM library's text file reader (org.ieee.odm.common), which no registry
 * serves: an IFileReader over a BufferedReader; read errors become ODMException.
 */
package org.ieee.odm.common;

import java.io.BufferedReader;
import java.io.IOException;

public class ODMTextFileReader implements IFileReader {
	private final BufferedReader din;

	public ODMTextFileReader(BufferedReader din) {
		this.din = din;
	}

	@Override
	public String readLine() throws ODMException {
		try {
			String line = din.readLine();
			if (line == null)
				din.close();
			return line;
		} catch (IOException e) {
			throw new ODMException(e.toString(), e);
		}
	}

	@Override
	public void close() throws ODMException {
		try {
			din.close();
		} catch (IOException e) {
			throw new ODMException(e.toString(), e);
		}
	}
}
