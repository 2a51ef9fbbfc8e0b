/*
 * Record with two int fields, status and wind_type, filled by name through BaseRec.set; both stay
 * 0 when never set.
 */
package cn.sg.model.physical.rec;

/**
 * 变压器记录：表中各字段，名称与表字段相同。
 */
public class PowertransformerRec extends BaseRec {
    private int status;
    private int wind_type;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getWind_type() { return wind_type; }
    public void setWind_type(int wind_type) { this.wind_type = wind_type; }
}
