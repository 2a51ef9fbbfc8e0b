/*
 * Adds one long field, father_id, to the inherited id and name.
 */
package cn.sg.model.physical.rec;

/**
 * 区域记录：表中各字段，名称与表字段相同。
 */
public class SubcontrolareaRec extends BaseRec {
    private long father_id;

    public long getFather_id() { return father_id; }
    public void setFather_id(long father_id) { this.father_id = father_id; }
}
