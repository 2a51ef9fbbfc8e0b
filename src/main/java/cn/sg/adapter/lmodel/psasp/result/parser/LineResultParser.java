package cn.sg.adapter.lmodel.psasp.result.parser;

import cn.sg.adapter.lmodel.psasp.odm.parser.BasePSASPDataParser;

/**
 * AC line result record of LF.LP2: from/to bus numbers, line number, the power flowing into the
 * line at the from and at the to end (pu), line name.
 */
public class LineResultParser extends BasePSASPDataParser {
	@Override
	public String[] getMetadata() {
		return new String[] { "I_No", "J_No", "ID_No", "Pi", "Qi", "Pj", "Qj", "IDName" };
	}
}
