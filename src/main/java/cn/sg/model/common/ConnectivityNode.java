package cn.sg.model.common;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * 连接节点。nodeNumber is the node's number in the model; intFlag holds the topology group the
 * topology processor gives it; blnFlag is a visited mark for searches.
 */
public class ConnectivityNode {
    private final long id;
    private final int nodeNumber;
    private int intFlag;
    private boolean blnFlag;
    private final EList<IEdge> connectedEdges = new BasicEList<>();

    public ConnectivityNode(long id, int nodeNumber) {
        this.id = id;
        this.nodeNumber = nodeNumber;
    }

    public long getId() { return id; }
    public int getNodeNumber() { return nodeNumber; }
    public int getIntFlag() { return intFlag; }
    public void setIntFlag(int intFlag) { this.intFlag = intFlag; }
    public boolean isBlnFlag() { return blnFlag; }
    public void setBlnFlag(boolean blnFlag) { this.blnFlag = blnFlag; }

    /** The switches attached to this node; a switch adds itself when its nodes are set. */
    public EList<IEdge> getConnectedEdges() { return connectedEdges; }
}
