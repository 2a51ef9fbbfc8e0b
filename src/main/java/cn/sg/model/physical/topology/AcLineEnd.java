/*
 * Wraps a line-end record as equipment on one connectivity node and keeps a back-reference to its
 * segment. AcLineSegment.setFromEnd or setToEnd fills that reference in; until then it is null.
 */
package cn.sg.model.physical.topology;

import cn.sg.model.physical.common.ConductingEquipment;
import cn.sg.model.physical.rec.AclineendRec;
import cn.sg.model.physical.wires.AcLineSegment;

/**
 * 交流线端：站内接线端，指向其交流线段。
 */
public class AcLineEnd extends ConductingEquipment<AclineendRec> {
    private AcLineSegment connectedAcLineSeg;

    public AcLineEnd(AclineendRec rec) {
        super(rec);
    }

    public AcLineSegment getConnectedAcLineSeg() { return connectedAcLineSeg; }
    public void setConnectedAcLineSeg(AcLineSegment connectedAcLineSeg) { this.connectedAcLineSeg = connectedAcLineSeg; }
}
