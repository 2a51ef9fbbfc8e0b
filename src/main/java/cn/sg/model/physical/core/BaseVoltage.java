/*
 * Wraps a base voltage record; the voltage value itself lives in the record's nomvol field.
 */
package cn.sg.model.physical.core;

import cn.sg.model.physical.common.BasePModelObject;
import cn.sg.model.physical.rec.BasevoltageRec;

/**
 * 基准电压（nomvol, kV）。
 */
public class BaseVoltage extends BasePModelObject<BasevoltageRec> {
    public BaseVoltage(BasevoltageRec rec) {
        super(rec);
    }
}
