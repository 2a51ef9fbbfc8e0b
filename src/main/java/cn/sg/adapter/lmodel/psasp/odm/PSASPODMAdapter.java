package cn.sg.adapter.lmodel.psasp.odm;

import cn.sg.adapter.lmodel.psasp.odm.mapper.AclineDataMapper;
import cn.sg.adapter.lmodel.psasp.odm.mapper.BasePSASPDataMapper;
import cn.sg.adapter.lmodel.psasp.odm.mapper.BusDataMapper;
import cn.sg.adapter.lmodel.psasp.odm.mapper.DcLineDataMapper;
import cn.sg.adapter.lmodel.psasp.odm.mapper.GenDataMapper;
import cn.sg.adapter.lmodel.psasp.odm.mapper.LoadDataMapper;
import cn.sg.adapter.lmodel.psasp.odm.mapper.XformerDataMapper;

import java.io.File;
import java.util.function.Function;

import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.AclfModelParser;

/**
 * Parses the load-flow data files of a PSASP case folder (LF.L1 buses, LF.L2 AC lines, LF.L3
 * transformers, LF.L4 DC lines, LF.L5 generators, LF.L6 loads) into an AclfModelParser. The three
 * versions share one layout; a file the folder lacks gives no records of its kind.
 */
public class PSASPODMAdapter {
	public enum Version {
		V5_x, V6_x, V7_x
	}

	private String dir;
	private Version version;
	/** Third constructor argument: no caller says what it selects; it is kept and not used. */
	private boolean option;
	private boolean includeXfrMagZ = false;
	private AclfModelParser parser = new AclfModelParser();

	public PSASPODMAdapter(String dir, Version version, boolean option) {
		this.dir = dir;
		this.version = version;
		this.option = option;
	}

	/** Whether transformer magnetising G, B enter the model; off unless set before parsing. */
	public void setIncludeXfrMagZ(boolean includeXfrMagZ) {
		this.includeXfrMagZ = includeXfrMagZ;
	}

	public void parseInputFile() throws ODMException {
		if (!new File(dir).isDirectory())
			throw new ODMException("PSASP case folder not found: " + dir);
		parser = new AclfModelParser();
		mapIfPresent("LF.L1", f -> new BusDataMapper(f, parser));
		mapIfPresent("LF.L2", f -> new AclineDataMapper(f, parser));
		mapIfPresent("LF.L3", f -> new XformerDataMapper(f, parser, includeXfrMagZ));
		mapIfPresent("LF.L4", f -> new DcLineDataMapper(f, parser));
		mapIfPresent("LF.L5", f -> new GenDataMapper(f, parser));
		mapIfPresent("LF.L6", f -> new LoadDataMapper(f, parser));
	}

	public AclfModelParser getModel() {
		return parser;
	}

	private void mapIfPresent(String name, Function<String, BasePSASPDataMapper> mapper) throws ODMException {
		File file = new File(dir, name);
		if (file.isFile())
			mapper.apply(file.getPath()).mapInputData();
	}
}
