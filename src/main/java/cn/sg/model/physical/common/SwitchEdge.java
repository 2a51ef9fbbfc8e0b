/*
 * An edge between two connectivity nodes. setConNodes wires both ends and lists the switch on each
 * node, so a search can step from node to node through oppositeCNode wherever isInService says
 * closed.
 */
package cn.sg.model.physical.common;

import cn.sg.model.common.ConnectivityNode;
import cn.sg.model.common.IEdge;
import cn.sg.model.physical.rec.SwitchRec;

/**
 * 开关类设备（断路器、刀闸）：两个连接节点间的边，位置 point 为 1 或 '1' 时闭合。
 */
public abstract class SwitchEdge<R extends SwitchRec> extends BasePModelObject<R> implements IEdge {
    private ConnectivityNode fromConNode;
    private ConnectivityNode toConNode;

    protected SwitchEdge(R dataRec) {
        super(dataRec);
    }

    public ConnectivityNode getFromConNode() { return fromConNode; }
    public ConnectivityNode getToConNode() { return toConNode; }

    /** Sets both nodes and adds this switch to their connected edges. */
    public void setConNodes(ConnectivityNode from, ConnectivityNode to) {
        this.fromConNode = from;
        this.toConNode = to;
        from.getConnectedEdges().add(this);
        to.getConnectedEdges().add(this);
    }

    @Override
    public ConnectivityNode oppositeCNode(ConnectivityNode node) {
        // Any node other than fromConNode, including toConNode, yields fromConNode.
        return node == fromConNode ? toConNode : fromConNode;
    }

    @Override
    public boolean isInService() {
        int p = getDataRec().getPoint();
        // Accepts both the number 1 and the character code of '1', which is 49; any other value,
        // including 0, gives false.
        return p == 1 || p == '1';
    }
}
