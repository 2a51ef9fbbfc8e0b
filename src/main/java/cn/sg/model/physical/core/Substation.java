/*
 * Holds a substation's equipment in one list per kind, plus its connectivity nodes and base
 * voltages in maps keyed by id. Getters return the live collections, so loaders fill them
 * directly. Two views are computed on each call: the flattened transformer windings and a lookup
 * of a line end by object id.
 */
package cn.sg.model.physical.core;

import cn.sg.model.common.ConnectivityNode;
import cn.sg.model.physical.common.BasePModelObject;
import cn.sg.model.physical.generation.production.GeneratingUnit;
import cn.sg.model.physical.rec.SubstationRec;
import cn.sg.model.physical.topology.AcLineEnd;
import cn.sg.model.physical.wires.Breaker;
import cn.sg.model.physical.wires.BusbarSection;
import cn.sg.model.physical.wires.Disconnector;
import cn.sg.model.physical.wires.EnergyConsumer;
import cn.sg.model.physical.wires.PowerTransformer;
import cn.sg.model.physical.wires.RectifierInverter;
import cn.sg.model.physical.wires.SeriesCompensator;
import cn.sg.model.physical.wires.ShuntCompensator;
import cn.sg.model.physical.wires.TransformerWinding;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * 厂站：站内设备、连接节点与基准电压。
 */
public class Substation extends BasePModelObject<SubstationRec> {
    /**
     * The equipment lists start empty and are final, so references taken from the getters stay
     * valid for the life of the substation.
     */
    private final EList<BusbarSection> busbarSections = new BasicEList<>();
    private final EList<GeneratingUnit> generatingUnits = new BasicEList<>();
    private final EList<EnergyConsumer> energyConsumers = new BasicEList<>();
    private final EList<ShuntCompensator> shuntCompensators = new BasicEList<>();
    private final EList<SeriesCompensator> seriesCompensators = new BasicEList<>();
    private final EList<AcLineEnd> acLineEnds = new BasicEList<>();
    private final EList<RectifierInverter> rectifierInverters = new BasicEList<>();
    private final EList<PowerTransformer> transformers = new BasicEList<>();
    private final EList<Breaker> breakers = new BasicEList<>();
    private final EList<Disconnector> disconnectors = new BasicEList<>();
    /**
     * LinkedHashMap keeps nodes in the order they were put in, so walks over the values repeat in
     * the same order.
     */
    private final Map<Long, ConnectivityNode> connectivityNodeSet = new LinkedHashMap<>();
    private final Map<Long, BaseVoltage> baseVoltages = new LinkedHashMap<>();

    public Substation(SubstationRec rec) {
        super(rec);
    }

    public EList<BusbarSection> getBusbarSections() { return busbarSections; }
    public EList<GeneratingUnit> getGeneratingUnits() { return generatingUnits; }
    public EList<EnergyConsumer> getEnergyConsumers() { return energyConsumers; }
    public EList<ShuntCompensator> getShuntCompensators() { return shuntCompensators; }
    public EList<SeriesCompensator> getSeriesCompensators() { return seriesCompensators; }
    public EList<AcLineEnd> getAcLineEnds() { return acLineEnds; }
    public EList<RectifierInverter> getRectifierInverters() { return rectifierInverters; }
    public EList<PowerTransformer> getTransformers() { return transformers; }
    public EList<Breaker> getBreakers() { return breakers; }
    public EList<Disconnector> getDisconnectors() { return disconnectors; }

    /** Connectivity nodes by id. */
    public Map<Long, ConnectivityNode> getConnectivityNodeSet() { return connectivityNodeSet; }

    /** Base voltages by id. */
    public Map<Long, BaseVoltage> getBaseVoltages() { return baseVoltages; }

    /**
     * Returns null when no base voltage has this id.
     */
    public BaseVoltage getBaseVoltage(long id) { return baseVoltages.get(id); }

    /** The windings of all transformers of this substation, in transformer order. */
    public EList<TransformerWinding> getTransformerWindings() {
        // A fresh list is built on each call, so adding to it or removing from it leaves the
        // transformers untouched.
        EList<TransformerWinding> list = new BasicEList<>();
        // Windings are grouped transformer by transformer in list order; a substation with no
        // transformers gives an empty list.
        transformers.forEach(tr -> list.addAll(tr.getTransformerWindings()));
        return list;
    }

    /** The line end with this object id, or null. */
    public AcLineEnd getAcLineEnd(long id) {
        // Scans the ends in list order and returns the first whose object id matches, or null if
        // none does. If two ends share an id, the one added earlier wins. Each call costs one pass
        // over the list.
        return acLineEnds.stream().filter(end -> end.getObjId() == id).findFirst().orElse(null);
    }
}
