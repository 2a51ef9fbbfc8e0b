/*
 * Stand-in for the load-flow library's plugin functions (org.interpss), which no registry
 * serves: only AclfParser2AclfNet, which builds an AclfNetwork from a parsed case
 * (AclfModelParser) on a 100 MVA base. Bus ids are "Bus" + number; AC lines, transformers and
 * two-terminal DC lines get the ids "Busi->Busj(no)"; a generator or load takes its bus number
 * as id and its bus's name; out-of-service records are kept, inactive.
 */
package org.interpss;

import org.apache.commons.math3.complex.Complex;
import org.ieee.odm.model.aclf.AclfModelParser;
import org.interpss.mapper.odm.ODMAclfNetMapper;
import org.interpss.numeric.datatype.LimitType;
import org.interpss.numeric.datatype.Unit.UnitType;

import com.interpss.CoreObjectFactory;
import com.interpss.common.exp.InterpssException;
import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfBranchCode;
import com.interpss.core.aclf.AclfBus;
import com.interpss.core.aclf.AclfGen;
import com.interpss.core.aclf.AclfGenCode;
import com.interpss.core.aclf.AclfLoad;
import com.interpss.core.aclf.AclfLoadCode;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.hvdc.HvdcLine2TLCC;
import com.interpss.core.aclf.hvdc.LccConverter;

/**
 * Buses are created first so that the branch, DC-line, generator and load records that follow can
 * find their buses by the same "Bus" + number id. Generator type 0 gives swing, 1 gives PQ and any
 * other value gives PV. Only an in-service generator sets its bus's gen code and, unless PQ, the
 * voltage set point, so among several in-service generators on one bus the last one listed wins.
 * Loads are always constant P, and a transformer's ratio goes on the from side with 1.0 on the to
 * side.
 */
public class CorePluginFunction {
	public static final AclfParser2AclfNetFunction AclfParser2AclfNet = new AclfParser2AclfNetFunction();

	public static class AclfParser2AclfNetFunction {
		/** Builds the network; a record naming a bus the case lacks raises InterpssException. */
		public AclfNetwork fx(AclfModelParser parser, ODMAclfNetMapper.XfrBranchModel xfrModel) throws InterpssException {
			AclfNetwork net = CoreObjectFactory.createAclfNetwork();
			net.setBaseKva(100000.0);
			for (AclfModelParser.BusRecord rec : parser.getBusList()) {
				AclfBus bus = CoreObjectFactory.createAclfBus(busId(rec.number), net);
				bus.setName(rec.name);
				bus.setNumber(rec.number);
				bus.setBaseVoltage(rec.baseKv, UnitType.kV);
				bus.getZone().setNumber(rec.zone);
			}
			for (AclfModelParser.LineRecord rec : parser.getLineList()) {
				AclfBranch line = addBranch(net, rec, AclfBranchCode.LINE, rec.r, rec.x);
				line.setFromShuntY(new Complex(0.0, rec.halfB));
				line.setToShuntY(new Complex(0.0, rec.halfB));
			}
			for (AclfModelParser.XfrRecord rec : parser.getXfrList()) {
				AclfBranch xfr = addBranch(net, rec, AclfBranchCode.XFORMER, rec.r, rec.x);
				xfr.setFromTurnRatio(rec.ratio);
				xfr.setToTurnRatio(1.0);
				xfr.setFromShuntY(new Complex(rec.magG, rec.magB));
			}
			for (AclfModelParser.DcLineRecord rec : parser.getDcLineList()) {
				HvdcLine2TLCC<AclfBus> dc = CoreObjectFactory.createHvdcLine2TLCC();
				net.addBranch(dc, busId(rec.fromNo), busId(rec.toNo), String.valueOf(rec.cirNo));
				dc.setName(rec.name);
				dc.setStatus(rec.inService);
				dc.setResistance(rec.rOhm);
				dc.setPowerSetting(rec.powerMw);
				dc.setDcVoltageSetting(rec.vdcKv);
				setConverter(dc.getRectifier(), rec.cosRec, rec.recXfr);
				setConverter(dc.getInverter(), rec.cosInv, rec.invXfr);
			}
			for (AclfModelParser.GenRecord rec : parser.getGenList()) {
				AclfBus bus = getBus(net, rec.busNo, "Generator");
				AclfGen gen = CoreObjectFactory.createAclfGen(String.valueOf(rec.busNo));
				gen.setName(bus.getName());
				gen.setStatus(rec.inService);
				gen.setGen(new Complex(rec.p, rec.q));
				gen.setQGenLimit(new LimitType(rec.qMax, rec.qMin));
				AclfGenCode code = rec.type == 0 ? AclfGenCode.SWING : rec.type == 1 ? AclfGenCode.GEN_PQ : AclfGenCode.GEN_PV;
				gen.setCode(code);
				bus.getContributeGenList().add(gen);
				if (rec.inService) {
					bus.setGenCode(code);
					if (code != AclfGenCode.GEN_PQ) {
						bus.setDesiredVoltMag(rec.vSet);
						bus.setVoltageMag(rec.vSet);
					}
					if (code == AclfGenCode.SWING) {
						bus.setDesiredVoltAng(Math.toRadians(rec.angleDeg));
						bus.setVoltageAng(Math.toRadians(rec.angleDeg));
					}
				}
			}
			for (AclfModelParser.LoadRecord rec : parser.getLoadList()) {
				AclfBus bus = getBus(net, rec.busNo, "Load");
				AclfLoad load = CoreObjectFactory.createAclfLoad(String.valueOf(rec.busNo));
				load.setName(bus.getName());
				load.setStatus(rec.inService);
				load.setLoad(new Complex(rec.p, rec.q));
				load.setCode(AclfLoadCode.CONST_P);
				bus.getContributeLoadList().add(load);
				if (rec.inService)
					bus.setLoadCode(AclfLoadCode.CONST_P);
			}
			return net;
		}

		private static String busId(int number) {
			return "Bus" + number;
		}

		private static AclfBus getBus(AclfNetwork net, int number, String what) throws InterpssException {
			AclfBus bus = net.getBus(busId(number));
			if (bus == null)
				throw new InterpssException(what + " at bus " + number + ", which the case does not have");
			return bus;
		}

		private static AclfBranch addBranch(AclfNetwork net, AclfModelParser.BranchRecord rec, AclfBranchCode code,
				double r, double x) throws InterpssException {
			AclfBranch branch = CoreObjectFactory.createAclfBranch();
			net.addBranch(branch, busId(rec.fromNo), busId(rec.toNo), String.valueOf(rec.cirNo));
			branch.setBranchCode(code);
			branch.setName(rec.name);
			branch.setStatus(rec.inService);
			branch.setZ(new Complex(r, x));
			return branch;
		}

		private static void setConverter(LccConverter conv, double powerFactor, int[] xfr) {
			conv.setPowerFactor(powerFactor);
			conv.setXfrFromId(busId(xfr[0]));
			conv.setXfrToId(busId(xfr[1]));
			conv.setXfrCirId(String.valueOf(xfr[2]));
		}
	}
}
