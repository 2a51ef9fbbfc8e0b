/*
 * Wraps a breaker record as a switch edge between two connectivity nodes, adding nothing beyond
 * its constructor.
 */
package cn.sg.model.physical.wires;

import cn.sg.model.physical.common.SwitchEdge;
import cn.sg.model.physical.rec.BreakerRec;

/**
 * 断路器：两个连接节点间的边，point 为 1 或 '1' 时闭合。
 */
public class Breaker extends SwitchEdge<BreakerRec> {
    public Breaker(BreakerRec rec) {
        super(rec);
    }
}
