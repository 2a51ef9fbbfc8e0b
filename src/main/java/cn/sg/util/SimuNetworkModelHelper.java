package cn.sg.util;

import com.interpss.core.aclf.AclfGen;
import com.interpss.core.aclf.BaseAclfBus;
import com.interpss.core.aclf.BaseAclfNetwork;
import com.interpss.core.net.Branch;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 网络模型工具：电气岛划分与死岛母线停运。
 */
public class SimuNetworkModelHelper {

    /**
     * Splits the active buses into islands: buses joined through active branches (a branch is
     * active when it is on and both its buses are). Islands come in bus-list order of their first
     * bus.
     */
    public static List<List<BaseAclfBus<?, ?>>> divideIsland(BaseAclfNetwork<?, ?> net) {
        List<List<BaseAclfBus<?, ?>>> islands = new ArrayList<>();
        Set<BaseAclfBus<?, ?>> visited = new HashSet<>();
        for (BaseAclfBus<?, ?> start : net.getBusList()) {
            if (!start.isActive() || !visited.add(start)) {
                continue;
            }
            List<BaseAclfBus<?, ?>> island = new ArrayList<>();
            Deque<BaseAclfBus<?, ?>> todo = new ArrayDeque<>();
            todo.push(start);
            while (!todo.isEmpty()) {
                BaseAclfBus<?, ?> bus = todo.pop();
                island.add(bus);
                for (Branch branch : bus.getBranchList()) {
                    BaseAclfBus<?, ?> next = branch.isFromBus(bus) ? branch.getToBus() : branch.getFromBus();
                    if (branch.isActive() && visited.add(next)) {
                        todo.push(next);
                    }
                }
            }
            islands.add(island);
        }
        return islands;
    }

    /**
     * Turns off every bus of an island that holds no swing bus with an active generator, so the
     * island drops out of the load flow.
     */
    public static void setDeadBusStatus(BaseAclfNetwork<?, ?> net) {
        for (List<BaseAclfBus<?, ?>> island : divideIsland(net)) {
            boolean hasSwing = island.stream().anyMatch(bus -> bus.isSwing()
                && bus.getContributeGenList().stream().anyMatch(AclfGen::isActive));
            if (!hasSwing) {
                island.forEach(bus -> bus.setStatus(false));
            }
        }
    }
}
