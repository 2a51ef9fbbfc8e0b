/*
 * Wraps a busbar-section record as conducting equipment; the substation topology processor starts
 * each node-group walk from these busbars.
 */
package cn.sg.model.physical.wires;

import cn.sg.model.physical.common.ConductingEquipment;
import cn.sg.model.physical.rec.BusbarsectionRec;

/**
 * 母线段。
 */
public class BusbarSection extends ConductingEquipment<BusbarsectionRec> {
    public BusbarSection(BusbarsectionRec rec) {
        super(rec);
    }
}
