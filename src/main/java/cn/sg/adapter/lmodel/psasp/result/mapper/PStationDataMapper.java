package cn.sg.adapter.lmodel.psasp.result.mapper;

import cn.sg.adapter.lmodel.psasp.odm.mapper.BasePSASPDataMapper;

import com.interpss.core.aclf.AclfNetwork;

import java.util.LinkedHashMap;
import java.util.Map;

import org.ieee.odm.common.ODMException;

/**
 * Reads a case's station file (LF.STATION, GB18030, one physical station per record:
 * 'station_name', 'physical_bus_name', ...) into the network's station info, which maps each
 * physical bus name to its station's PStation.
 */
public class PStationDataMapper extends BasePSASPDataMapper {
	public static final String FILE_NAME = "LF.STATION";

	/** A physical station: its name and its physical bus names (each with its place, from 1). */
	public static class PStation {
		private String psName;
		private Map<String, Integer> physicalBusNameMap = new LinkedHashMap<>();

		public PStation(String psName) {
			this.psName = psName;
		}

		public String getPsName() {
			return psName;
		}

		public Map<String, Integer> getPhysicalBusNameMap() {
			return physicalBusNameMap;
		}
	}

	private AclfNetwork aclfNet;

	public PStationDataMapper(String filename, AclfNetwork aclfNet) {
		super(filename, null);
		this.aclfNet = aclfNet;
	}

	@Override
	public void mapInputLine(String line) throws ODMException {
		lineCnt++;
		String[] names = line.split(",");
		PStation station = new PStation(names[0].trim().replace("'", ""));
		for (int i = 1; i < names.length; i++) {
			String busName = names[i].trim().replace("'", "");
			if (!busName.isEmpty()) {
				station.getPhysicalBusNameMap().put(busName, i);
				aclfNet.getSubStationInfo().put(busName, station);
			}
		}
	}
}
