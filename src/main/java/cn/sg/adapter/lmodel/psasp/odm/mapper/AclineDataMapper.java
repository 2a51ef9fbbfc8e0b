package cn.sg.adapter.lmodel.psasp.odm.mapper;

import cn.sg.adapter.lmodel.psasp.odm.parser.AclineDataParser;

import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.AclfModelParser;

/** LF.L2: one AC line per record. */
public class AclineDataMapper extends BasePSASPDataMapper {
	public AclineDataMapper(String filename, AclfModelParser parser) {
		super(filename, parser);
		this.dataParser = new AclineDataParser();
	}

	@Override
	public void mapInputLine(String line) throws ODMException {
		dataParser.parseFields(line);
		lineCnt++;
		AclfModelParser.LineRecord rec = new AclfModelParser.LineRecord();
		mapBranchFields(rec);
		rec.r = dataParser.getDouble("R");
		rec.x = dataParser.getDouble("X");
		rec.halfB = dataParser.getDouble("B_Half");
		parser.getLineList().add(rec);
	}
}
