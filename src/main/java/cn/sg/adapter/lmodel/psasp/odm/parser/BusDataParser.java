package cn.sg.adapter.lmodel.psasp.odm.parser;

/** LF.L1 bus record. */
public class BusDataParser extends BasePSASPDataParser {
	@Override
	public String[] getMetadata() {
		return new String[] { "Bus_No", "Name", "Base_kV", "Zone_No", "Area_No" };
	}
}
