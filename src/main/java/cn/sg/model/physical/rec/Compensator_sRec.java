/*
 * Record with one float field, x, written by name through BaseRec.set.
 */
package cn.sg.model.physical.rec;

/**
 * 串联补偿器记录：表中各字段，名称与表字段相同。
 */
public class Compensator_sRec extends BaseRec {
    private float x;

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
}
