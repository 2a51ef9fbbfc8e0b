/*
 * Wraps one record and reads the object's id and name from it on each call, so later changes to
 * the record show through.
 */
package cn.sg.model.physical.common;

import cn.sg.model.physical.rec.BaseRec;

/**
 * 物理模型对象：一条记录，对象 id 与名称取自记录。
 */
public abstract class BasePModelObject<R extends BaseRec> {
    private final R dataRec;

    protected BasePModelObject(R dataRec) {
        this.dataRec = dataRec;
    }

    public R getDataRec() { return dataRec; }
    public long getObjId() { return dataRec.getId(); }
    public String getObjName() { return dataRec.getName(); }
}
