package cn.sg.adapter.lmodel.cime.parser;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.ieee.odm.common.ODMException;
import org.junit.Test;

import cn.sg.adapter.lmodel.cime.parser.CimeFileParser.CimeFile;
import cn.sg.adapter.lmodel.cime.parser.CimeFileParser.CimeFileNode;

public class CimeFileParserTest {
	private static final String FILE = "<!System=OMS Version=1.0 Code=GB18030 Data=1.0!>\n"
			+ "<Bus::湖南 date='2020-01-01'>\n"
			+ "@  id  name   kv\n"
			+ "/@ 编号 名称 电压\n"
			+ "#  1  '湘江.母线'  220.0\n"
			+ "#  2  B2  110\n"
			+ "</Bus::湖南>\n"
			+ "<ACLine>\n"
			+ "@ id name\n"
			+ "/@ 编号 名称\n"
			+ "# 7 '线路甲'\n"
			+ "</ACLine>\n";

	private static String write(String text) throws Exception {
		File f = File.createTempFile("cime", ".txt");
		f.deleteOnExit();
		Files.write(f.toPath(), text.getBytes(Charset.forName("GB18030")));
		return f.getPath();
	}

	/** Files this JVM holds open, as Linux lists them. */
	private static int openFiles() {
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void parsesWholeFile() throws Exception {
		CimeFile cime = CimeFileParser.parseFile(write(FILE));
		assertEquals("<!System=OMS Version=1.0 Code=GB18030 Data=1.0!>", cime.getHeader());
		CimeFileNode bus = cime.getCimeFileNode("Bus");
		assertEquals("[id, name, kv]", bus.getTitlesEn().toString());
		assertEquals("[编号, 名称, 电压]", bus.getTitlesCn().toString());
		assertEquals(2, bus.getRows().size());
		assertEquals("'湘江.母线'", bus.getRows().get(0).getString("name"));
		assertEquals("湘江.母线", bus.getRows().get(0).getStringNoSingleQuotes("name"));
		assertEquals(110.0, bus.getRows().get(1).getDouble("kv"), 0.0);
		assertEquals(7, cime.getCimeFileNode("ACLine").getRows().get(0).getInt("id"));
	}

	@Test
	public void parsesNamedTablesOnly() throws Exception {
		String file = write(FILE);
		CimeFile cime = CimeFileParser.parseFile(file, "ACLine");
		assertFalse(cime.existCimeFileNode("Bus"));
		assertEquals("线路甲", cime.getCimeFileNode("ACLine").getRows().get(0).getStringNoSingleQuotes("name"));
		assertThrows(ODMException.class, () -> CimeFileParser.parseFile(file, "ACLine", "Unit"));
		int open = openFiles();
		assertThrows(ODMException.class, () -> CimeFileParser.parseFile(file, "Bus", "Bus"));
		assertEquals(open, openFiles());
	}

	@Test
	public void rejectsBadRowsAndUnclosedTables() throws Exception {
		String badRow = write(FILE.replace("B2  110", "B2"));
		int open = openFiles();
		assertThrows(ODMException.class, () -> CimeFileParser.parseFile(badRow));
		assertEquals(open, openFiles());
		assertThrows(ODMException.class, () -> CimeFileParser.parseFile(write(FILE.replace("</ACLine>\n", ""))));
	}
}
