/*
 * Root of the physical model. It keeps companies and AC line segments in lists, and tap types,
 * sub-control areas and substations in maps keyed by record id. Callers fill it by adding to the
 * live collections the getters return, then look objects up by id.
 */
package cn.sg.model.physical;

import cn.sg.model.physical.core.Company;
import cn.sg.model.physical.core.SubControlArea;
import cn.sg.model.physical.core.Substation;
import cn.sg.model.physical.wires.AcLineSegment;
import cn.sg.model.physical.wires.TapType;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * 物理模型容器：公司、交流线段、分接头类型，以及按 id 的区域与厂站。
 */
public class PModelContainer {
    private String name;
    private final EList<Company> companies = new BasicEList<>();
    private final EList<AcLineSegment> acLines = new BasicEList<>();
    /**
     * LinkedHashMap keeps entries in insertion order, so iterating over tap types, areas or
     * substations follows the order they were put in.
     */
    private final Map<Long, TapType> tapTypes = new LinkedHashMap<>();
    private final Map<Long, SubControlArea> subControlAreas = new LinkedHashMap<>();
    private final Map<Long, Substation> substations = new LinkedHashMap<>();

    public PModelContainer(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public EList<Company> getCompanies() { return companies; }
    public EList<AcLineSegment> getAcLines() { return acLines; }

    /** Tap types by id. */
    public Map<Long, TapType> getTapTypes() { return tapTypes; }
    /**
     * Returns null when no tap type has this id; the long is boxed to Long for the lookup.
     */
    public TapType getTapType(long id) { return tapTypes.get(id); }

    /** Sub-control areas by id. */
    public Map<Long, SubControlArea> getSubControlAreas() { return subControlAreas; }
    public SubControlArea getSubControlArea(long id) { return subControlAreas.get(id); }

    /** Substations by id. */
    public Map<Long, Substation> getSubstations() { return substations; }
    public Substation getSubstation(long id) { return substations.get(id); }
}
