package cn.sg.adapter.lmodel.psasp.result.parser;

import cn.sg.adapter.lmodel.psasp.odm.parser.BasePSASPDataParser;

/**
 * DC line result record of LF.LP4: rectifier/inverter bus numbers, line number, the power drawn
 * from the AC system by the rectifier end and by the inverter end (pu, inverter P negative), line
 * name.
 */
public class DcLineResultParser extends BasePSASPDataParser {
	@Override
	public String[] getMetadata() {
		return new String[] { "I_No", "J_No", "ID_No", "Pr", "Qr", "Pi", "Qi", "IDName" };
	}
}
