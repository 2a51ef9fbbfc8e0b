/*
 * Record with two int fields and a long bv_id, written by name through BaseRec.set; the long field
 * also accepts an Integer by widening.
 */
package cn.sg.model.physical.rec;

/**
 * 厂站记录：表中各字段，名称与表字段相同。
 */
public class SubstationRec extends BaseRec {
    private int caculate_se;
    private int st_type;
    private long bv_id;

    public int getCaculate_se() { return caculate_se; }
    public void setCaculate_se(int caculate_se) { this.caculate_se = caculate_se; }
    public int getSt_type() { return st_type; }
    public void setSt_type(int st_type) { this.st_type = st_type; }
    public long getBv_id() { return bv_id; }
    public void setBv_id(long bv_id) { this.bv_id = bv_id; }
}
