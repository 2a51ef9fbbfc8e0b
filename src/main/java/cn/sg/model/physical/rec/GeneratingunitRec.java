package cn.sg.model.physical.rec;

/**
 * 发电机记录：表中各字段，名称与表字段相同。
 */
public class GeneratingunitRec extends BaseRec {
    private float p;
    private float q;
    private float p_pre;
    private float q_pre;
    private float pmax;
    private float pmin;
    private float qmax;
    private float qmin;
    private float percent1;
    private float percent2;
    private float percent3;
    private float percentq1;
    private float percentq2;
    private float percentq3;
    private float mvarate;
    private float vtarget;
    private int gn_type;
    private int p_qual;
    private int q_qual;
    private float p_weigh;
    private float q_weigh;
    private int p_notuse;
    private int q_notuse;
    private int open_flag;

    public float getP() { return p; }
    public void setP(float p) { this.p = p; }
    public float getQ() { return q; }
    public void setQ(float q) { this.q = q; }
    public float getP_pre() { return p_pre; }
    public void setP_pre(float p_pre) { this.p_pre = p_pre; }
    public float getQ_pre() { return q_pre; }
    public void setQ_pre(float q_pre) { this.q_pre = q_pre; }
    public float getPmax() { return pmax; }
    public void setPmax(float pmax) { this.pmax = pmax; }
    public float getPmin() { return pmin; }
    public void setPmin(float pmin) { this.pmin = pmin; }
    public float getQmax() { return qmax; }
    public void setQmax(float qmax) { this.qmax = qmax; }
    public float getQmin() { return qmin; }
    public void setQmin(float qmin) { this.qmin = qmin; }
    public float getPercent1() { return percent1; }
    public void setPercent1(float percent1) { this.percent1 = percent1; }
    public float getPercent2() { return percent2; }
    public void setPercent2(float percent2) { this.percent2 = percent2; }
    public float getPercent3() { return percent3; }
    public void setPercent3(float percent3) { this.percent3 = percent3; }
    public float getPercentq1() { return percentq1; }
    public void setPercentq1(float percentq1) { this.percentq1 = percentq1; }
    public float getPercentq2() { return percentq2; }
    public void setPercentq2(float percentq2) { this.percentq2 = percentq2; }
    public float getPercentq3() { return percentq3; }
    public void setPercentq3(float percentq3) { this.percentq3 = percentq3; }
    public float getMvarate() { return mvarate; }
    public void setMvarate(float mvarate) { this.mvarate = mvarate; }
    public float getVtarget() { return vtarget; }
    public void setVtarget(float vtarget) { this.vtarget = vtarget; }
    public int getGn_type() { return gn_type; }
    public void setGn_type(int gn_type) { this.gn_type = gn_type; }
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
