package cn.sg.adapter.lmodel.psasp.odm.mapper;

import cn.sg.adapter.lmodel.psasp.odm.parser.LoadDataParser;

import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.AclfModelParser;

/** LF.L6: one constant-power load per record. */
public class LoadDataMapper extends BasePSASPDataMapper {
	public LoadDataMapper(String filename, AclfModelParser parser) {
		super(filename, parser);
		this.dataParser = new LoadDataParser();
	}

	@Override
	public void mapInputLine(String line) throws ODMException {
		dataParser.parseFields(line);
		lineCnt++;
		AclfModelParser.LoadRecord rec = new AclfModelParser.LoadRecord();
		rec.inService = inService();
		rec.busNo = dataParser.getInt("Bus_No");
		rec.p = dataParser.getDouble("P");
		rec.q = dataParser.getDouble("Q");
		parser.getLoadList().add(rec);
	}
}
