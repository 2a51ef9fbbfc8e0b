package cn.sg.adapter.lmodel.psasp.odm.mapper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.ieee.odm.adapter.AbstractDataFieldParser;
import org.ieee.odm.common.IFileReader;
import org.ieee.odm.common.ODMException;
import org.ieee.odm.common.ODMTextFileReader;
import org.ieee.odm.model.aclf.AclfModelParser;

/**
 * Reads one PSASP file (GB18030 text) and hands each non-blank line to mapInputLine. Data-file
 * mappers put their records into the parser; result readers pass null for it.
 */
public abstract class BasePSASPDataMapper {
	protected String filename;
	protected AclfModelParser parser;
	protected AbstractDataFieldParser dataParser = null;
	protected int lineCnt = 0;

	public BasePSASPDataMapper(String filename, AclfModelParser parser) {
		this.filename = filename;
		this.parser = parser;
	}

	public abstract void mapInputLine(String line) throws ODMException;

	/** A record that fails to parse raises ODMException naming the file and line. */
	public void mapInputData() throws ODMException {
		IFileReader reader;
		try {
			reader = new ODMTextFileReader(new BufferedReader(
					new InputStreamReader(new FileInputStream(filename), "GB18030")));
		} catch (IOException e) {
			throw new ODMException(e.toString());
		}
		String line;
		int lineNo = 0;
		while ((line = reader.readLine()) != null) {
			lineNo++;
			if (line.trim().isEmpty())
				continue;
			try {
				mapInputLine(line);
			} catch (ODMException e) {
				throw new ODMException(filename + " line " + lineNo + ": " + e.getMessage(), e);
			}
		}
	}

	/** Status field: 0 is out of service, any other integer in service. */
	protected boolean inService() throws ODMException {
		return dataParser.getInt("Status") != 0;
	}

	/** The fields every branch file starts with: status, I, J, circuit number, name. */
	protected void mapBranchFields(AclfModelParser.BranchRecord rec) throws ODMException {
		rec.inService = inService();
		rec.fromNo = dataParser.getInt("I_No");
		rec.toNo = dataParser.getInt("J_No");
		rec.cirNo = dataParser.getInt("ID_No");
		rec.name = dataParser.getString("Name");
	}
}
