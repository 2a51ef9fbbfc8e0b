/*
 * Maps one substation's equipment onto buses of the shared network. For each equipment kind it
 * skips items whose connection node flag is NODE_NOT_CONNECTED, gets a bus from the helper by node
 * flag, nominal voltage and substation, attaches the equipment, and offers the equipment name as
 * the bus name. Kinds are handled in a fixed order: busbars, generators, loads, shunts, line ends,
 * series compensators, rectifier-inverters. A failing item is logged and clears rtn, and
 * processing moves on to the next item.
 */
package cn.sg.adapter.lmodel.rdbase.mapper;

import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.LINE_EQU;
import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.NODE_NOT_CONNECTED;
import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.SUB_EQU;

import cn.sg.adapter.lmodel.rdbase.PModel2LModeltHelper;
import cn.sg.common.RTModelLogger;
import cn.sg.model.physical.core.Substation;

import com.interpss.common.datatype.UnitHelper;
import com.interpss.common.exp.InterpssException;
import com.interpss.core.aclf.AclfLoad;
import com.interpss.core.aclf.BaseAclfBus;
import com.interpss.core.aclf.BaseAclfNetwork;

import org.interpss.numeric.datatype.Unit;
import org.interpss.se.SEBus;

public class PModel2LModelBusMapper extends BasePModel2LModelMapper {


    public PModel2LModelBusMapper(BaseAclfNetwork<?, ?> net) {
        super(net);
    }

    /**
     * Returns false if any item threw InterpssException. Any other exception thrown in a lambda
     * propagates out of this method.
     */
    public Boolean map2modle(Substation sub) {
        sub.getBusbarSections().stream()
            .filter(busbar -> {
                // A flag of -1 means the busbar's node is not connected, so no bus is created.
                if (busbar.getConNode().getIntFlag() != NODE_NOT_CONNECTED) {
                    return true;
                }
                return false;
            }).forEach(busbar -> {
            try {
                BaseAclfBus<?, ?> bus = PModel2LModeltHelper.createBus(busbar.getConNode().getIntFlag(), busbar.getBaseVoltage().getDataRec().getNomvol(), sub, net);
                // Voltage measurements are recorded only when the network produced SE buses.
                if (bus instanceof SEBus) {
                    SEBus seBus = (SEBus) bus;
                    // A zero busbar voltage is taken as no measurement, and the SE record is left
                    // untouched.
                    if (busbar.getDataRec().getV() != 0) {
                        // Converts the measured kV value to per unit, passing nominal voltage
                        // times 1000 as the base.
                        double vMag = UnitHelper.vConversion(
                            busbar.getDataRec().getV(),
                            busbar.getBaseVoltage().getDataRec().getNomvol() * 1000,
                            Unit.UnitType.kV,
                            Unit.UnitType.PU);
                        // Stores the value together with quality, weight, not-in-use status and
                        // busbar object id in the bus's voltage SE record.
                        PModel2LModeltHelper.mapVRecordData(seBus.getVoltSeRec(),
                            vMag,
                            PModel2LModeltHelper.calQuality(busbar.getDataRec().getV_qual()),
                            busbar.getDataRec().getV_weigh(),
                            PModel2LModeltHelper.calVnis(busbar.getDataRec().getV_notuse()),
                            busbar.getObjId());
                    }
                }
                // Busbars are visited first, so their names are offered to each bus before any
                // other equipment name.
                PModel2LModeltHelper.setBusNameIfAbcent(bus, busbar.getObjName());
            } catch (InterpssException e) {
                RTModelLogger.getLogger().severe(e.toString());
                rtn = false;
            }
        });

        sub.getGeneratingUnits().stream()
            .filter(gen -> {
                if (gen.getConNode().getIntFlag() != NODE_NOT_CONNECTED) {
                    return true;
                }
                return false;
            }).forEach(gen -> {
            try {
                BaseAclfBus<?, ?> bus = PModel2LModeltHelper.createBus(gen.getConNode().getIntFlag(), gen.getBaseVoltage().getDataRec().getNomvol(), sub, net);
                PModel2LModeltHelper.addGen(bus, gen);
                PModel2LModeltHelper.setBusNameIfAbcent(bus, gen.getObjName());
            } catch (InterpssException e) {
                RTModelLogger.getLogger().severe(e.toString());
                rtn = false;
            }
        });

        sub.getEnergyConsumers().stream()
            .filter(load -> {
                if (load.getConNode().getIntFlag() != NODE_NOT_CONNECTED) {
                    return true;
                }
                return false;
            }).forEach(load -> {
            try {
                BaseAclfBus<?, ?> bus = PModel2LModeltHelper.createBus(load.getConNode().getIntFlag(), load.getBaseVoltage().getDataRec().getNomvol(), sub, net);
                // The bus name comes from the created load rather than directly from the consumer
                // object.
                AclfLoad aclfLoad = PModel2LModeltHelper.addLoad(bus, load);
                PModel2LModeltHelper.setBusNameIfAbcent(bus, aclfLoad.getName());
            } catch (InterpssException e) {
                RTModelLogger.getLogger().severe(e.toString());
                rtn = false;
            }
        });
        // Shunts are mapped only when the substation's caculate_se is 0. With SUB_EQU (1), the
        // line ends below get substation equivalents instead.
        if (sub.getDataRec().getCaculate_se() == 0) {
            sub.getShuntCompensators().stream()
                .filter(shunt -> {
                    if (shunt.getConNode().getIntFlag() != NODE_NOT_CONNECTED) {
                        return true;
                    }
                    return false;
                }).forEach(shunt -> {
                try {
                    BaseAclfBus<?, ?> bus = PModel2LModeltHelper.createBus(shunt.getConNode().getIntFlag(), shunt.getBaseVoltage().getDataRec().getNomvol(), sub, net);
                    PModel2LModeltHelper.addShunt(bus, shunt);
                    PModel2LModeltHelper.setBusNameIfAbcent(bus, shunt.getObjName());
                } catch (InterpssException e) {
                    RTModelLogger.getLogger().severe(e.toString());
                    rtn = false;
                }
            });
        }

        sub.getAcLineEnds().stream()
            .filter(end -> {
               if (end.getConNode().getIntFlag() != NODE_NOT_CONNECTED) {
                   return true;
               }
               return false;
            }).forEach(end -> {
            try {
                BaseAclfBus<?, ?> bus = PModel2LModeltHelper.createBus(end.getConNode().getIntFlag(), end.getBaseVoltage().getDataRec().getNomvol(), sub, net);
                // A line end may have no segment attached; then only the bus and a possible
                // substation equivalent are handled.
                if (end.getConnectedAcLineSeg() != null) {
                    // A segment missing either end is forced to LINE_EQU. This changes the input
                    // record, so the line mapper later skips it and no branch is built for it.
                    if (end.getConnectedAcLineSeg().getFromEnd() == null || end.getConnectedAcLineSeg().getToEnd() == null) {
                        end.getConnectedAcLineSeg().getDataRec().setEq_flag(LINE_EQU);
                    }
                    // Segments flagged LINE_EQU, forced or already set, are represented by an
                    // equivalent at this end's bus.
                    if (end.getConnectedAcLineSeg().getDataRec().getEq_flag() == LINE_EQU) {
                        PModel2LModeltHelper.lineEqn(bus, end);
                    }
                }
                if (sub.getDataRec().getCaculate_se() == SUB_EQU) {
                    PModel2LModeltHelper.subEqn(bus, end);
                }
                PModel2LModeltHelper.setBusNameIfAbcent(bus, end.getObjName());
            } catch (InterpssException e1) {
                RTModelLogger.getLogger().severe(e1.toString());
                rtn = false;
            }
        });

        // Both terminals must be connected; one unconnected side drops the compensator.
        sub.getSeriesCompensators().stream()
            .filter(series -> {
                if (series.getFromConNode().getIntFlag() != NODE_NOT_CONNECTED &&
                    series.getToConNode().getIntFlag() != NODE_NOT_CONNECTED
                ) {
                    return true;
                }
                return false;
            }).forEach(series -> {
            try {
                // Both terminal buses use the compensator's single base voltage.
                BaseAclfBus<?, ?> fromBus = PModel2LModeltHelper.createBus(series.getFromConNode().getIntFlag(), series.getBaseVoltage().getDataRec().getNomvol(), sub, net);
                BaseAclfBus<?, ?> toBus = PModel2LModeltHelper.createBus(series.getToConNode().getIntFlag(), series.getBaseVoltage().getDataRec().getNomvol(), sub, net);
                PModel2LModeltHelper.addBranch(net, fromBus, toBus, series);
                // Suffixes _F and _T keep the two end buses distinguishable when named from the
                // same compensator.
                PModel2LModeltHelper.setBusNameIfAbcent(fromBus, series.getObjName() + "_F");
                PModel2LModeltHelper.setBusNameIfAbcent(toBus, series.getObjName() + "_T");
            } catch (InterpssException e) {
                RTModelLogger.getLogger().severe(e.toString());
                rtn = false;
            }
        });

        sub.getRectifierInverters().stream()
            .filter(rect -> {
                if (rect.getConNode().getIntFlag() != NODE_NOT_CONNECTED) {
                    return true;
                }
                return false;
            }).forEach(rect -> {
            try {
                // The bus uses the AC-side base voltage, and the converter is attached as a load.
                BaseAclfBus<?, ?> bus = PModel2LModeltHelper.createBus(rect.getConNode().getIntFlag(), rect.getAcBaseVoltage().getDataRec().getNomvol(), sub, net);
                PModel2LModeltHelper.addLoad(bus, rect);
                PModel2LModeltHelper.setBusNameIfAbcent(bus, rect.getObjName());
            } catch (InterpssException e) {
                RTModelLogger.getLogger().severe(e.toString());
                rtn = false;
            }
        });

        return rtn;
    }
}
