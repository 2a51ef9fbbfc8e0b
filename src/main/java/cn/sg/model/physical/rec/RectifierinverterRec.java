/*
 * Plain record that extends BaseRec directly rather than PQMeasRec. It therefore carries its own
 * float and int fields under different names and none of the shared ones such as p or q.
 */
package cn.sg.model.physical.rec;

/**
 * 换流器记录：表中各字段，名称与表字段相同。
 */
public class RectifierinverterRec extends BaseRec {
    /**
     * BaseRec.set finds each field by its exact name. set("pac", 1.5f) writes pac, while set("p",
     * 1.5f) throws IllegalArgumentException because no class in this chain declares p.
     */
    private float pac;
    private float qac;
    private float acp_weight;
    private float acq_weight;
    private int acp_notuse;
    private int acq_notuse;
    private float acp_value_pre;
    private float acq_value_pre;

    public float getPac() { return pac; }
    public void setPac(float pac) { this.pac = pac; }
    public float getQac() { return qac; }
    public void setQac(float qac) { this.qac = qac; }
    public float getAcp_weight() { return acp_weight; }
    public void setAcp_weight(float acp_weight) { this.acp_weight = acp_weight; }
    public float getAcq_weight() { return acq_weight; }
    public void setAcq_weight(float acq_weight) { this.acq_weight = acq_weight; }
    public int getAcp_notuse() { return acp_notuse; }
    public void setAcp_notuse(int acp_notuse) { this.acp_notuse = acp_notuse; }
    public int getAcq_notuse() { return acq_notuse; }
    public void setAcq_notuse(int acq_notuse) { this.acq_notuse = acq_notuse; }
    public float getAcp_value_pre() { return acp_value_pre; }
    public void setAcp_value_pre(float acp_value_pre) { this.acp_value_pre = acp_value_pre; }
    public float getAcq_value_pre() { return acq_value_pre; }
    public void setAcq_value_pre(float acq_value_pre) { this.acq_value_pre = acq_value_pre; }
}
