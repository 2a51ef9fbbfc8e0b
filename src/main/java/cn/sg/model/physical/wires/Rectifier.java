/*
 * A converter on the rectifier side; it adds nothing to RectifierInverter.
 */
package cn.sg.model.physical.wires;

import cn.sg.model.physical.rec.RectifierinverterRec;

/**
 * 整流器（整流侧换流器）。
 */
public class Rectifier extends RectifierInverter {
    public Rectifier(RectifierinverterRec rec) {
        super(rec);
    }
}
