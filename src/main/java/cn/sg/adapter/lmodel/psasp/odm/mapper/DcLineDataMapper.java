package cn.sg.adapter.lmodel.psasp.odm.mapper;

import cn.sg.adapter.lmodel.psasp.odm.parser.DcLineDataParser;

import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.AclfModelParser;

/** LF.L4: one two-terminal DC line per record, I the rectifier end and J the inverter end. */
public class DcLineDataMapper extends BasePSASPDataMapper {
	public DcLineDataMapper(String filename, AclfModelParser parser) {
		super(filename, parser);
		this.dataParser = new DcLineDataParser();
	}

	@Override
	public void mapInputLine(String line) throws ODMException {
		dataParser.parseFields(line);
		lineCnt++;
		AclfModelParser.DcLineRecord rec = new AclfModelParser.DcLineRecord();
		mapBranchFields(rec);
		rec.rOhm = dataParser.getDouble("R_Ohm");
		rec.powerMw = dataParser.getDouble("P_MW");
		rec.vdcKv = dataParser.getDouble("Vdc_kV");
		rec.cosRec = dataParser.getDouble("Cos_Rec");
		rec.cosInv = dataParser.getDouble("Cos_Inv");
		rec.recXfr = new int[] { dataParser.getInt("RecXfr_I"), dataParser.getInt("RecXfr_J"), dataParser.getInt("RecXfr_ID") };
		rec.invXfr = new int[] { dataParser.getInt("InvXfr_I"), dataParser.getInt("InvXfr_J"), dataParser.getInt("InvXfr_ID") };
		parser.getDcLineList().add(rec);
	}
}
