package cn.sg.adapter.lmodel.psasp.odm.mapper;

import cn.sg.adapter.lmodel.psasp.odm.parser.BusDataParser;

import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.AclfModelParser;

/** LF.L1: one bus per record. */
public class BusDataMapper extends BasePSASPDataMapper {
	public BusDataMapper(String filename, AclfModelParser parser) {
		super(filename, parser);
		this.dataParser = new BusDataParser();
	}

	@Override
	public void mapInputLine(String line) throws ODMException {
		dataParser.parseFields(line);
		lineCnt++;
		AclfModelParser.BusRecord bus = new AclfModelParser.BusRecord();
		bus.number = dataParser.getInt("Bus_No");
		bus.name = dataParser.getString("Name");
		bus.baseKv = dataParser.getDouble("Base_kV");
		bus.zone = dataParser.getInt("Zone_No");
		bus.area = dataParser.getInt("Area_No");
		parser.getBusList().add(bus);
	}
}
