/*
 * Reads a bus result file line by line and compares each listed voltage magnitude with the
 * matching active bus of a given AclfNetwork. It keeps the largest difference and that bus's id,
 * and prints every bus whose difference exceeds 0.001.
 */
package cn.sg.adapter.lmodel.psasp.result.tool;

import cn.sg.adapter.lmodel.psasp.odm.mapper.BasePSASPDataMapper;
import cn.sg.adapter.lmodel.psasp.result.parser.BusResultParser;

import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;

import org.ieee.odm.common.ODMException;

public class LFResultComparator extends BasePSASPDataMapper {
	public AclfNetwork aclfNet = null;
	public double maxMismatch = 0.0;
	public String maxMismatchBusID;

	public LFResultComparator(String filename, AclfNetwork aclfNetwork) {
		super(filename, null);
		this.dataParser = new BusResultParser();
		this.aclfNet = aclfNetwork;
	}

	@Override
	public void mapInputLine(String line) throws ODMException {
		this.dataParser.parseFields(line);
		lineCnt++;
		// Rows whose BusID field is the text "null" are skipped.
		if (!"null".equals(dataParser.getString("BusID"))) {
			// Network bus ids are "Bus" plus the integer id, so BusID 12 is looked up as "Bus12".
			String id = "Bus" + dataParser.getInt("BusID");
			AclfBus bus = this.aclfNet.getBus(id);
			// Buses missing from the network or inactive are left out of the comparison.
			if (bus != null && bus.isActive()) {
				double mismatch = Math.abs(bus.getVoltageMag() - dataParser.getDouble("Mag"));
				if (mismatch > this.maxMismatch) {
					this.maxMismatch = mismatch;
					this.maxMismatchBusID = bus.getId();
				}
				if (mismatch > 0.001)
					System.out.println(bus.getId() + "   " + bus.getName() + ":" + mismatch);
			}
		}
	}
}
