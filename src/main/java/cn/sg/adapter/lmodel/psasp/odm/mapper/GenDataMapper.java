package cn.sg.adapter.lmodel.psasp.odm.mapper;

import cn.sg.adapter.lmodel.psasp.odm.parser.GenDataParser;

import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.AclfModelParser;

/** LF.L5: one generator per record. */
public class GenDataMapper extends BasePSASPDataMapper {
	public GenDataMapper(String filename, AclfModelParser parser) {
		super(filename, parser);
		this.dataParser = new GenDataParser();
	}

	@Override
	public void mapInputLine(String line) throws ODMException {
		dataParser.parseFields(line);
		lineCnt++;
		AclfModelParser.GenRecord rec = new AclfModelParser.GenRecord();
		rec.inService = inService();
		rec.busNo = dataParser.getInt("Bus_No");
		rec.type = dataParser.getInt("Type");
		if (rec.type < 0 || rec.type > 2)
			throw new ODMException("Generator type " + rec.type + " is not 0 (swing), 1 (PQ) or 2 (PV)");
		rec.p = dataParser.getDouble("P");
		rec.q = dataParser.getDouble("Q");
		rec.vSet = dataParser.getDouble("V");
		rec.angleDeg = dataParser.getDouble("Angle");
		rec.qMax = dataParser.getDouble("Qmax");
		rec.qMin = dataParser.getDouble("Qmin");
		parser.getGenList().add(rec);
	}
}
