/*
 * Record with one float field, nomvol, that can be set by name through BaseRec.set.
 */
package cn.sg.model.physical.rec;

/**
 * 基准电压记录：表中各字段，名称与表字段相同。
 */
public class BasevoltageRec extends BaseRec {
    private float nomvol;

    public float getNomvol() { return nomvol; }
    public void setNomvol(float nomvol) { this.nomvol = nomvol; }
}
