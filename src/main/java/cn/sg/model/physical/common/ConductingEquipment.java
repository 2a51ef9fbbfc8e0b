/*
 * Adds one connectivity node and one base voltage to a record-backed object; both stay null until
 * their setters run.
 */
package cn.sg.model.physical.common;

import cn.sg.model.common.ConnectivityNode;
import cn.sg.model.physical.core.BaseVoltage;
import cn.sg.model.physical.rec.BaseRec;

/**
 * 单端设备：接在一个连接节点上，带基准电压。
 */
public abstract class ConductingEquipment<R extends BaseRec> extends BasePModelObject<R> {
    private ConnectivityNode conNode;
    private BaseVoltage baseVoltage;

    protected ConductingEquipment(R dataRec) {
        super(dataRec);
    }

    /**
     * Null until setConNode is called; unlike SwitchEdge, setting it does not add this object to
     * the node's connected edges.
     */
    public ConnectivityNode getConNode() { return conNode; }
    public void setConNode(ConnectivityNode conNode) { this.conNode = conNode; }
    public BaseVoltage getBaseVoltage() { return baseVoltage; }
    public void setBaseVoltage(BaseVoltage baseVoltage) { this.baseVoltage = baseVoltage; }
}
