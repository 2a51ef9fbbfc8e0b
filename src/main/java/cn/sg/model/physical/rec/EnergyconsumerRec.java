/*
 * Adds open_flag and status to the inherited measurement fields; BaseRec.set reaches both levels
 * by walking up the class chain.
 */
package cn.sg.model.physical.rec;

/**
 * 负荷记录：表中各字段，名称与表字段相同。
 */
public class EnergyconsumerRec extends PQMeasRec {
    private int open_flag;
    private int status;

    public int getOpen_flag() { return open_flag; }
    public void setOpen_flag(int open_flag) { this.open_flag = open_flag; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
