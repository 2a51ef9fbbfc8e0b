/*
 * Pairs a physical model container with the state-estimation network built from it, and looks up
 * devices by object id. The constructor walks the container's AC lines and then, for each
 * substation, eleven device lists, filling one id-keyed map. The result-mapping helper in the
 * sample hands this wrapper over so that it can find each record's device.
 */
package cn.sg.model.whole;

import cn.sg.model.physical.PModelContainer;
import cn.sg.model.physical.common.BasePModelObject;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.interpss.se.SENetwork;

/**
 * 模型整体缓存：物理模型容器与由其映射的状态估计网络，按对象 id 查设备。
 */
public class PModelWholeCacheWarpper {
    private final PModelContainer container;
    private final SENetwork seNet;
    /**
     * One index over lines and substation devices of every kind; a later device with an id already
     * present overwrites the earlier one, so ids must be unique across all kinds.
     */
    private final Map<Long, BasePModelObject<?>> objects = new HashMap<>();

    /** Indexes the container's devices by object id; add devices before wrapping. */
    public PModelWholeCacheWarpper(PModelContainer container, SENetwork seNet) {
        this.container = container;
        this.seNet = seNet;
        container.getAcLines().forEach(o -> objects.put(o.getObjId(), o));
        // Each list element is cast to BasePModelObject. Series compensators, transformers and
        // windings are indexed, but substations themselves, base voltages and the container's tap
        // types are not.
        container.getSubstations().values().forEach(sub -> Stream.of(sub.getBusbarSections(),
                sub.getGeneratingUnits(), sub.getEnergyConsumers(), sub.getShuntCompensators(),
                sub.getSeriesCompensators(), sub.getAcLineEnds(), sub.getRectifierInverters(),
                sub.getTransformers(), sub.getTransformerWindings(), sub.getBreakers(),
                sub.getDisconnectors())
            .flatMap(list -> list.stream())
            .forEach(o -> objects.put(o.getObjId(), (BasePModelObject<?>) o)));
    }

    public SENetwork getSENet() { return seNet; }

    /** The device of the container whose object id is deviceId, or null. */
    public BasePModelObject<?> getObject(long deviceId) {
        return objects.get(deviceId);
    }
}
