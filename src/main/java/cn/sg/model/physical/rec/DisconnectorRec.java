package cn.sg.model.physical.rec;

/**
 * 刀闸记录：表中各字段，名称与表字段相同。
 */
public class DisconnectorRec extends BaseRec {
    private String code;
    private int point;
    private int pnt_pre;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getPoint() { return point; }
    public void setPoint(int point) { this.point = point; }
    public int getPnt_pre() { return pnt_pre; }
    public void setPnt_pre(int pnt_pre) { this.pnt_pre = pnt_pre; }
}
