/*
 * Reads a GB18030-encoded text file of tagged tables into an ordered model: a CimeFile holding
 * CimeFileNode tables, each with English and Chinese column titles and CimeFileRow records keyed
 * by English title. The public parseFile methods scan for opening tags and then hand the shared
 * reader to parseCimeFileNode. That method consumes the two title lines and calls
 * parseCimeFileRow, which reads rows through the closing tag. The outer loop then resumes after
 * the table. The model classes have private constructors, so only this parser creates them.
 */
package cn.sg.adapter.lmodel.cime.parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.ieee.odm.common.IFileReader;
import org.ieee.odm.common.ODMException;
import org.ieee.odm.common.ODMTextFileReader;

/** 
 * Cime文件解析器
 *
 */
public final class CimeFileParser {
	/**
	 * 解析文件的所有表
	 * @param fileName Cime文件路径
	 * @return {@link CimeFile} Cime文件对象
	 * @throws ODMException
	 */
	public static final CimeFile parseFile(String fileName) throws ODMException {
		CimeFile cime = new CimeFile();
		try (IFileReader reader = getFileReader(fileName)) {
			String line = null;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Each "<!" line overwrites the previous one, so only the last is kept as the
				// header. This test must come before the "<" test because both prefixes start with
				// '<'.
				if (line.startsWith("<!")) {
					cime.setHeader(line);
				} else if (line.startsWith("<")) {
					String nodeName = getNodeName(line);
					CimeFileNode node = new CimeFileNode();
					node.setNodeName(nodeName);
					// A repeated table name replaces the earlier node in the map.
					cime.addCimeFileNode(node);
					// Consumes the table through its closing tag, so the next line read here
					// follows the table.
					parseCimeFileNode(node, reader);
				}
			}
		}
		return cime;
	}

	/**
	 * 指定表名解析Cime文件的表的数据
	 * @param fileName Cime文件路径
	 * @param nodeNames Cime文件的表名
	 * @return {@link CimeFile} Cime文件对象
	 * @throws ODMException
	 */
	public static final CimeFile parseFile(String fileName, String... nodeNames) throws ODMException {
		CimeFile cime = new CimeFile();
		try (IFileReader reader = getFileReader(fileName)) {
			Set<String> nodeNameSet = Arrays.asList(nodeNames).stream().filter(str -> str != null && !"".equals(str))
					.collect(Collectors.toSet());
			// Null or empty names are filtered out and duplicates collapse in the set, so a
			// smaller set means an invalid or repeated argument. For example, ("Bus","Bus") gives
			// a set of one against a length of two.
			if (nodeNameSet.size() != nodeNames.length) {
				throw new ODMException("Cime file need node repeated or is not valid.");
			}
			String line = null;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("<!")) {
					cime.setHeader(line);
				} else if (line.startsWith("<")) {
					String nodeName = getNodeName(line);
					// Tables that were not requested are not consumed here. Their lines pass
					// through this loop: lines not starting with '<' are ignored, and the closing
					// tag yields a name beginning with '/'.
					if (nodeNameSet.contains(nodeName)) {
						CimeFileNode node = new CimeFileNode();
						node.setNodeName(nodeName);
						cime.addCimeFileNode(node);
						parseCimeFileNode(node, reader);
					}
				}
			}
			// Every requested name must have been met in the file; otherwise all missing names are
			// reported together.
			Set<String> notExistNode = nodeNameSet.parallelStream().filter(str -> !cime.existCimeFileNode(str))
					.collect(Collectors.toSet());
			if (notExistNode.size() > 0) {
				throw new ODMException("Cime file has not exist node" + notExistNode + ".");
			}
		}
		return cime;
	}

	private static void parseCimeFileNode(CimeFileNode node, IFileReader reader) throws ODMException {
		String enTitleLine = reader.readLine();
		String cnTitleLine = reader.readLine();
		if (enTitleLine == null || cnTitleLine == null) {
			throw new ODMException("Cime file table node " + node.getNodeName() + " header error! no En or Cn title.");
		}
		enTitleLine = enTitleLine.trim();
		cnTitleLine = cnTitleLine.trim();
		List<String> enTitles = splitColumn(enTitleLine);
		List<String> cnTitles = splitColumn(cnTitleLine);
		if (enTitles.size() != cnTitles.size()) {
			throw new ODMException("Cime file table node " + node.getNodeName()
					+ " header error!En title and Cn title column nums not same.");
		}
		// Column 0 of each title line is skipped as a line marker, like column 0 of data rows.
		// Index i of the English list pairs with index i of the Chinese list.
		for (int i = 1; i < enTitles.size(); i++) {
			node.setTitleEn(enTitles.get(i));
			node.setTitleCn(cnTitles.get(i));
		}
		parseCimeFileRow(node, reader);
	}

	private static void parseCimeFileRow(CimeFileNode node, IFileReader reader) throws ODMException {
		String line = "";
		// A line is a data row only if its very first character is '#', and only a line starting
		// with "</" ends the table. Both tests run on the untrimmed line, and any other line is
		// skipped. Reaching end of file first is an error.
		do {
			line = reader.readLine();
			if (line == null) {
				throw new ODMException("Cime file table node " + node.getNodeName() + " row parse error!no end tag</"
						+ node.getNodeName() + ">.");
			}
			if (line.startsWith("#")) {
				line = line.trim();
				parseCimeFileRow(node, line);
			}
		} while (!line.startsWith("</"));
	}

	private static void parseCimeFileRow(CimeFileNode node, String line) throws ODMException {
		List<String> columns = splitColumn(line);
		CimeFileRow row = new CimeFileRow();
		// The row is attached before the column check, so on a mismatch the node already holds it
		// when the exception aborts the parse.
		node.addRow(row);
		List<String> titlesEn = node.getTitlesEn();
		// Values pair with titles by position after dropping column 0. For example, titles [id,
		// name] and the line "# 1 'A'" give three columns; 3-1 = 2 matches, so id maps to 1 and
		// name maps to 'A'.
		if (columns.size() - 1 != titlesEn.size()) {
			throw new ODMException("Cime file table node " + node.getNodeName() + " row error!line[" + line
					+ "]and header column nums not same.");
		}
		for (int i = 1; i < columns.size(); i++) {
			row.setValue(titlesEn.get(i - 1), columns.get(i));
		}
	}

	private static List<String> splitColumn(String line) {
		// Splits on single whitespace characters and drops the empty pieces that runs of spaces or
		// tabs produce, so a value cannot itself contain whitespace.
		return Arrays.asList(line.split("\\s")).stream().filter(string -> !string.isEmpty())
				.collect(Collectors.toList());
	}

	private static String getNodeName(String line) {
		// Takes the text between the first character and the first '>', then cuts at "::" or else
		// at the first whitespace. For example, "<Bus::A k=v>" gives "Bus" and "<Line k=v>" gives
		// "Line". A tag line with no '>' makes substring throw.
		String content = line.substring(1, line.indexOf(">"));
		if (content.contains("::")) {
			return content.substring(0, content.indexOf("::"));
		}
		return content.split("\\s")[0];
	}

	private static IFileReader getFileReader(String fileName) throws ODMException {
		try {
			File file = new File(fileName);
			InputStream stream = new FileInputStream(file);
			// File-open and charset failures are rethrown as ODMException carrying the original
			// exception's text.
			BufferedReader din = new BufferedReader(new InputStreamReader(stream, "GB18030"));
			return new ODMTextFileReader(din);
		} catch (FileNotFoundException | UnsupportedEncodingException e) {
			throw new ODMException(e.toString());
		}
	}

	/** 
	 * Cime文件对象
	 *
	 */
	public final static class CimeFile {
		private String header;
		/**
		 * Insertion-ordered, so tables iterate in file order.
		 */
		private LinkedHashMap<String, CimeFileNode> nodes;

		private CimeFile() {
			super();
			this.nodes = new LinkedHashMap<String, CimeFileNode>();
		}

		public String getHeader() {
			return header;
		}

		public void setHeader(String header) {
			this.header = header;
		}

		public boolean existCimeFileNode(String nodeName) {
			return nodes.containsKey(nodeName);
		}

		public CimeFileNode getCimeFileNode(String nodeName) throws ODMException {
			if (existCimeFileNode(nodeName)) {
				return nodes.get(nodeName);
			} else {
				throw new ODMException("CimeFileNode " + nodeName + " not found.");
			}
		}

		public void addCimeFileNode(CimeFileNode node) {
			this.nodes.put(node.getNodeName(), node);
		}

		@Override
		public String toString() {
			return nodes.toString();
		}

	}

	/** 
	 * Cime文件表节点
	 *
	 */
	public final static class CimeFileNode {
		private String nodeName;
		private List<String> titlesEn;
		private List<String> titlesCn;
		/**
		 * English and Chinese titles share this one map, each mapped to its column index.
		 */
		private Map<String, Integer> titleIndexMap;
		private List<CimeFileRow> rows;

		private CimeFileNode() {
			super();
			this.titlesEn = new ArrayList<>();
			this.titlesCn = new ArrayList<>();
			this.titleIndexMap = new HashMap<>();
			this.rows = new ArrayList<>();
		}

		public String getNodeName() {
			return nodeName;
		}

		public void setNodeName(String nodeName) {
			this.nodeName = nodeName;
		}

		public List<String> getTitlesEn() {
			return titlesEn;
		}

		public void setTitleEn(String titleEn) throws ODMException {
			// The duplicate check runs against the shared map, so an English title equal to an
			// earlier Chinese title is also rejected. Chinese titles are never checked and may
			// overwrite an English title's index.
			if (existTitle(titleEn)) {
				throw new ODMException("Field En title [" + titleEn + "] is repeated in CimeFileNode " + nodeName);
			}
			this.titlesEn.add(titleEn);
			this.titleIndexMap.put(titleEn, titlesEn.size() - 1);
		}

		public List<String> getTitlesCn() {
			return titlesCn;
		}

		public void setTitleCn(String titleCn) {
			this.titlesCn.add(titleCn);
			this.titleIndexMap.put(titleCn, titlesCn.size() - 1);
		}

		public Map<String, Integer> getTitleIndexMap() {
			return titleIndexMap;
		}

		public boolean existTitle(String title) {
			return titleIndexMap.containsKey(title);
		}

		public List<CimeFileRow> getRows() {
			return rows;
		}

		public void addRow(CimeFileRow row) {
			// Sets the back-reference so a row can reach its table.
			row.setCimeNode(this);
			this.rows.add(row);
		}

		@Override
		public String toString() {
			return titlesEn.toString();
		}

	}

	/** 
	 * Cime文件表行
	 *
	 */
	public final static class CimeFileRow {
		private CimeFileNode cimeNode;
		private LinkedHashMap<String, String> fieldTable;

		private CimeFileRow() {
			super();
			this.fieldTable = new LinkedHashMap<String, String>();
		}

		public CimeFileNode getCimeNode() {
			return cimeNode;
		}

		public void setCimeNode(CimeFileNode cimeNode) {
			this.cimeNode = cimeNode;
		}

		public void setValue(String fieldName, String value) {
			this.fieldTable.put(fieldName, value);
		}

		public boolean existField(String fieldName) {
			// Returns false for an unknown field instead of throwing, unlike getString.
			return this.fieldTable.get(fieldName) != null;
		}

		public String getString(String fieldName) throws ODMException {
			String field = this.fieldTable.get(fieldName);
			if (field == null) {
				throw new ODMException("Field " + fieldName + " not found");
			}
			return field;
		}

		public String getStringNoSingleQuotes(String fieldName) throws ODMException {
			String field = this.fieldTable.get(fieldName);
			if (field == null) {
				throw new ODMException("Field " + fieldName + " not found");
			}
			// Removes every single quote, not just surrounding ones.
			return field.replace("'", "");
		}

		public double getDouble(String fieldName) throws ODMException {
			// Malformed numbers throw the unchecked NumberFormatException, not ODMException; the
			// same holds for getInt.
			return Double.parseDouble(getString(fieldName));
		}

		public int getInt(String fieldName) throws ODMException {
			return Integer.parseInt(getString(fieldName));
		}

		@Override
		public String toString() {
			return fieldTable.toString();
		}

	}
}
