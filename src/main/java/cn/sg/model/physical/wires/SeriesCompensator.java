/*
 * Models a series compensator as an object joined to two connectivity nodes rather than one, with
 * its own base voltage. All three references start null and are set afterwards by callers. The
 * substation topology processor adds both end nodes to the node set it resets, and the whole-model
 * cache indexes the compensator by id.
 */
package cn.sg.model.physical.wires;

import cn.sg.model.common.ConnectivityNode;
import cn.sg.model.physical.common.BasePModelObject;
import cn.sg.model.physical.core.BaseVoltage;
import cn.sg.model.physical.rec.Compensator_sRec;

/**
 * 串联补偿器：接在两个连接节点之间。
 */
public class SeriesCompensator extends BasePModelObject<Compensator_sRec> {
    private ConnectivityNode fromConNode;
    private ConnectivityNode toConNode;
    private BaseVoltage baseVoltage;

    public SeriesCompensator(Compensator_sRec rec) {
        super(rec);
    }

    public ConnectivityNode getFromConNode() { return fromConNode; }
    public void setFromConNode(ConnectivityNode fromConNode) { this.fromConNode = fromConNode; }
    public ConnectivityNode getToConNode() { return toConNode; }
    public void setToConNode(ConnectivityNode toConNode) { this.toConNode = toConNode; }
    public BaseVoltage getBaseVoltage() { return baseVoltage; }
    public void setBaseVoltage(BaseVoltage baseVoltage) { this.baseVoltage = baseVoltage; }
}
