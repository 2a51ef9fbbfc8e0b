package cn.sg.adapter.lmodel.psasp.odm.parser;

/** LF.L5 generator record: type 0 swing, 1 PQ, 2 PV; powers and limits per unit. */
public class GenDataParser extends BasePSASPDataParser {
	@Override
	public String[] getMetadata() {
		return new String[] { "Status", "Bus_No", "Type", "P", "Q", "V", "Angle", "Qmax", "Qmin" };
	}
}
