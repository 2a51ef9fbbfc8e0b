/*
 * Plain record with five int step fields and one float, written by name through BaseRec.set.
 */
package cn.sg.model.physical.rec;

/**
 * 分接头类型记录：表中各字段，名称与表字段相同。
 */
public class TaptypeRec extends BaseRec {
    /**
     * No ordering among highstep, lowstep and nomstep is checked here. Whatever BaseRec.set writes
     * is kept as it is, and fields that are never set stay 0.
     */
    private int highstep;
    private int lowstep;
    private int nomstep;
    private int up_nomstep;
    private int dn_nomstep;
    private float step;

    public int getHighstep() { return highstep; }
    public void setHighstep(int highstep) { this.highstep = highstep; }
    public int getLowstep() { return lowstep; }
    public void setLowstep(int lowstep) { this.lowstep = lowstep; }
    public int getNomstep() { return nomstep; }
    public void setNomstep(int nomstep) { this.nomstep = nomstep; }
    public int getUp_nomstep() { return up_nomstep; }
    public void setUp_nomstep(int up_nomstep) { this.up_nomstep = up_nomstep; }
    public int getDn_nomstep() { return dn_nomstep; }
    public void setDn_nomstep(int dn_nomstep) { this.dn_nomstep = dn_nomstep; }
    public float getStep() { return step; }
    public void setStep(float step) { this.step = step; }
}
