package cn.sg.adapter.lmodel.psasp.cache;

import cn.sg.adapter.lmodel.psasp.odm.mapper.BasePSASPDataMapper;
import cn.sg.adapter.lmodel.psasp.odm.mapper.DcLineDataMapper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ieee.odm.common.ODMException;
import org.ieee.odm.model.aclf.AclfModelParser;

/**
 * Caches the DC-line records of a multi-HVDC file (LF.ML4: records of several HVDC lines, each in
 * the LF.L4 layout, the records of one line, i.e. of one rectifier and inverter bus pair,
 * together) and exports them as one LF.L4 file.
 */
public class PSASPMultiHVDCDataCacher extends BasePSASPDataMapper {
	/** HVDC line "I_No->J_No" -> its records, as read. */
	private Map<String, List<String>> hvdcLineRecords = new LinkedHashMap<>();
	/** Checks each record's fields as PSASPODMAdapter reads them from LF.L4. */
	private AclfModelParser checkParser = new AclfModelParser();
	private DcLineDataMapper dcLineMapper = new DcLineDataMapper(null, checkParser);

	public PSASPMultiHVDCDataCacher(String filename, AclfModelParser parser) {
		super(filename, parser);
	}

	@Override
	public void mapInputLine(String line) throws ODMException {
		dcLineMapper.mapInputLine(line);
		lineCnt++;
		AclfModelParser.DcLineRecord rec = checkParser.getDcLineList().get(checkParser.getDcLineList().size() - 1);
		hvdcLineRecords.computeIfAbsent(rec.fromNo + "->" + rec.toNo, k -> new ArrayList<>()).add(line.trim());
	}

	/** Writes the cached records, line by line, into dir/LF.L4 (GB18030), creating dir. */
	public void exportFile(String dir) throws IOException {
		File outDir = new File(dir);
		outDir.mkdirs();
		List<String> lines = new ArrayList<>();
		hvdcLineRecords.values().forEach(lines::addAll);
		File out = new File(outDir, "LF.L4");
		Files.write(out.toPath(), lines, Charset.forName("GB18030"));
		System.out.println(hvdcLineRecords.size() + " HVDC lines, " + lines.size() + " DC line records exported to " + out.getPath());
	}
}
