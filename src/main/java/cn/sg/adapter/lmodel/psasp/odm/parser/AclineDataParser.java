package cn.sg.adapter.lmodel.psasp.odm.parser;

/** LF.L2 AC line record: R, X and B/2 per unit. */
public class AclineDataParser extends BasePSASPDataParser {
	@Override
	public String[] getMetadata() {
		return new String[] { "Status", "I_No", "J_No", "ID_No", "Name", "R", "X", "B_Half" };
	}
}
