/*
 * Labels the connectivity nodes of one substation by connectivity through in-service switch edges,
 * writing each group's number into the node's int flag. It first gathers every node the substation
 * knows: the node map, each single-node device's node, and both ends of series compensators,
 * breakers and disconnectors. It resets them all, then floods outward from each busbar in turn,
 * and finally numbers three-winding transformer star nodes.
 */
package cn.sg.topology.impl;

import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.NODE_NOT_CONNECTED;

import cn.sg.model.common.ConnectivityNode;
import cn.sg.model.common.IEdge;
import cn.sg.model.physical.common.ConductingEquipment;
import cn.sg.model.physical.core.Substation;
import cn.sg.model.physical.wires.BusbarSection;
import cn.sg.model.physical.wires.PowerTransformer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/**
 * 厂站拓扑分析：经闭合的开关、刀闸把连接节点连成组，组号写入 intFlag。
 */
public class SubstationTopologyProcessorImpl {
    private final Substation sub;

    public SubstationTopologyProcessorImpl(Substation sub) {
        this.sub = sub;
    }

    /**
     * Numbers the node groups reachable from the busbar sections 0, 1, 2, … in busbar order; every
     * other node of the substation (a device behind an open switch) gets NODE_NOT_CONNECTED. The
     * star node of each 3-winding transformer then gets the next number of its own. Returns the
     * count of numbers given.
     */
    public int topologyAnalysis() {
        // A node often appears more than once, for example a busbar node that is also a breaker
        // end; the set keeps each node once.
        Set<ConnectivityNode> nodes = new LinkedHashSet<>(sub.getConnectivityNodeSet().values());
        Stream.of(sub.getBusbarSections(), sub.getGeneratingUnits(), sub.getEnergyConsumers(),
                sub.getShuntCompensators(), sub.getAcLineEnds(), sub.getRectifierInverters(),
                sub.getTransformerWindings())
            .flatMap(List::stream)
            .map(e -> ((ConductingEquipment<?>) e).getConNode())
            .forEach(nodes::add);
        sub.getSeriesCompensators().forEach(s -> {
            nodes.add(s.getFromConNode());
            nodes.add(s.getToConNode());
        });
        Stream.concat(sub.getBreakers().stream(), sub.getDisconnectors().stream()).forEach(s -> {
            nodes.add(s.getFromConNode());
            nodes.add(s.getToConNode());
        });
        // Devices or switches without a node contribute null, which would fail on setIntFlag just
        // below.
        nodes.remove(null);
        // The reset comes first so that a node the walk never reaches keeps NODE_NOT_CONNECTED
        // instead of a number left over from an earlier run.
        nodes.forEach(n -> n.setIntFlag(NODE_NOT_CONNECTED));

        // visited is shared by all busbars, so a busbar already reached from an earlier one is
        // skipped. Two busbars joined by a closed switch therefore share one number.
        Set<ConnectivityNode> visited = new HashSet<>();
        int flag = 0;
        for (BusbarSection busbar : sub.getBusbarSections()) {
            ConnectivityNode start = busbar.getConNode();
            // In the sample's SubB, B-220 at n11 reaches n12 and n13 through its closed breakers,
            // and all three get 0. n14, behind the open B-CB-LD2, keeps NODE_NOT_CONNECTED.
            if (start == null || !visited.add(start)) {
                continue;
            }
            Deque<ConnectivityNode> todo = new ArrayDeque<>();
            // Depth-first walk on an explicit stack. Marking nodes visited when pushed, not when
            // popped, keeps each node on the stack at most once.
            todo.push(start);
            while (!todo.isEmpty()) {
                ConnectivityNode node = todo.pop();
                node.setIntFlag(flag);
                for (IEdge edge : node.getConnectedEdges()) {
                    // The far node can be null for an edge with nothing on its other side; such
                    // edges are skipped.
                    ConnectivityNode next = edge.oppositeCNode(node);
                    if (edge.isInService() && next != null && visited.add(next)) {
                        todo.push(next);
                    }
                }
            }
            // flag advances only for a busbar that started a new walk, so numbers stay contiguous
            // from 0.
            flag++;
        }
        for (PowerTransformer tr : sub.getTransformers()) {
            // Two-winding transformers get no star number. For example, two separate busbar groups
            // plus one three-winding transformer give the star node 2 and return 3.
            if (tr.getTransformerWindings().size() == 3) {
                tr.getStarConNode().setIntFlag(flag++);
            }
        }
        // The count is the largest number given plus one, or 0 when no busbar has a node and no
        // transformer has three windings.
        return flag;
    }
}
