/*
 * Wraps a tap-type record; the sample fills its step size and range and registers it in the
 * container by id.
 */
package cn.sg.model.physical.wires;

import cn.sg.model.physical.common.BasePModelObject;
import cn.sg.model.physical.rec.TaptypeRec;

/**
 * 分接头类型。
 */
public class TapType extends BasePModelObject<TaptypeRec> {
    public TapType(TaptypeRec rec) {
        super(rec);
    }
}
