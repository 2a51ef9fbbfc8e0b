/*
 * Plain record written field by field through BaseRec.set, which finds each field by its exact
 * name.
 */
package cn.sg.model.physical.rec;

/**
 * 并联补偿器记录：表中各字段，名称与表字段相同。
 */
public class Compensator_pRec extends BaseRec {
    /**
     * Field names and types are part of the loading contract. An int field such as open_flag takes
     * an Integer but not a Long or a Float, while a float field such as q also accepts an Integer
     * by widening.
     */
    private String code;
    private float q;
    private float mvarnom;
    private int q_qual;
    private float q_weigh;
    private int q_notuse;
    private int open_flag;
    private float q_value_pre;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public float getQ() { return q; }
    public void setQ(float q) { this.q = q; }
    public float getMvarnom() { return mvarnom; }
    public void setMvarnom(float mvarnom) { this.mvarnom = mvarnom; }
    public int getQ_qual() { return q_qual; }
    public void setQ_qual(int q_qual) { this.q_qual = q_qual; }
    public float getQ_weigh() { return q_weigh; }
    public void setQ_weigh(float q_weigh) { this.q_weigh = q_weigh; }
    public int getQ_notuse() { return q_notuse; }
    public void setQ_notuse(int q_notuse) { this.q_notuse = q_notuse; }
    public int getOpen_flag() { return open_flag; }
    public void setOpen_flag(int open_flag) { this.open_flag = open_flag; }
    public float getQ_value_pre() { return q_value_pre; }
    public void setQ_value_pre(float q_value_pre) { this.q_value_pre = q_value_pre; }
}
