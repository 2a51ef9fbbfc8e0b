/*
 * Plain record of segment parameters, filled by name through BaseRec.set, which searches this
 * class and then each superclass for the field.
 */
package cn.sg.model.physical.rec;

/**
 * 交流线段记录：表中各字段，名称与表字段相同。
 */
public class AclinesegmentRec extends BaseRec {
    /**
     * Field names must stay exactly as written because BaseRec.set finds them by name. set("r",
     * 0.5f) works, but set("r", 0.5d) throws IllegalArgumentException because a double cannot
     * narrow to float.
     */
    private float r;
    private float x;
    private float bch;
    private float r_pu;
    private float x_pu;
    private float bch_pu;
    private float amprating;
    private int eq_flag;

    public float getR() { return r; }
    public void setR(float r) { this.r = r; }
    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getBch() { return bch; }
    public void setBch(float bch) { this.bch = bch; }
    public float getR_pu() { return r_pu; }
    public void setR_pu(float r_pu) { this.r_pu = r_pu; }
    public float getX_pu() { return x_pu; }
    public void setX_pu(float x_pu) { this.x_pu = x_pu; }
    public float getBch_pu() { return bch_pu; }
    public void setBch_pu(float bch_pu) { this.bch_pu = bch_pu; }
    public float getAmprating() { return amprating; }
    public void setAmprating(float amprating) { this.amprating = amprating; }
    public int getEq_flag() { return eq_flag; }
    public void setEq_flag(int eq_flag) { this.eq_flag = eq_flag; }
}
