/*
 * Wraps a generating unit record as equipment attached to one connectivity node with a base
 * voltage.
 */
package cn.sg.model.physical.generation.production;

import cn.sg.model.physical.common.ConductingEquipment;
import cn.sg.model.physical.rec.GeneratingunitRec;

/**
 * 发电机组。
 */
public class GeneratingUnit extends ConductingEquipment<GeneratingunitRec> {
    public GeneratingUnit(GeneratingunitRec rec) {
        super(rec);
    }
}
