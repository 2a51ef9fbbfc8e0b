/*
 * Splits one comma-separated transformer result line and stores each trimmed field by position, so
 * field 0 is read as I_No and field 9 as IDName.
 */
package cn.sg.adapter.lmodel.psasp.result.parser;

import org.ieee.odm.adapter.AbstractDataFieldParser;
import org.ieee.odm.common.ODMException;

public class XformerResultParser extends AbstractDataFieldParser {
	@Override
	public String[] getMetadata() {
		return new String[] { "I_No", "J_No", "ID_No", "Pi", "Qi", "Pj", "Qj", "Pm", "Qm", "IDName" };
	}

	@Override
	public void parseFields(String strLine) throws ODMException {
		String[] strAry = strLine.split(",");
		for (int cnt = 0; cnt < strAry.length; cnt++)
			this.setValue(cnt, strAry[cnt].trim());
	}
}
