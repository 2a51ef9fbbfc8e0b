package cn.sg.model.common;

/**
 * 连接两个连接节点的边（开关、刀闸）。
 */
public interface IEdge {

    /** The node at the other end of this edge from node. */
    ConnectivityNode oppositeCNode(ConnectivityNode node);

    /** True when current can pass, i.e. the switch is closed. */
    boolean isInService();
}
