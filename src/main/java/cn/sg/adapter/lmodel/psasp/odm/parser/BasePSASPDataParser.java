package cn.sg.adapter.lmodel.psasp.odm.parser;

import org.ieee.odm.adapter.AbstractDataFieldParser;
import org.ieee.odm.common.ODMException;

/**
 * Base of the PSASP data-file field parsers: a record is split on commas, each field trimmed and
 * its single quotes dropped ('BUS3' gives BUS3), then stored by position in getMetadata order.
 */
public abstract class BasePSASPDataParser extends AbstractDataFieldParser {
	@Override
	public void parseFields(String strLine) throws ODMException {
		String[] strAry = strLine.split(",");
		for (int cnt = 0; cnt < strAry.length; cnt++)
			this.setValue(cnt, strAry[cnt].trim().replace("'", ""));
	}
}
