/*
 * Groups a transformer's windings and owns a star-point connectivity node, which the constructor
 * creates once from the record id. Callers fill the winding list through its getter. The
 * substation topology processor gives the star node a number only when that list holds exactly
 * three windings.
 */
package cn.sg.model.physical.wires;

import cn.sg.model.common.ConnectivityNode;
import cn.sg.model.physical.common.BasePModelObject;
import cn.sg.model.physical.rec.PowertransformerRec;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * 变压器：其绕组，以及三绕组变压器的中性点（星形点）连接节点。
 */
public class PowerTransformer extends BasePModelObject<PowertransformerRec> {
    private final EList<TransformerWinding> transformerWindings = new BasicEList<>();
    private final ConnectivityNode starConNode;

    public PowerTransformer(PowertransformerRec rec) {
        super(rec);
        this.starConNode = new ConnectivityNode(rec.getId(), 0);
    }

    public EList<TransformerWinding> getTransformerWindings() { return transformerWindings; }
    public ConnectivityNode getStarConNode() { return starConNode; }
}
