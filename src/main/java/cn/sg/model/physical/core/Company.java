/*
 * Wraps a company record and keeps a list of its sub-control areas, which callers fill by adding
 * to the live list the getter returns.
 */
package cn.sg.model.physical.core;

import cn.sg.model.physical.common.BasePModelObject;
import cn.sg.model.physical.rec.CompanyRec;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * 公司：其顶层区域。
 */
public class Company extends BasePModelObject<CompanyRec> {
    private final EList<SubControlArea> subControlAreas = new BasicEList<>();

    public Company(CompanyRec rec) {
        super(rec);
    }

    public EList<SubControlArea> getSubControlAreas() { return subControlAreas; }
}
