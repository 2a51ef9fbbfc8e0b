/*
 * Wraps a load record as conducting equipment on a single connectivity node, adding nothing beyond
 * its constructor.
 */
package cn.sg.model.physical.wires;

import cn.sg.model.physical.common.ConductingEquipment;
import cn.sg.model.physical.rec.EnergyconsumerRec;

/**
 * 负荷。
 */
public class EnergyConsumer extends ConductingEquipment<EnergyconsumerRec> {
    public EnergyConsumer(EnergyconsumerRec rec) {
        super(rec);
    }
}
