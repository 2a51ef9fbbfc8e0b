package cn.sg.adapter.lmodel.psasp.odm.parser;

/**
 * LF.L4 two-terminal DC line record: R in ohm, power order in MW, DC voltage in kV, converter
 * power factors, then the rectifier and inverter transformers (I, J, circuit number).
 */
public class DcLineDataParser extends BasePSASPDataParser {
	@Override
	public String[] getMetadata() {
		return new String[] { "Status", "I_No", "J_No", "ID_No", "Name", "R_Ohm", "P_MW", "Vdc_kV",
				"Cos_Rec", "Cos_Inv", "RecXfr_I", "RecXfr_J", "RecXfr_ID", "InvXfr_I", "InvXfr_J", "InvXfr_ID" };
	}
}
