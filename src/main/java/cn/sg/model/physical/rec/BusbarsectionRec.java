/*
 * Plain record whose fields are written by name through BaseRec.set. Numbers that are never set
 * stay 0, code stays null and chk_lim stays the zero char.
 */
package cn.sg.model.physical.rec;

/**
 * 母线记录：表中各字段，名称与表字段相同。
 */
public class BusbarsectionRec extends BaseRec {
    /**
     * Renaming any field breaks loading, because BaseRec.set looks the name up and throws
     * IllegalArgumentException when it is missing.
     */
    private String code;
    private float v;
    private float ang;
    private float v_pre;
    private float ang_pre;
    private int v_qual;
    private int ang_qual;
    private float v_weigh;
    private int v_notuse;
    /**
     * A char field accepts only a Character through BaseRec.set; passing an Integer or a String
     * throws IllegalArgumentException.
     */
    private char chk_lim;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public float getV() { return v; }
    public void setV(float v) { this.v = v; }
    public float getAng() { return ang; }
    public void setAng(float ang) { this.ang = ang; }
    public float getV_pre() { return v_pre; }
    public void setV_pre(float v_pre) { this.v_pre = v_pre; }
    public float getAng_pre() { return ang_pre; }
    public void setAng_pre(float ang_pre) { this.ang_pre = ang_pre; }
    public int getV_qual() { return v_qual; }
    public void setV_qual(int v_qual) { this.v_qual = v_qual; }
    public int getAng_qual() { return ang_qual; }
    public void setAng_qual(int ang_qual) { this.ang_qual = ang_qual; }
    public float getV_weigh() { return v_weigh; }
    public void setV_weigh(float v_weigh) { this.v_weigh = v_weigh; }
    public int getV_notuse() { return v_notuse; }
    public void setV_notuse(int v_notuse) { this.v_notuse = v_notuse; }
    public char getChk_lim() { return chk_lim; }
    public void setChk_lim(char chk_lim) { this.chk_lim = chk_lim; }
}
