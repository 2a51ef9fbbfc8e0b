/*
 * Wraps a converter record as conducting equipment and carries its AC-side base voltage. The
 * constructor leaves that voltage unset, so it stays null until a caller sets it.
 */
package cn.sg.model.physical.wires;

import cn.sg.model.physical.common.ConductingEquipment;
import cn.sg.model.physical.core.BaseVoltage;
import cn.sg.model.physical.rec.RectifierinverterRec;

/**
 * 换流器：交流侧接在其连接节点上，带交流侧基准电压。
 */
public class RectifierInverter extends ConductingEquipment<RectifierinverterRec> {
    private BaseVoltage acBaseVoltage;

    public RectifierInverter(RectifierinverterRec rec) {
        super(rec);
    }

    public BaseVoltage getAcBaseVoltage() { return acBaseVoltage; }
    public void setAcBaseVoltage(BaseVoltage acBaseVoltage) { this.acBaseVoltage = acBaseVoltage; }
}
