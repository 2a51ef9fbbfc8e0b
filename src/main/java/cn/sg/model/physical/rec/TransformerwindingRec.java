/*
 * Plain record built on the measurement fields and filled by name through BaseRec.set. It holds
 * plain long ids, tapty_id and bv_id, rather than object references.
 */
package cn.sg.model.physical.rec;

/**
 * 变压器绕组记录：表中各字段，名称与表字段相同。
 */
public class TransformerwindingRec extends PQMeasRec {
    /**
     * wind_type and status are also declared on PowertransformerRec. The two classes are
     * unrelated, so each record keeps its own copy, and setting one does not touch the other.
     */
    private int wind_type;
    private int status;
    private float r;
    private float x;
    private float r_pu;
    private float x_pu;
    private float t;
    private float mvanom;
    private float kvnom;
    private float tap;
    private float tap_pre;
    /**
     * These ids are plain numbers. A matching TapType or BaseVoltage has to be looked up, for
     * example with PModelContainer.getTapType or Substation.getBaseVoltage, which return null when
     * the id is unknown.
     */
    private long tapty_id;
    private long bv_id;
    private int open_flag;

    public int getWind_type() { return wind_type; }
    public void setWind_type(int wind_type) { this.wind_type = wind_type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public float getR() { return r; }
    public void setR(float r) { this.r = r; }
    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getR_pu() { return r_pu; }
    public void setR_pu(float r_pu) { this.r_pu = r_pu; }
    public float getX_pu() { return x_pu; }
    public void setX_pu(float x_pu) { this.x_pu = x_pu; }
    public float getT() { return t; }
    public void setT(float t) { this.t = t; }
    public float getMvanom() { return mvanom; }
    public void setMvanom(float mvanom) { this.mvanom = mvanom; }
    public float getKvnom() { return kvnom; }
    public void setKvnom(float kvnom) { this.kvnom = kvnom; }
    public float getTap() { return tap; }
    public void setTap(float tap) { this.tap = tap; }
    public float getTap_pre() { return tap_pre; }
    public void setTap_pre(float tap_pre) { this.tap_pre = tap_pre; }
    public long getTapty_id() { return tapty_id; }
    public void setTapty_id(long tapty_id) { this.tapty_id = tapty_id; }
    public long getBv_id() { return bv_id; }
    public void setBv_id(long bv_id) { this.bv_id = bv_id; }
    public int getOpen_flag() { return open_flag; }
    public void setOpen_flag(int open_flag) { this.open_flag = open_flag; }
}
