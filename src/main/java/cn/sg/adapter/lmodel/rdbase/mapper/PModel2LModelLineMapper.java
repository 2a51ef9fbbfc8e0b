/*
 * Turns AC line segments into branches between buses of their two end substations. The null-check
 * and connected-check predicates and the addBranch action are static. They are reused by the
 * adapter's single-substation mapping, which feeds them segments from line ends instead of the
 * container's line list.
 */
package cn.sg.adapter.lmodel.rdbase.mapper;

import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.LINE_EQU;
import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.NODE_NOT_CONNECTED;

import cn.sg.adapter.lmodel.rdbase.PModel2LModeltHelper;
import cn.sg.model.physical.PModelContainer;
import cn.sg.model.physical.wires.AcLineSegment;

import com.diffplug.common.base.Errors;
import com.diffplug.common.base.Throwing;
import com.interpss.core.aclf.BaseAclfBus;
import com.interpss.core.aclf.BaseAclfNetwork;

import java.util.function.Predicate;

public class PModel2LModelLineMapper extends BasePModel2LModelMapper {


    /**
     * Must be applied before lConnetcedPredicate, which dereferences both connection nodes.
     */
    public static Predicate<? super AcLineSegment> pConnetcedPredicate =
        acline -> acline.getFromConNode() != null && acline.getToConNode() != null;

    /**
     * Keeps only lines whose two nodes are both connected, so no branch is built to an unconnected
     * side.
     */
    public static Predicate<? super AcLineSegment> lConnetcedPredicate =
        acline -> acline.getFromConNode().getIntFlag() != NODE_NOT_CONNECTED && acline.getToConNode().getIntFlag() != NODE_NOT_CONNECTED;


    /**
     * Declared as a throwing consumer because createBus and addBranch can throw; callers wrap it
     * to handle or suppress failures.
     */
    public static Throwing.BiConsumer<? super AcLineSegment, BaseAclfNetwork<?, ?>> addBranch = (acline, net) -> {
        // Each end bus is resolved in its own substation, both using the line's base voltage.
        BaseAclfBus<?, ?> fromBus = PModel2LModeltHelper.createBus(
            acline.getFromConNode().getIntFlag(),
            acline.getBaseVoltage().getDataRec().getNomvol(),
            acline.getFromSubstation(), net);

        BaseAclfBus<?, ?> toBus = PModel2LModeltHelper.createBus(
            acline.getToConNode().getIntFlag(),
            acline.getBaseVoltage().getDataRec().getNomvol(),
            acline.getToSubstation(), net);

        PModel2LModeltHelper.addBranch(net, fromBus, toBus, acline);

        // Names are line name, dot, substation name, so line L1 ending in substation A offers
        // "L1.A".
        PModel2LModeltHelper.setBusNameIfAbcent(fromBus,
            acline.getObjName() + "." + acline.getFromSubstation().getObjName());
        PModel2LModeltHelper.setBusNameIfAbcent(toBus,
            acline.getObjName() + "." + acline.getToSubstation().getObjName());
    };


    public PModel2LModelLineMapper(BaseAclfNetwork<?, ?> net) {
        super(net);
    }

    /**
     * Lines flagged LINE_EQU are skipped because the bus mapper already placed equivalents at
     * their ends. A failing line is dropped and the rest still map, leaving rtn as it was.
     */
    public boolean map2modle(PModelContainer container) {
        // exceptions thrown while adding a line branch are suppressed
        container.getAcLines().stream()
            .filter(pConnetcedPredicate)
            .filter(lConnetcedPredicate)
            .filter(acline -> acline.getDataRec().getEq_flag() != LINE_EQU)
            .forEach(Errors.suppress()
                .wrap(acline -> addBranch.accept(acline, net)));
        return rtn;
    }
}
