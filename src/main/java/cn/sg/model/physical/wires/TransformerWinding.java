/*
 * Wraps a winding record as conducting equipment linked back to its transformer and substation.
 * Both links start null. The sample's builder sets them and also adds the winding to the
 * transformer's list, so callers must do both to keep the two sides consistent.
 */
package cn.sg.model.physical.wires;

import cn.sg.model.physical.common.ConductingEquipment;
import cn.sg.model.physical.core.Substation;
import cn.sg.model.physical.rec.TransformerwindingRec;

/**
 * 变压器绕组：所属变压器与厂站。
 */
public class TransformerWinding extends ConductingEquipment<TransformerwindingRec> {
    private PowerTransformer transformer;
    private Substation parentSubstation;

    public TransformerWinding(TransformerwindingRec rec) {
        super(rec);
    }

    public PowerTransformer getTransformer() { return transformer; }
    public void setTransformer(PowerTransformer transformer) { this.transformer = transformer; }
    public Substation getParentSubstation() { return parentSubstation; }
    public void setParentSubstation(Substation parentSubstation) { this.parentSubstation = parentSubstation; }
}
