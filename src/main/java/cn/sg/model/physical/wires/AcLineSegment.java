/*
 * Links a segment record to its two line ends and their substations. Each end's setter stores the
 * end and its substation together and points the end back at this segment, so both sides agree.
 * The connectivity nodes are not stored here; they are read through the ends on every call.
 */
package cn.sg.model.physical.wires;

import cn.sg.model.common.ConnectivityNode;
import cn.sg.model.physical.common.BasePModelObject;
import cn.sg.model.physical.core.BaseVoltage;
import cn.sg.model.physical.core.Substation;
import cn.sg.model.physical.rec.AclinesegmentRec;
import cn.sg.model.physical.topology.AcLineEnd;

/**
 * 交流线段：首末端线端及其所在厂站；端点的连接节点即线端的连接节点。
 */
public class AcLineSegment extends BasePModelObject<AclinesegmentRec> {
    private AcLineEnd fromEnd;
    private AcLineEnd toEnd;
    private Substation fromSubstation;
    private Substation toSubstation;
    private BaseVoltage baseVoltage;

    public AcLineSegment(AclinesegmentRec rec) {
        super(rec);
    }

    public AcLineEnd getFromEnd() { return fromEnd; }
    public AcLineEnd getToEnd() { return toEnd; }

    /** Sets the from end in substation sub, and points the end back at this segment. */
    public void setFromEnd(AcLineEnd end, Substation sub) {
        this.fromEnd = end;
        this.fromSubstation = sub;
        // A null end throws NullPointerException here, after the end and substation fields have
        // already been assigned.
        end.setConnectedAcLineSeg(this);
    }

    /** Sets the to end in substation sub, and points the end back at this segment. */
    public void setToEnd(AcLineEnd end, Substation sub) {
        this.toEnd = end;
        this.toSubstation = sub;
        end.setConnectedAcLineSeg(this);
    }

    public Substation getFromSubstation() { return fromSubstation; }
    public Substation getToSubstation() { return toSubstation; }
    /**
     * Null while the end is unset, or while the end has no node yet.
     */
    public ConnectivityNode getFromConNode() { return fromEnd == null ? null : fromEnd.getConNode(); }
    public ConnectivityNode getToConNode() { return toEnd == null ? null : toEnd.getConNode(); }
    public BaseVoltage getBaseVoltage() { return baseVoltage; }
    public void setBaseVoltage(BaseVoltage baseVoltage) { this.baseVoltage = baseVoltage; }
}
