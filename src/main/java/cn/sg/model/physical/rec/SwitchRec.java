/*
 * Abstract record shared by breakers and disconnectors; SwitchEdge.isInService reads point from
 * it.
 */
package cn.sg.model.physical.rec;

/**
 * 开关记录基类：断路器与刀闸共有的编码、位置及其估计值。
 */
public abstract class SwitchRec extends BaseRec {
    private String code;
    /**
     * SwitchEdge compares this against both 1 and 49.
     */
    private int point;
    private int pnt_pre;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getPoint() { return point; }
    public void setPoint(int point) { this.point = point; }
    public int getPnt_pre() { return pnt_pre; }
    public void setPnt_pre(int pnt_pre) { this.pnt_pre = pnt_pre; }
}
