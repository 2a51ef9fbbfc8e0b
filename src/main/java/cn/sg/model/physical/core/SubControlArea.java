/*
 * Wraps an area record and holds two lists that callers fill: child areas and substations. The
 * lists are returned live, so the area tree is built by adding to them, and no parent reference is
 * stored on the object itself.
 */
package cn.sg.model.physical.core;

import cn.sg.model.physical.common.BasePModelObject;
import cn.sg.model.physical.rec.SubcontrolareaRec;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * 区域：下级区域与所属厂站（父区域由记录的 father_id 指出）。
 */
public class SubControlArea extends BasePModelObject<SubcontrolareaRec> {
    private final EList<SubControlArea> childSubControlAreas = new BasicEList<>();
    private final EList<Substation> substations = new BasicEList<>();

    public SubControlArea(SubcontrolareaRec rec) {
        super(rec);
    }

    public EList<SubControlArea> getChildSubControlAreas() { return childSubControlAreas; }
    public EList<Substation> getSubstations() { return substations; }
}
