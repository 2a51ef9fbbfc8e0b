package cn.sg.adapter.lmodel.psasp.result;

import cn.sg.adapter.lmodel.psasp.odm.mapper.BasePSASPDataMapper;
import cn.sg.adapter.lmodel.psasp.result.mapper.PStationDataMapper;
import cn.sg.adapter.lmodel.psasp.result.parser.BusResultParser;
import cn.sg.adapter.lmodel.psasp.result.parser.DcLineResultParser;
import cn.sg.adapter.lmodel.psasp.result.parser.LineResultParser;
import cn.sg.adapter.lmodel.psasp.result.parser.XformerResultParser;

import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.aclf.hvdc.LccConverter;

import java.io.File;

import org.apache.commons.math3.complex.Complex;
import org.ieee.odm.adapter.AbstractDataFieldParser;
import org.ieee.odm.common.ODMException;

/**
 * Maps the PSASP load-flow results of a case folder onto a network imported from that case:
 * LF.LP1 bus voltages, LF.LP2 AC line flows, LF.LP3 transformer flows, LF.LP4 DC line results.
 * <ul>
 * <li>VoltOnly: bus voltage magnitudes and angles from LF.LP1.</li>
 * <li>Volt_DCLine: the voltages, then each in-service DC line's converter powers from LF.LP4; the
 * power a line draws at each terminal bus is added into the network's equivalent gen/load cache,
 * so that with the line off, the bus mismatch less the cached value is the mismatch with it in;
 * and the station file (LF.STATION), where the folder has one, into the network's station info.</li>
 * <li>CompareBranch: the voltages, then the AC line and transformer flows computed from them are
 * compared with LF.LP2 and LF.LP3; branches differing by more than CompareErr are printed.</li>
 * </ul>
 */
public class LFResultAdapter<TBus extends AclfBus, TNet extends AclfNetwork> {
	public enum ResultType {
		VoltOnly, Volt_DCLine, CompareBranch
	}

	/** Largest difference (pu, of a branch end's P + jQ) that CompareBranch does not print. */
	public static double CompareErr = 0.01;

	private String dir;
	private TNet aclfNet;
	private ResultType type;
	private int compared, differing;

	public LFResultAdapter(String dir, TNet aclfNet) {
		this(dir, aclfNet, ResultType.VoltOnly);
	}

	public LFResultAdapter(String dir, TNet aclfNet, ResultType type) {
		this.dir = dir;
		this.aclfNet = aclfNet;
		this.type = type;
	}

	public void mapInputData() throws ODMException {
		new RowMapper(file("LF.LP1"), new BusResultParser()) {
			@Override
			void mapRow(AbstractDataFieldParser row) throws ODMException {
				// rows whose BusID is the text "null" carry no bus, as LFResultComparator reads them
				if ("null".equals(row.getString("BusID")))
					return;
				AclfBus bus = aclfNet.getBus("Bus" + row.getInt("BusID"));
				if (bus != null) {
					bus.setVoltageMag(row.getDouble("Mag"));
					bus.setVoltageAng(Math.toRadians(row.getDouble("Ang")));
				}
			}
		}.mapInputData();

		if (type == ResultType.Volt_DCLine) {
			new RowMapper(file("LF.LP4"), new DcLineResultParser()) {
				@Override
				void mapRow(AbstractDataFieldParser row) throws ODMException {
					HvdcLine2TLCC<AclfBus> hvdc = aclfNet.getHvdcLine2T(branchId(row));
					if (hvdc != null && hvdc.isActive()) {
						setConverterPower(hvdc.getRectifier(), hvdc.getRectifier2(),
								new Complex(row.getDouble("Pr"), row.getDouble("Qr")));
						setConverterPower(hvdc.getInverter(), hvdc.getInverter2(),
								new Complex(row.getDouble("Pi"), row.getDouble("Qi")));
						addEquivGenLoad(hvdc, hvdc.getFromBus());
						addEquivGenLoad(hvdc, hvdc.getToBus());
					}
				}
			}.mapInputData();
			// the case's station file, where it has one, gives each physical bus its station
			String stationFile = file(PStationDataMapper.FILE_NAME);
			if (new File(stationFile).isFile())
				new PStationDataMapper(stationFile, aclfNet).mapInputData();
		} else if (type == ResultType.CompareBranch) {
			compared = differing = 0;
			compareBranch(file("LF.LP2"), new LineResultParser());
			compareBranch(file("LF.LP3"), new XformerResultParser());
			System.out.println("Branches compared: " + compared + ", differing by more than CompareErr ("
					+ CompareErr + "): " + differing);
		}
	}

	private void setConverterPower(LccConverter c1, LccConverter c2, Complex power) {
		// a second converter at the end shares the end's power equally
		if (c2 == null)
			c1.setPowerIntoConverter(power);
		else {
			c1.setPowerIntoConverter(power.divide(2.0));
			c2.setPowerIntoConverter(power.divide(2.0));
		}
	}

	private void addEquivGenLoad(HvdcLine2TLCC<AclfBus> hvdc, AclfBus bus) {
		// the bus mismatch counts the converters' power as drawn from the bus; switching the line
		// off adds that power back, so the cache holds it to be subtracted again
		aclfNet.getEquivGenLoadCache().merge(bus.getId(), hvdc.powerIntoConverters(bus), Complex::add);
	}

	private void compareBranch(String filename, AbstractDataFieldParser parser) throws ODMException {
		new RowMapper(filename, parser) {
			@Override
			void mapRow(AbstractDataFieldParser row) throws ODMException {
				String id = branchId(row);
				AclfBranch branch = aclfNet.getBranch(id);
				if (branch == null) {
					System.out.println("Branch " + id + " of " + filename + " not in the network");
					return;
				}
				Complex psaspFrom = new Complex(row.getDouble("Pi"), row.getDouble("Qi"));
				Complex psaspTo = new Complex(row.getDouble("Pj"), row.getDouble("Qj"));
				Complex from = branch.powerFrom2To(), to = branch.powerTo2From();
				double err = Math.max(from.subtract(psaspFrom).abs(), to.subtract(psaspTo).abs());
				compared++;
				if (err > CompareErr) {
					differing++;
					System.out.println("Branch " + id + " " + branch.getName() + ", err: " + err
							+ "\n    PSASP    from->to " + psaspFrom + ", to->from " + psaspTo
							+ "\n    computed from->to " + from + ", to->from " + to);
				}
			}
		}.mapInputData();
	}

	private static String branchId(AbstractDataFieldParser row) throws ODMException {
		return "Bus" + row.getInt("I_No") + "->Bus" + row.getInt("J_No") + "(" + row.getInt("ID_No") + ")";
	}

	private String file(String name) {
		return new File(dir, name).getPath();
	}

	/** Reads a result file row by row with the given field parser. */
	private abstract static class RowMapper extends BasePSASPDataMapper {
		RowMapper(String filename, AbstractDataFieldParser parser) {
			super(filename, null);
			this.dataParser = parser;
		}

		abstract void mapRow(AbstractDataFieldParser row) throws ODMException;

		@Override
		public void mapInputLine(String line) throws ODMException {
			dataParser.parseFields(line);
			lineCnt++;
			mapRow(dataParser);
		}
	}
}
