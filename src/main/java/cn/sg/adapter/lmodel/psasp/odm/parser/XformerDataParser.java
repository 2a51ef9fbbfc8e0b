package cn.sg.adapter.lmodel.psasp.odm.parser;

/** LF.L3 transformer record: R, X, I-side ratio K and magnetising G, B per unit. */
public class XformerDataParser extends BasePSASPDataParser {
	@Override
	public String[] getMetadata() {
		return new String[] { "Status", "I_No", "J_No", "ID_No", "Name", "R", "X", "K", "G", "B" };
	}
}
