package cn.sg.adapter.lmodel.psasp.odm.mapper;

import cn.sg.adapter.lmodel.psasp.odm.parser.XformerDataParser;

import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.AclfModelParser;

/**
 * LF.L3: one two-winding transformer per record. The magnetising G, B are kept only when the
 * import includes them; otherwise they stay 0.
 */
public class XformerDataMapper extends BasePSASPDataMapper {
	private boolean includeMagZ;

	public XformerDataMapper(String filename, AclfModelParser parser, boolean includeMagZ) {
		super(filename, parser);
		this.dataParser = new XformerDataParser();
		this.includeMagZ = includeMagZ;
	}

	@Override
	public void mapInputLine(String line) throws ODMException {
		dataParser.parseFields(line);
		lineCnt++;
		AclfModelParser.XfrRecord rec = new AclfModelParser.XfrRecord();
		mapBranchFields(rec);
		rec.r = dataParser.getDouble("R");
		rec.x = dataParser.getDouble("X");
		rec.ratio = dataParser.getDouble("K");
		double g = dataParser.getDouble("G"), b = dataParser.getDouble("B");
		if (includeMagZ) {
			rec.magG = g;
			rec.magB = b;
		}
		parser.getXfrList().add(rec);
	}
}
