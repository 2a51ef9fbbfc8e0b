/*
 * Wraps a shunt-compensator record as conducting equipment on a single connectivity node, adding
 * nothing of its own.
 */
package cn.sg.model.physical.wires;

import cn.sg.model.physical.common.ConductingEquipment;
import cn.sg.model.physical.rec.Compensator_pRec;

/**
 * 并联补偿器。
 */
public class ShuntCompensator extends ConductingEquipment<Compensator_pRec> {
    public ShuntCompensator(Compensator_pRec rec) {
        super(rec);
    }
}
