package cn.sg.adapter.lmodel.psasp;

import cn.sg.adapter.lmodel.psasp.odm.mapper.BasePSASPDataMapper;
import cn.sg.adapter.lmodel.psasp.odm.parser.BasePSASPDataParser;

import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;

import java.util.HashMap;
import java.util.Map;

import org.ieee.odm.common.ODMException;

/**
 * Helpers for a network imported from a PSASP case: zone names from the case's zone file, and the
 * physical bus name a PSASP bus name starts with.
 */
public class PSASPSimuModelHelper {
	/**
	 * Reads a zone file (LF.ZONE, GB18030, one zone per record: zone_no, 'zone_name') into a map
	 * zone name -> zone number.
	 */
	public static HashMap<String, Integer> getZoneMap(String zoneFile) throws ODMException {
		HashMap<String, Integer> zoneMap = new HashMap<>();
		new BasePSASPDataMapper(zoneFile, null) {
			{
				dataParser = new BasePSASPDataParser() {
					@Override
					public String[] getMetadata() {
						return new String[] { "Zone_No", "Name" };
					}
				};
			}

			@Override
			public void mapInputLine(String line) throws ODMException {
				dataParser.parseFields(line);
				lineCnt++;
				zoneMap.put(dataParser.getString("Name"), dataParser.getInt("Zone_No"));
			}
		}.mapInputData();
		return zoneMap;
	}

	/**
	 * Names each bus's zone after its zone number; a bus whose number the map lacks keeps no
	 * zone name.
	 */
	public static void setZoneName(AclfNetwork aclfNet, Map<String, Integer> zoneMap) {
		Map<Long, String> no2Name = new HashMap<>();
		zoneMap.forEach((name, no) -> no2Name.put(no.longValue(), name));
		for (AclfBus bus : aclfNet.getBusList())
			bus.getZone().setName(no2Name.get(bus.getZone().getNumber()));
	}

	/**
	 * Splits a PSASP bus name at '.'; element 0 is the physical bus name (the whole name when it
	 * holds no '.').
	 */
	public static String[] splitAclfBusName(String busName) {
		return busName.split("\\.");
	}
}
