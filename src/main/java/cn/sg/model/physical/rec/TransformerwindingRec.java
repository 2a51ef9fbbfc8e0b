package cn.sg.model.physical.rec;

/**
 * 变压器绕组记录：表中各字段，名称与表字段相同。
 */
public class TransformerwindingRec extends BaseRec {
    private int wind_type;
    private int status;
    private float p;
    private float q;
    private float p_pre;
    private float q_pre;
    private float r;
    private float x;
    private float r_pu;
    private float x_pu;
    private float t;
    private float mvanom;
    private float kvnom;
    private float tap;
    private float tap_pre;
    private long tapty_id;
    private long bv_id;
    private int p_qual;
    private int q_qual;
    private float p_weigh;
    private float q_weigh;
    private int p_notuse;
    private int q_notuse;
    private int open_flag;

    public int getWind_type() { return wind_type; }
    public void setWind_type(int wind_type) { this.wind_type = wind_type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public float getP() { return p; }
    public void setP(float p) { this.p = p; }
    public float getQ() { return q; }
    public void setQ(float q) { this.q = q; }
    public float getP_pre() { return p_pre; }
    public void setP_pre(float p_pre) { this.p_pre = p_pre; }
    public float getQ_pre() { return q_pre; }
    public void setQ_pre(float q_pre) { this.q_pre = q_pre; }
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
    public int getP_qual() { return p_qual; }
    public void setP_qual(int p_qual) { this.p_qual = p_qual; }
    public int getQ_qual() { return q_qual; }
    public void setQ_qual(int q_qual) { this.q_qual = q_qual; }
    public float getP_weigh() { return p_weigh; }
    public void setP_weigh(float p_weigh) { this.p_weigh = p_weigh; }
    public float getQ_weigh() { return q_weigh; }
    public void setQ_weigh(float q_weigh) { this.q_weigh = q_weigh; }
    public int getP_notuse() { return p_notuse; }
    public void setP_notuse(int p_notuse) { this.p_notuse = p_notuse; }
    public int getQ_notuse() { return q_notuse; }
    public void setQ_notuse(int q_notuse) { this.q_notuse = q_notuse; }
    public int getOpen_flag() { return open_flag; }
    public void setOpen_flag(int open_flag) { this.open_flag = open_flag; }
}
