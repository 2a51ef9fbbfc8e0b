/*
 * Adds one long field, aclnseg_id, to the measurement fields it inherits.
 */
package cn.sg.model.physical.rec;

/**
 * 交流线端记录：表中各字段，名称与表字段相同。
 */
public class AclineendRec extends PQMeasRec {
    private long aclnseg_id;

    public long getAclnseg_id() { return aclnseg_id; }
    public void setAclnseg_id(long aclnseg_id) { this.aclnseg_id = aclnseg_id; }
}
