/*
 * Wraps a disconnector record as a switch edge; it is built exactly like Breaker and differs only
 * in its record type.
 */
package cn.sg.model.physical.wires;

import cn.sg.model.physical.common.SwitchEdge;
import cn.sg.model.physical.rec.DisconnectorRec;

/**
 * 刀闸：两个连接节点间的边，point 为 1 或 '1' 时闭合。
 */
public class Disconnector extends SwitchEdge<DisconnectorRec> {
    public Disconnector(DisconnectorRec rec) {
        super(rec);
    }
}
