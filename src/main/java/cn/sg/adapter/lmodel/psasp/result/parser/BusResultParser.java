package cn.sg.adapter.lmodel.psasp.result.parser;

import cn.sg.adapter.lmodel.psasp.odm.parser.BasePSASPDataParser;

/**
 * Bus result record of LF.LP1: bus number, voltage magnitude (pu), voltage angle (deg), bus name.
 */
public class BusResultParser extends BasePSASPDataParser {
	@Override
	public String[] getMetadata() {
		return new String[] { "BusID", "Mag", "Ang", "BusName" };
	}
}
