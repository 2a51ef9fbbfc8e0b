/*
 * Plain record built on the measurement fields. BaseRec.set fills fields here and in PQMeasRec by
 * name, checking this class first and then each superclass. A field added here with the same name
 * as one in PQMeasRec would hide that one from set, because the search stops at the first class
 * that declares the name.
 */
package cn.sg.model.physical.rec;

/**
 * 发电机记录：表中各字段，名称与表字段相同。
 */
public class GeneratingunitRec extends PQMeasRec {
    /**
     * The float fields accept a Float or any narrower boxed number, so an Integer 300 is stored as
     * 300.0f; a Double fails with IllegalArgumentException.
     */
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
    /**
     * These two int fields take an Integer, Short, Byte or Character, but not a Long.
     */
    private int gn_type;
    private int open_flag;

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
    public int getOpen_flag() { return open_flag; }
    public void setOpen_flag(int open_flag) { this.open_flag = open_flag; }
}
