package cn.sg.adapter.lmodel.psasp.odm.parser;

/** LF.L6 load record: P, Q per unit. */
public class LoadDataParser extends BasePSASPDataParser {
	@Override
	public String[] getMetadata() {
		return new String[] { "Status", "Bus_No", "P", "Q" };
	}
}
