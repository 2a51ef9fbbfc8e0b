/*
 * Abstract record base holding ten measurement fields. Subclasses inherit them, and BaseRec.set
 * reaches them by walking up from the subclass, so no subclass needs its own copies.
 */
package cn.sg.model.physical.rec;

/**
 * 量测记录基类：有功、无功量测及其估计值、质量码、权重与不用标志（负荷、机组、线端、绕组共有）。
 */
public abstract class PQMeasRec extends BaseRec {
    /**
     * Every subclass shares these names, so renaming one changes what set accepts for all of them.
     * A subclass field with the same name would be found first and hide the field here.
     */
    private float p;
    private float q;
    private float p_pre;
    private float q_pre;
    private int p_qual;
    private int q_qual;
    private float p_weigh;
    private float q_weigh;
    private int p_notuse;
    private int q_notuse;

    public float getP() { return p; }
    public void setP(float p) { this.p = p; }
    public float getQ() { return q; }
    public void setQ(float q) { this.q = q; }
    public float getP_pre() { return p_pre; }
    public void setP_pre(float p_pre) { this.p_pre = p_pre; }
    public float getQ_pre() { return q_pre; }
    public void setQ_pre(float q_pre) { this.q_pre = q_pre; }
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
}
