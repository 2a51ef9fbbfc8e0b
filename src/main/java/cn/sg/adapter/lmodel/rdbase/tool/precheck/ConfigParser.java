/*
 * Edits a loaded power-network model in place. It marks substations as excluded by setting their
 * caculate_se to SUB_EQU, and it applies a text file of per-device overrides to transformers,
 * lines, loads, compensators, buses, units, breakers and disconnectors. The container field is
 * shared by every lookup and stays null until setContainer is called, so that call must come
 * before any other method. parseConfig reads the file given to the constructor line by line,
 * resolves a source device and an optional destination device through getDevObject and searchDv,
 * reads a destination value through getDesData, and writes the result onto the source, often
 * multiplied by a factor. The area-removal methods walk companies, their top-level areas and child
 * areas by name, and eqDv skips substations already marked, so marks made before EqVoltage runs
 * keep those substations out of it.
 */
package cn.sg.adapter.lmodel.rdbase.tool.precheck;

import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.NODE_NOT_CONNECTED;
import static cn.sg.adapter.lmodel.rdbase.PModel2LModelConstant.SUB_EQU;

import cn.sg.model.physical.PModelContainer;
import cn.sg.model.physical.common.BasePModelObject;
import cn.sg.model.physical.core.Company;
import cn.sg.model.physical.core.SubControlArea;
import cn.sg.model.physical.core.Substation;
import cn.sg.model.physical.generation.production.GeneratingUnit;
import cn.sg.model.physical.impl.PModelContainerHelper;
import cn.sg.model.physical.topology.AcLineEnd;
import cn.sg.model.physical.wires.AcLineSegment;
import cn.sg.model.physical.wires.Breaker;
import cn.sg.model.physical.wires.BusbarSection;
import cn.sg.model.physical.wires.Disconnector;
import cn.sg.model.physical.wires.EnergyConsumer;
import cn.sg.model.physical.wires.PowerTransformer;
import cn.sg.model.physical.wires.Rectifier;
import cn.sg.model.physical.wires.ShuntCompensator;
import cn.sg.model.physical.wires.TransformerWinding;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.eclipse.emf.common.util.EList;

public class ConfigParser {
    /**
     * The model that every lookup and edit reads. It is set only through setContainer and is null
     * until then.
     */
    private PModelContainer container;
    /**
     * Set only by the filename constructor. parseConfig opens it with FileReader, so a parser
     * built with the no-argument constructor has no file to read.
     */
    private File conf;
    private FileInputStream istr;

    /**
     * Depth-first search below fdv for the first child area whose name equals dvname; fdv's own
     * name is never compared. Each child is tested, then its subtree is searched before the next
     * sibling. So with children A (unnamed, holding B) and C, a search for B finds it inside A
     * before C is looked at. Returns null when nothing matches. dvname.equals is called on every
     * named child, so a null dvname throws as soon as one is met.
     */
    private SubControlArea searchChildDv(SubControlArea fdv, String dvname) {
        SubControlArea found = null;
        for (SubControlArea dv : fdv.getChildSubControlAreas()) {
            // An unnamed area cannot match, but its children can, so it is searched through rather
            // than skipped.
            if (dv.getDataRec().getName() == null) {
                found = searchChildDv(dv, dvname);
                if (found != null) {
                    return found;
                }
            } else {
                String tname = dv.getDataRec().getName();
                System.out.println("Search " + dvname + " --->" + tname);
                if (dvname.equals(tname)) {
                    return dv;
                } else {
                    // A named area that does not match is still descended into before the next
                    // sibling, which is what makes the search depth-first rather than level by
                    // level.
                    found = searchChildDv(dv, dvname);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks through the container's companies in order and, within each, their top-level areas.
     * Each top-level area is compared by name, and then its subtree is searched with searchChildDv
     * before the next one is tried. The first hit in that order is returned, so duplicate names
     * resolve to the earliest area. Returns null when no area matches, and removeSubByDv passes
     * that on to removeSub, where null does nothing.
     */
    private SubControlArea findTopDvByName(String dvname) {
        SubControlArea found = null;
        for (Company co : container.getCompanies()) {
            for (SubControlArea dv : co.getSubControlAreas()) {
                // Unnamed top-level areas are only searched below, in the same way as in
                // searchChildDv.
                if (dv.getDataRec().getName() == null) {
                    found = searchChildDv(dv, dvname);
                    if (found != null) {
                        return found;
                    }
                } else {
                    String name = dv.getDataRec().getName();
                    System.out.println("Search top dv" + name);
                    if (dvname.equals(name)) {
                        // A match whose name is a single character is not returned here; the code
                        // falls through and searches that area's children instead. For example, a
                        // top-level area named with one letter and searched by that letter is
                        // passed over. The result is then whatever searchChildDv finds below it,
                        // or null.
                        if (name.length() > 1) {
                            return dv;
                        }
                    }
                    found = searchChildDv(dv, dvname);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Walks the child areas of parentArea. Every named child whose name is in removeList goes to
     * removeSub, which marks that child and its whole subtree; a named child not in the list is
     * searched further. Unnamed children are skipped together with everything below them, and
     * parentArea's own substations are never touched. With removeList [B] and a chain A, B, C,
     * calling this on A marks B and C but leaves A.
     */
    private void removeChildSub(SubControlArea parentArea, List<String> removeList) {
        parentArea.getChildSubControlAreas().forEach(childArea -> {
            if (childArea.getDataRec().getName() != null) {
                String name = childArea.getDataRec().getName();
                // Once a child is removed there is no recursion into it here, because removeSub
                // already covers all of its descendants.
                if (removeList.contains(name)) {
                    removeSub(childArea);
                } else {
                    removeChildSub(childArea, removeList);
                }
            }
        });
    }

    /**
     * Every substation in dv and in all areas below it gets caculate_se 1, which eqDv treats as
     * skip. A null dv does nothing. Substations and child areas are visited with parallel streams,
     * so print order varies and the setter calls run concurrently. Substation names must be
     * non-null, because they are passed to new String for printing; an unnamed area prints null.
     */
    private void removeSub(SubControlArea dv) {
        if (dv != null) {
            dv.getSubstations().parallelStream().forEach(st -> {
                System.out.println("set" + dv.getDataRec().getName() + " substaion " + new String(st.getDataRec().getName()) + " remove");
                st.getDataRec().setCaculate_se(SUB_EQU);
            });
            dv.getChildSubControlAreas().parallelStream().forEach(cdv -> {
                System.out.println("set child " + cdv.getDataRec().getName());
                removeSub(cdv);
            });
        }
    }

    /**
     * Returns true when some ancestor of dv, found by following father_id through the container,
     * is named area; dv's own name is not compared. Returns false once the parent lookup gives
     * null. The father_id chain must end, or the recursion never stops; an unnamed ancestor never
     * matches.
     */
    private boolean isChildArea(SubControlArea dv, String area) {
        if (dv == null) {
            return false;
        }
        SubControlArea parentDv = container.getSubControlArea(dv.getDataRec().getFather_id());
        if (parentDv == null) {
            return false;
        }
        if (area.equals(parentDv.getDataRec().getName())) {
            return true;
        } else {
            return isChildArea(parentDv, area);
        }
    }

    /**
     * List form of isChildArea: walks up father_id links through the container and returns true
     * when the name of any ancestor, not dv itself, is in areaList. Returns false when dv is null
     * or the parent lookup gives null. With dv under P named X and P under Q named Y, a list [Y]
     * fails on P, recurses with P and succeeds on Q. The father_id chain has to end, or the
     * recursion does not stop.
     */
    private boolean isChildAreas(SubControlArea dv, List<String> areaList) {
        if (dv == null) {
            return false;
        }
        SubControlArea parentDv = container.getSubControlArea(dv.getDataRec().getFather_id());
        if (parentDv == null) {
            return false;
        }
        String name = parentDv.getDataRec().getName();
        if (areaList.contains(name)) {
            return true;
        } else {
            return isChildAreas(parentDv, areaList);
        }
    }

    private boolean isParentArea(SubControlArea dv, String area) {
        if (dv == null) {
            return false;
        }
        EList<SubControlArea> childAreaList = dv.getChildSubControlAreas();
        for (SubControlArea childArea : childAreaList) {
            if (area.equals(new String(dv.getDataRec().getName()))) {
                return true;
            } else {
                if (isParentArea(childArea, area)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when any area below dv, at any depth, has a name in areaList; dv's own name is
     * not tested. An unnamed descendant is skipped together with the areas below it.
     */
    private boolean isParentAreas(SubControlArea dv, List<String> areaList) {
        if (dv == null) {
            return false;
        }
        EList<SubControlArea> childAreaList = dv.getChildSubControlAreas();
        for (SubControlArea childArea : childAreaList) {
            String name = childArea.getDataRec().getName();
            if (name == null) {
                continue;
            }
            if (areaList.contains(name)) {
                return true;
            } else {
                if (isParentAreas(childArea, areaList)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the substations of dv and, recursively, of its child areas, except in the part of the
     * tree that belongs to area. An area whose own name equals area is left alone, and its
     * children are not visited; any area with an ancestor named area is also left alone. For
     * example, with top area T holding K and M and area K: T's substations are marked, K is passed
     * over, and M with its subtree is marked.
     */
    private void removeSubWithout(SubControlArea dv, String area) {
        if (dv != null) {
            // An unnamed area cannot equal area, so only the ancestor test decides whether it is
            // kept.
            if (dv.getDataRec().getName() == null) {
                if (!isChildArea(dv, area)) {
                    System.out.println("remve edv " + dv.getDataRec().getId() + " st num " + dv.getSubstations().size() + " child dv num " + dv.getChildSubControlAreas().size());
                    // Substations are marked one by one in list order. Each name is wrapped in new
                    // String for printing, so substation names here must be non-null.
                    dv.getSubstations().forEach(sub -> {
                        sub.getDataRec().setCaculate_se(SUB_EQU);
                        System.out.println("\tremve sub " + new String(sub.getDataRec().getName()));
                    });
                    dv.getChildSubControlAreas().forEach(cdv -> {
                        if ("河北".equals(dv.getDataRec().getName())) {
                            System.out.println("dd");
                        }
                        removeSubWithout(cdv, area);
                    });
                }
            } else if (!area.equals(new String(dv.getDataRec().getName()))) {
                // This print runs before the ancestor check, so it also appears for areas that are
                // then kept.
                System.out.println("remve dv " + new String(dv.getDataRec().getName()) + " st num " + dv.getSubstations().size() + " child dv num " + dv.getChildSubControlAreas().size());
                // The ancestor lookup follows father_id through the container rather than the
                // recursion path, so it also catches an area reached directly whose parent chain
                // contains area.
                if (!isChildArea(dv, area)) {
                    System.out.println("remve dv " + dv.getDataRec().getId() + " st num " + dv.getSubstations().size() + " child dv num " + dv.getChildSubControlAreas().size());
                    dv.getSubstations().forEach(sub -> {
                        sub.getDataRec().setCaculate_se(SUB_EQU);
                        System.out.println("\tremve sub " + new String(sub.getDataRec().getName()));
                    });
                    // Recursion applies the same two tests to every child, so exclusion is decided
                    // area by area rather than once for the whole subtree.
                    dv.getChildSubControlAreas().forEach(cdv -> {
                        removeSubWithout(cdv, area);
                    });
                }
            }
        }
    }

    /**
     * Marks the first area named dvname, found in company order by findTopDvByName, and everything
     * below it. When no area has that name nothing is changed, because removeSub ignores null.
     * Only that first match is affected, even if other areas share the name.
     */
    public void removeSubByDv(String dvname) {
        SubControlArea topdv = findTopDvByName(dvname);
        removeSub(topdv);
    }

    /**
     * Marks substations by area name for every named top-level area of every company. If the area
     * itself or any of its ancestors is in the list, the whole area is marked. If some descendant
     * is in the list, removeChildSub marks those descendants' subtrees. Both can run for the same
     * area, which just writes SUB_EQU again. With list [B] and a top-level A holding B holding C,
     * the first test fails for A and the second succeeds, so B and C are marked while A's own
     * substations stay. Unnamed top-level areas are skipped together with their subtrees.
     */
    public void removeSubByAreas(List<String> removeAreaList) {
        for (Company co : container.getCompanies()) {
            for (SubControlArea dv : co.getSubControlAreas()) {
                if (dv.getDataRec().getName() != null) {
                    // The name was already checked for null above, so the new String wrapper never
                    // gets null.
                    if (isChildAreas(dv, removeAreaList) || removeAreaList.contains(new String(dv.getDataRec().getName()))) {
                        removeSub(dv);
                    }
                    if (isParentAreas(dv, removeAreaList)) {
                        removeChildSub(dv, removeAreaList);
                    }
                }
            }
        }
    }

    /**
     * Marks all areas of every company whose name equals company, so several companies sharing
     * that name are all affected. Unnamed companies are skipped. A null company argument matches
     * no company, because name.equals(null) is false.
     */
    public void removeSubByCo(String company) {
        for (Company co : container.getCompanies()) {
            if (co.getDataRec().getName() != null) {
                String name = co.getDataRec().getName();
                if (name.equals(company)) {
                    co.getSubControlAreas().forEach(dv -> {
                        removeSub(dv);
                    });
                }
            }
        }
    }

    /**
     * Inverse of removeSubByCo: every company whose name differs from company, and every unnamed
     * company, has all its top-level areas marked through removeSub. With companies X, Y and an
     * unnamed one, and company X, the unnamed company and Y are marked while X is left as it was.
     * A null argument marks every company.
     */
    public void removeAllSubWitout(String company) {
        for (Company co : container.getCompanies()) {
            if (co.getDataRec().getName() != null) {
                String name = co.getDataRec().getName();
                if (!name.equals(company)) {
                    co.getSubControlAreas().forEach(dv -> {
                        removeSub(dv);
                    });
                }
            } else {
                co.getSubControlAreas().forEach(dv -> {
                    removeSub(dv);
                });
            }
        }
    }

    /**
     * Marks every substation outside the area named area, across all companies. Each top-level
     * area other than one named area goes to removeSubWithout, which also spares any part of the
     * tree found under area further down. An unnamed top-level area is always passed on. area must
     * be non-null, because its equals is called on each named area.
     */
    public void removeAllSubByWithout(String area) {
        for (Company co : container.getCompanies()) {
            co.getSubControlAreas().forEach(dv -> {
                if (dv.getDataRec().getName() == null) {
                    removeSubWithout(dv, area);
                } else {
                    if (!area.equals(dv.getDataRec().getName())) {
                        removeSubWithout(dv, area);
                    }
                }
            });
        }
    }

    /**
     * Finds a device of type devtype named devname, first in dv's own substations and then,
     * depth-first, in its child areas; devtype is matched case-insensitively against ST, XFMR, UN,
     * LD, CP, BUS, BRK and DIS. The first match is returned, so duplicates resolve to the earliest
     * one in that order. Each device name is compared by calling equals on it, so a device with a
     * null name in a searched list throws. An unknown type matches nothing and yields null after
     * the whole subtree is walked.
     */
    private BasePModelObject searchDv(SubControlArea dv, String devtype, String devname) {
        BasePModelObject found = null;
        for (Substation st : dv.getSubstations()) {
            // The type is upper-cased and compared again for each substation. The type never
            // changes during the loop, so every substation goes down the same branch.
            if (devtype.toUpperCase().equals("ST")) {
                if (st.getDataRec().getName().equals(devname)) {
                    return st;
                }
            } else if (devtype.toUpperCase().equals("XFMR")) {
                // For XFMR, UN, LD and CP only the device name is compared, and the first match in
                // the substation's list is returned.
                for (PowerTransformer xfmr : st.getTransformers()) {
                    if (xfmr.getDataRec().getName().equals(devname)) {
                        return xfmr;
                    }
                }
            } else if (devtype.toUpperCase().equals("UN")) {
                for (GeneratingUnit un : st.getGeneratingUnits()) {
                    if (un.getDataRec().getName().equals(devname)) {
                        return un;
                    }
                }
            } else if (devtype.toUpperCase().equals("LD")) {
                for (EnergyConsumer ld : st.getEnergyConsumers()) {
                    if (ld.getDataRec().getName().equals(devname)) {
                        return ld;
                    }
                }
            } else if (devtype.toUpperCase().equals("CP")) {
                for (ShuntCompensator cp : st.getShuntCompensators()) {
                    if (cp.getDataRec().getName().equals(devname)) {
                        return cp;
                    }
                }
            } else if (devtype.toUpperCase().equals("DCCNV")) {
                // DCCNV returns null at the first substation visited. That ends this call without
                // looking at the rest of dv or at its child areas.
                return null;
            } else if (devtype.toUpperCase().equals("BUS")) {
                for (BusbarSection bus : st.getBusbarSections()) {
                    // Buses, breakers and disconnectors match on either name or code. The code is
                    // read only when the name differs, and it must then be non-null.
                    if (bus.getDataRec().getName().equals(devname) ||
                            bus.getDataRec().getCode().equals(devname)) {
                        return bus;
                    }
                }
            } else if (devtype.toUpperCase().equals("BRK")) {
                for (Breaker brk : st.getBreakers()) {
                    if (brk.getDataRec().getName().equals(devname) ||
                            brk.getDataRec().getCode().equals(devname)) {
                        return brk;
                    }
                }
            } else if (devtype.toUpperCase().equals("DIS")) {
                for (Disconnector dis : st.getDisconnectors()) {
                    if (dis.getDataRec().getName().equals(devname) ||
                            dis.getDataRec().getCode().equals(devname)) {
                        return dis;
                    }
                }
            }
        }
        // Child areas are searched only after all of dv's own substations, and the first non-null
        // result is returned at once.
        for (SubControlArea subdv : dv.getChildSubControlAreas()) {
            found = searchDv(subdv, devtype, devname);
            if (found != null) {
                return found;
            }
        }
        return found;
    }

    /**
     * Reads one measured or parameter value from a destination device, chosen by devtype and field
     * (both matched case-insensitively), and returns it boxed. obj is cast to the class that
     * devtype implies, so it must be of that class or the cast throws; getDevObject with the same
     * devtype returns objects of that class. Returns null for a null obj, an unknown type or
     * field, or a missing winding or line end. Callers treat that null as no destination value.
     */
    public Object getDesData(BasePModelObject obj, String devtype, String field) {
        if (obj == null) {
            return null;
        }
        // For transformers the first letter picks the quantity (P, Q, R or X) and the second picks
        // the winding: H, M and L select the first winding with wind_type 0, 1 and 2. For example,
        // QM returns Q of the first winding whose wind_type is 1, and RL returns R of the first
        // winding whose wind_type is 2.
        if (devtype.toUpperCase().equals("XFMR")) {
            if (field.toUpperCase().equals("PH")) {
                for (TransformerWinding winding : ((PowerTransformer) obj).getTransformerWindings()) {
                    if (winding.getDataRec().getWind_type() == 0) {
                        return winding.getDataRec().getP();
                    }
                }
            } else if (field.toUpperCase().equals("QH")) {
                for (TransformerWinding winding : ((PowerTransformer) obj).getTransformerWindings()) {
                    if (winding.getDataRec().getWind_type() == 0) {
                        return winding.getDataRec().getQ();
                    }
                }
            } else if (field.toUpperCase().equals("PM")) {
                for (TransformerWinding winding : ((PowerTransformer) obj).getTransformerWindings()) {
                    if (winding.getDataRec().getWind_type() == 1) {
                        return winding.getDataRec().getP();
                    }
                }
            } else if (field.toUpperCase().equals("QM")) {
                for (TransformerWinding winding : ((PowerTransformer) obj).getTransformerWindings()) {
                    if (winding.getDataRec().getWind_type() == 1) {
                        return winding.getDataRec().getQ();
                    }
                }
            } else if (field.toUpperCase().equals("PL")) {
                for (TransformerWinding winding : ((PowerTransformer) obj).getTransformerWindings()) {
                    if (winding.getDataRec().getWind_type() == 2) {
                        return winding.getDataRec().getP();
                    }
                }
            } else if (field.toUpperCase().equals("QL")) {
                for (TransformerWinding winding : ((PowerTransformer) obj).getTransformerWindings()) {
                    if (winding.getDataRec().getWind_type() == 2) {
                        return winding.getDataRec().getQ();
                    }
                }
            } else if (field.toUpperCase().equals("RH")) {
                for (TransformerWinding winding : ((PowerTransformer) obj).getTransformerWindings()) {
                    if (winding.getDataRec().getWind_type() == 0) {
                        return winding.getDataRec().getR();
                    }
                }
            } else if (field.toUpperCase().equals("XH")) {
                for (TransformerWinding winding : ((PowerTransformer) obj).getTransformerWindings()) {
                    if (winding.getDataRec().getWind_type() == 0) {
                        return winding.getDataRec().getX();
                    }
                }
            } else if (field.toUpperCase().equals("RM")) {
                for (TransformerWinding winding : ((PowerTransformer) obj).getTransformerWindings()) {
                    if (winding.getDataRec().getWind_type() == 1) {
                        return winding.getDataRec().getR();
                    }
                }
            } else if (field.toUpperCase().equals("XM")) {
                for (TransformerWinding winding : ((PowerTransformer) obj).getTransformerWindings()) {
                    if (winding.getDataRec().getWind_type() == 1) {
                        return winding.getDataRec().getX();
                    }
                }
            } else if (field.toUpperCase().equals("RL")) {
                for (TransformerWinding winding : ((PowerTransformer) obj).getTransformerWindings()) {
                    if (winding.getDataRec().getWind_type() == 2) {
                        return winding.getDataRec().getR();
                    }
                }
            } else if (field.toUpperCase().equals("XL")) {
                for (TransformerWinding winding : ((PowerTransformer) obj).getTransformerWindings()) {
                    if (winding.getDataRec().getWind_type() == 2) {
                        return winding.getDataRec().getX();
                    }
                }
            }
        } else if (devtype.toUpperCase().equals("BUS")) {
            // Bus V and ANG come straight from the bus record; any other bus field returns null.
            if (field.toUpperCase().equals("V")) {
                return ((BusbarSection) obj).getDataRec().getV();
            } else if (field.toUpperCase().equals("ANG")) {
                return ((BusbarSection) obj).getDataRec().getAng();
            }
        } else if (devtype.toUpperCase().equals("LN")) {
            // For lines, PI and QI read the line end that sits in the from-substation, and PZ and
            // QZ read the one in the to-substation. The end chosen is the first in that
            // substation's list whose aclnseg_id equals the segment's object id. R, X and BCH come
            // from the segment record itself. Both substations must be set, since their lists are
            // read directly.
            if (field.toUpperCase().equals("PI")) {
                for (AcLineEnd end : ((AcLineSegment) obj).getFromSubstation().getAcLineEnds()) {
                    if (end.getDataRec().getAclnseg_id() == ((AcLineSegment) obj).getObjId()) {
                        return end.getDataRec().getP();
                    }
                }
            } else if (field.toUpperCase().equals("QI")) {
                for (AcLineEnd end : ((AcLineSegment) obj).getFromSubstation().getAcLineEnds()) {
                    if (end.getDataRec().getAclnseg_id() == ((AcLineSegment) obj).getObjId()) {
                        return end.getDataRec().getQ();
                    }
                }
            } else if (field.toUpperCase().equals("PZ")) {
                for (AcLineEnd end : ((AcLineSegment) obj).getToSubstation().getAcLineEnds()) {
                    if (end.getDataRec().getAclnseg_id() == ((AcLineSegment) obj).getObjId()) {
                        return end.getDataRec().getP();
                    }
                }
            } else if (field.toUpperCase().equals("QZ")) {
                for (AcLineEnd end : ((AcLineSegment) obj).getToSubstation().getAcLineEnds()) {
                    if (end.getDataRec().getAclnseg_id() == ((AcLineSegment) obj).getObjId()) {
                        return end.getDataRec().getQ();
                    }
                }
            } else if (field.toUpperCase().equals("R")) {
                return ((AcLineSegment) obj).getDataRec().getR();
            } else if (field.toUpperCase().equals("X")) {
                return ((AcLineSegment) obj).getDataRec().getX();
            } else if (field.toUpperCase().equals("BCH")) {
                return ((AcLineSegment) obj).getDataRec().getBch();
            }
        } else if (devtype.toUpperCase().equals("LD")) {
            // Loads expose P and Q, compensators only Q, and units P, Q and PERCENT1 to PERCENT3.
            // Any other field name returns null.
            if (field.toUpperCase().equals("P")) {
                return ((EnergyConsumer) obj).getDataRec().getP();
            } else if (field.toUpperCase().equals("Q")) {
                return ((EnergyConsumer) obj).getDataRec().getQ();
            }
        } else if (devtype.toUpperCase().equals("CP")) {
            if (field.toUpperCase().equals("Q")) {
                return ((ShuntCompensator) obj).getDataRec().getQ();
            }
        } else if (devtype.toUpperCase().equals("UN")) {
            if (field.toUpperCase().equals("P")) {
                return ((GeneratingUnit) obj).getDataRec().getP();
            } else if (field.toUpperCase().equals("Q")) {
                return ((GeneratingUnit) obj).getDataRec().getQ();
            } else if (field.toUpperCase().equals("PERCENT1")) {
                return ((GeneratingUnit) obj).getDataRec().getPercent1();
            } else if (field.toUpperCase().equals("PERCENT2")) {
                return ((GeneratingUnit) obj).getDataRec().getPercent2();
            } else if (field.toUpperCase().equals("PERCENT3")) {
                return ((GeneratingUnit) obj).getDataRec().getPercent3();
            }
        } else if (devtype.toUpperCase().equals("BRK")) {
            // Breakers and disconnectors expose only PNT, the point value from their record.
            if (field.toUpperCase().equals("PNT")) {
                return ((Breaker) obj).getDataRec().getPoint();
            }
        } else if (devtype.toUpperCase().equals("DIS")) {
            if (field.toUpperCase().equals("PNT")) {
                return ((Disconnector) obj).getDataRec().getPoint();
            }
        }
        // Reached for every unmatched type or field. It is also reached when an XFMR or LN lookup
        // finds no matching winding or line end.
        return null;
    }

    /**
     * Resolves a device by type and name for parseConfig. The type NULL returns null at once,
     * which is how a config line says it has no destination. Lines (LN) are looked up by name in
     * the container's own line list. Every other type goes through searchDv over each company's
     * top-level areas in order, and the first match wins. Returns null when nothing matches;
     * parseConfig relies on that null to skip a line or to fall back to the factor.
     */
    public BasePModelObject getDevObject(String devtype, String devname) {
        if (devtype.toUpperCase().equals("NULL")) {
            return null;
        } else if (devtype.toUpperCase().equals("LN")) {
            for (AcLineSegment ln : container.getAcLines()) {
                // Only the line name is compared here, not a code, and it must be non-null for
                // each listed line.
                if (ln.getDataRec().getName().equals(devname)) {
                    return ln;
                }
            }
            return null;
        } else {
            for (Company co : container.getCompanies()) {
                for (SubControlArea dv : co.getSubControlAreas()) {
                    BasePModelObject obj = searchDv(dv, devtype, devname);
                    if (obj != null) {
                        return obj;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Stores the path of the config file and checks that it exists. When it does not, a message
     * naming the file is printed and System.exit(1) ends the whole process, so the caller gets
     * neither an exception nor an object. The file is not opened here. parseConfig opens it later,
     * so a file removed in between makes parseConfig throw instead.
     */
    public ConfigParser(String filename) throws IOException {
        conf = new File(filename);
        if (!conf.exists()) {
            System.out.println("配置文件 " + filename + " 不存在");
            System.exit(1);
        }
    }

    /**
     * Leaves conf null, so only the removal methods and EqVoltage can be used. parseConfig would
     * pass a null File to FileReader, which throws NullPointerException.
     */
    public ConfigParser() {

    }

    /**
     * Sets the model that every lookup and edit works on. It has to be called before any method
     * other than the constructors, because container starts out null.
     */
    public void setContainer(PModelContainer container) {
        this.container = container;
    }

    //根据配置文件对模型进行修改。
    public void parseConfig() throws IOException {
        // The reader is closed by try-with-resources even when a line throws. A token that
        // Float.parseFloat cannot read, or a failing cast, throws out of forEach. The remaining
        // lines are then not applied, while changes made by earlier lines stay in the model.
        try (BufferedReader reader = new BufferedReader(new FileReader(conf))) {
            // Blank lines and lines whose very first character is '#' are dropped; a '#' after
            // leading spaces does not mark a comment. The remaining lines are applied one at a
            // time in file order, so when two lines write the same field, the later one decides
            // the result, and scaling lines multiply.
            reader.lines().filter(linestr -> {
                if (linestr.isEmpty() || linestr.charAt(0) == '#') {
                    return false;
                } else {
                    return true;
                }
            }).forEach(configstr -> {
                // A config line holds seven tokens in this order: source type, source name, source
                // field, destination type, destination name, destination field and a factor. For
                // example, LD L1 P NULL NULL NULL 1.1 scales load L1's preset P by 1.1 with no
                // destination.
                String devtypes, devnames, devfields, devtyped, devnamed, devfieldd;
                float par;
                // Splitting on runs of whitespace drops trailing spaces but keeps an empty first
                // token when a line starts with a space or tab. Such a line has eight tokens and
                // is ignored. Names containing spaces cannot be written in this format.
                String[] strarray = configstr.split("\\s+");
                // Lines with any other token count are skipped without a message.
                if (strarray.length == 7) {
                    devtypes = strarray[0];
                    devnames = strarray[1];
                    devfields = strarray[2];
                    devtyped = strarray[3];
                    devnamed = strarray[4];
                    devfieldd = strarray[5];
                    // The word NULL, in any case, gives a factor of 1, so a destination value is
                    // copied unchanged and a scaled field keeps its value. Any other token is
                    // parsed as a float. For example, a factor of 0.9 on a line that scales a
                    // value of 200 writes 180.
                    if (!strarray[6].toUpperCase().equals("NULL")) {
                        par = Float.parseFloat(strarray[6]);
                    } else {
                        par = 1f;
                    }
                    new PModelContainerHelper(container);
                    BasePModelObject srcobj = null, desobj = null;
                    // The source is resolved once per line. Every branch below checks for null, so
                    // a line naming an unknown source changes nothing.
                    srcobj = this.getDevObject(devtypes, devnames);
                    // ST lines only write the substation's caculate_se: REMOVE writes 1 and
                    // UNREMOVE writes 0. OFF and any other field leave it unchanged. No
                    // destination is looked up.
                    if (devtypes.toUpperCase().equals("ST")) {
                        if (srcobj != null) {
                            if (srcobj instanceof Substation) {
                                if (devfields.toUpperCase().equals("REMOVE")) {
                                    ((Substation) srcobj).getDataRec().setCaculate_se(SUB_EQU);
                                } else if (devfields.toUpperCase().equals("UNREMOVE")) {
                                    ((Substation) srcobj).getDataRec().setCaculate_se(0);
                                } else if (devfields.toUpperCase().equals("OFF")) {
                                }
                            }
                        }
                    } else if (devtypes.toUpperCase().equals("XFMR")) {
                        // For transformers the destination is resolved for every field, even for
                        // fields that ignore it. Winding fields pick their winding by the last
                        // letter H, M or L, meaning wind_type 0, 1 or 2, and write only the first
                        // winding of that type. EQL and EQM touch all windings of their type, and
                        // EQ and OFF write the transformer's own status. Unknown fields change
                        // nothing.
                        if (srcobj != null) {
                            desobj = this.getDevObject(devtyped, devnamed);
                            // EQL ORs 256 into the status of every winding with wind_type 2 and
                            // keeps the other bits. A status of 2 becomes 258, and applying it
                            // twice gives the same result. EQM does the same for wind_type 1.
                            if (devfields.toUpperCase().equals("EQL")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 2) {
                                            int status = winding.getDataRec().getStatus();
                                            status = status | 256;
                                            winding.getDataRec().setStatus(status);
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("EQM")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 1) {
                                            int status = winding.getDataRec().getStatus();
                                            status = status | 256;
                                            winding.getDataRec().setStatus(status);
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("EQ")) {
                                ((PowerTransformer) srcobj).getDataRec().setStatus(0x0101);
                            } else if (devfields.toUpperCase().equals("OFF")) {
                                // EQ, just above, replaces the whole transformer status with
                                // 0x0101. OFF instead sets bit 2 and keeps the rest, so 0x0101
                                // becomes 0x0103. Both cast without an instanceof test; for the
                                // XFMR type searchDv only returns PowerTransformer objects, so the
                                // cast holds.
                                int status = ((PowerTransformer) srcobj).getDataRec().getStatus();
                                status = status | 0x00000002;
                                ((PowerTransformer) srcobj).getDataRec().setStatus(status);
                            } else if (devfields.toUpperCase().equals("PH_NOTUSE")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        // The _NOTUSE fields write 49 into p_notuse or q_notuse of
                                        // the first winding with the given wind_type (0 for H, 1
                                        // for M, 2 for L) and then stop. The factor and the
                                        // destination are not used.
                                        if (winding.getDataRec().getWind_type() == 0) {
                                            winding.getDataRec().setP_notuse(49);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("QH_NOTUSE")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 0) {
                                            winding.getDataRec().setQ_notuse(49);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("PM_NOTUSE")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 1) {
                                            winding.getDataRec().setP_notuse(49);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("QM_NOTUSE")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 1) {
                                            winding.getDataRec().setQ_notuse(49);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("PL_NOTUSE")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 2) {
                                            winding.getDataRec().setP_notuse(49);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("QL_NOTUSE")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 2) {
                                            winding.getDataRec().setQ_notuse(49);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("PH")) {
                                // PH writes the P preset of the first winding with wind_type 0.
                                // With a destination value it becomes value times factor, so 80
                                // and 1.5 give 120. Without one the current preset is scaled, so a
                                // preset of 50 and factor 2 give 100.
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 0) {
                                            // The destination value is read inside the loop but
                                            // only once, because the loop breaks after the first
                                            // matching winding. When no winding has the type,
                                            // nothing is read or written.
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setP_pre(winding.getDataRec().getP_pre() * par);
                                            } else {
                                                // The boxed value must be a Float; any other box
                                                // type makes the cast throw.
                                                winding.getDataRec().setP_pre((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("QH")) {
                                // QH with a destination value writes value times factor into the Q
                                // preset of the first winding with wind_type 0. Without one,
                                // unlike PH, the factor itself becomes the preset: factor 30 gives
                                // 30 whatever the old value was. PM, QM, PL and QL below follow
                                // this same rule for their windings.
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 0) {
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setQ_pre(par);
                                            } else {
                                                winding.getDataRec().setQ_pre((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("PM")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 1) {
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setP_pre(par);
                                            } else {
                                                winding.getDataRec().setP_pre((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("QM")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 1) {
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setQ_pre(par);
                                            } else {
                                                winding.getDataRec().setQ_pre((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("PL")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 2) {
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setP_pre(par);
                                            } else {
                                                winding.getDataRec().setP_pre((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("MVAH")) {
                                // MVAH writes the factor into mvanom of the first winding with
                                // wind_type 0, but only when there is no destination value; when
                                // getDesData returns a value, nothing is written. MVAM and MVAL do
                                // the same for wind_types 1 and 2. For example, MVAH with
                                // destination NULL and factor 180 sets mvanom to 180.
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 0) {
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setMvanom(par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("MVAM")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 1) {
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setMvanom(par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("MVAL")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 2) {
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setMvanom(par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("QL")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 2) {
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setQ_pre(par);
                                            } else {
                                                winding.getDataRec().setQ_pre((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("RH")) {
                                // RH, XH, RM, XM, RL and XL set R or X of the first winding of the
                                // matching type. The new value is the factor alone, or the
                                // destination value times the factor. For example, XL with
                                // destination value 0.12 and factor 0.5 sets X of the first
                                // wind_type 2 winding to 0.06.
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 0) {
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setR(par);
                                            } else {
                                                winding.getDataRec().setR((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("XH")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 0) {
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setX(par);
                                            } else {
                                                winding.getDataRec().setX((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("RM")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 1) {
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setR(par);
                                            } else {
                                                winding.getDataRec().setR((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("XM")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 1) {
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setX(par);
                                            } else {
                                                winding.getDataRec().setX((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("RL")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 2) {
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setR(par);
                                            } else {
                                                winding.getDataRec().setR((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("XL")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 2) {
                                            Object value = getDesData(desobj, devtyped, devfieldd);
                                            if (value == null) {
                                                winding.getDataRec().setX(par);
                                            } else {
                                                winding.getDataRec().setX((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("PH_QUAL")) {
                                // The _QUAL fields store the factor cast to int, which truncates
                                // toward zero: 2.9 gives 2 and -1.5 gives -1. The destination is
                                // not used.
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 0) {
                                            winding.getDataRec().setP_qual((int) par);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("QH_QUAL")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 0) {
                                            winding.getDataRec().setQ_qual((int) par);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("PM_QUAL")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 1) {
                                            winding.getDataRec().setP_qual((int) par);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("QM_QUAL")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 1) {
                                            winding.getDataRec().setQ_qual((int) par);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("PL_QUAL")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 2) {
                                            winding.getDataRec().setP_qual((int) par);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("QL_QUAL")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 2) {
                                            winding.getDataRec().setQ_qual((int) par);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("KVNOMH")) {
                                // KVNOMH, KVNOMM and KVNOML copy the factor into kvnom of the
                                // first winding of type 0, 1 or 2, and any destination given is
                                // ignored. NULL as the factor writes 1.
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 0) {
                                            winding.getDataRec().setKvnom(par);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("KVNOMM")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 1) {
                                            winding.getDataRec().setKvnom(par);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("KVNOML")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 2) {
                                            winding.getDataRec().setKvnom(par);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("TAPH")) {
                                // TAPH and TAPM copy the factor into tap_pre of the first winding
                                // of type 0 or 1, again without using the destination.
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 0) {
                                            winding.getDataRec().setTap_pre(par);
                                            break;
                                        }
                                    }
                                }
                            } else if (devfields.toUpperCase().equals("TAPM")) {
                                if (srcobj instanceof PowerTransformer) {
                                    EList<TransformerWinding> windinglist = ((PowerTransformer) srcobj).getTransformerWindings();
                                    for (TransformerWinding winding : windinglist) {
                                        if (winding.getDataRec().getWind_type() == 1) {
                                            winding.getDataRec().setTap_pre(par);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (devtypes.toUpperCase().equals("LN")) {
                        // For lines the destination is resolved and read once, before the field is
                        // checked. Its value is shared by every field below, and the _QUAL fields
                        // ignore it.
                        if (srcobj != null) {
                            desobj = this.getDevObject(devtyped, devnamed);
                            // The instanceof test guards the casts below. For LN, getDevObject
                            // returns only segments from the container's line list.
                            if (srcobj instanceof AcLineSegment) {
                                Object value = getDesData(desobj, devtyped, devfieldd);
                                if (devfields.toUpperCase().equals("PI")) {
                                    // PI finds, in the from-substation, the first line end whose
                                    // aclnseg_id equals this segment's object id. It sets that
                                    // end's P preset to value times factor, or scales the current
                                    // preset when there is no value. QI, PZ and QZ work the same
                                    // for Q and for the end in the to-substation. For example, PZ
                                    // with no destination, a preset of 40 and factor 0.5 writes 20
                                    // at the to end.
                                    for (AcLineEnd aend : ((AcLineSegment) srcobj).getFromSubstation().getAcLineEnds()) {
                                        if (aend.getDataRec().getAclnseg_id() == ((AcLineSegment) srcobj).getObjId()) {
                                            if (value == null) {
                                                aend.getDataRec().setP_pre(aend.getDataRec().getP_pre() * par);
                                            } else {
                                                aend.getDataRec().setP_pre((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                } else if (devfields.toUpperCase().equals("QI")) {
                                    for (AcLineEnd aend : ((AcLineSegment) srcobj).getFromSubstation().getAcLineEnds()) {
                                        if (aend.getDataRec().getAclnseg_id() == ((AcLineSegment) srcobj).getObjId()) {
                                            if (value == null) {
                                                aend.getDataRec().setQ_pre(aend.getDataRec().getQ_pre() * par);
                                            } else {
                                                aend.getDataRec().setQ_pre((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                } else if (devfields.toUpperCase().equals("PZ")) {
                                    for (AcLineEnd aend : ((AcLineSegment) srcobj).getToSubstation().getAcLineEnds()) {
                                        if (aend.getDataRec().getAclnseg_id() == ((AcLineSegment) srcobj).getObjId()) {
                                            if (value == null) {
                                                aend.getDataRec().setP_pre(aend.getDataRec().getP_pre() * par);
                                            } else {
                                                aend.getDataRec().setP_pre((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                } else if (devfields.toUpperCase().equals("QZ")) {
                                    for (AcLineEnd aend : ((AcLineSegment) srcobj).getToSubstation().getAcLineEnds()) {
                                        if (aend.getDataRec().getAclnseg_id() == ((AcLineSegment) srcobj).getObjId()) {
                                            if (value == null) {
                                                aend.getDataRec().setQ_pre(aend.getDataRec().getQ_pre() * par);
                                            } else {
                                                aend.getDataRec().setQ_pre((Float) value * par);
                                            }
                                            break;
                                        }
                                    }
                                } else if (devfields.toUpperCase().equals("PZ_QUAL")) {
                                    // PZ_QUAL, QZ_QUAL, PI_QUAL and QI_QUAL store the factor
                                    // truncated to int in the quality field of the matching end.
                                    // Nothing is written when no end matches.
                                    for (AcLineEnd aend : ((AcLineSegment) srcobj).getToSubstation().getAcLineEnds()) {
                                        if (aend.getDataRec().getAclnseg_id() == ((AcLineSegment) srcobj).getObjId()) {
                                            aend.getDataRec().setP_qual((int) par);
                                            break;
                                        }
                                    }
                                } else if (devfields.toUpperCase().equals("QZ_QUAL")) {
                                    for (AcLineEnd aend : ((AcLineSegment) srcobj).getToSubstation().getAcLineEnds()) {
                                        if (aend.getDataRec().getAclnseg_id() == ((AcLineSegment) srcobj).getObjId()) {
                                            aend.getDataRec().setQ_qual((int) par);
                                            break;
                                        }
                                    }
                                } else if (devfields.toUpperCase().equals("PI_QUAL")) {
                                    for (AcLineEnd aend : ((AcLineSegment) srcobj).getFromSubstation().getAcLineEnds()) {
                                        if (aend.getDataRec().getAclnseg_id() == ((AcLineSegment) srcobj).getObjId()) {
                                            aend.getDataRec().setP_qual((int) par);
                                            break;
                                        }
                                    }
                                } else if (devfields.toUpperCase().equals("QI_QUAL")) {
                                    for (AcLineEnd aend : ((AcLineSegment) srcobj).getFromSubstation().getAcLineEnds()) {
                                        if (aend.getDataRec().getAclnseg_id() == ((AcLineSegment) srcobj).getObjId()) {
                                            aend.getDataRec().setQ_qual((int) par);
                                            break;
                                        }
                                    }
                                } else if (devfields.toUpperCase().equals("R")) {
                                    // Without a destination value the factor is divided by 100 in
                                    // double and then narrowed to float, so a factor of 5 sets R
                                    // to 0.05. With a value, R becomes value times factor. X and
                                    // BCH below follow the same rule.
                                    if (value == null) {
                                        ((AcLineSegment) srcobj).getDataRec().setR((float) (par / 100.0));
                                    } else {
                                        ((AcLineSegment) srcobj).getDataRec().setR((Float) value * par);
                                    }
                                } else if (devfields.toUpperCase().equals("X")) {
                                    if (value == null) {
                                        ((AcLineSegment) srcobj).getDataRec().setX((float) (par / 100.0));
                                    } else {
                                        ((AcLineSegment) srcobj).getDataRec().setX((Float) value * par);
                                    }
                                } else if (devfields.toUpperCase().equals("BCH")) {
                                    if (value == null) {
                                        ((AcLineSegment) srcobj).getDataRec().setBch((float) (par / 100.0));
                                    } else {
                                        ((AcLineSegment) srcobj).getDataRec().setBch((Float) value * par);
                                    }
                                }
                            }
                        }
                    } else if (devtypes.toUpperCase().equals("LD")) {
                        // For loads, P and Q scale the current preset by the factor when there is
                        // no destination value, and otherwise set value times factor. A P preset
                        // of 100 with factor 1.1 becomes 110. P_QUAL and Q_QUAL store the factor
                        // truncated to int.
                        if (srcobj != null) {
                            desobj = this.getDevObject(devtyped, devnamed);
                            if (srcobj instanceof EnergyConsumer) {
                                if (devfields.toUpperCase().equals("P")) {
                                    Object value = getDesData(desobj, devtyped, devfieldd);
                                    if (value == null) {
                                        ((EnergyConsumer) srcobj).getDataRec().setP_pre(((EnergyConsumer) srcobj).getDataRec().getP_pre() * par);
                                    } else {
                                        ((EnergyConsumer) srcobj).getDataRec().setP_pre((Float) value * par);
                                    }
                                } else if (devfields.toUpperCase().equals("Q")) {
                                    Object value = getDesData(desobj, devtyped, devfieldd);
                                    if (value == null) {
                                        ((EnergyConsumer) srcobj).getDataRec().setQ_pre(((EnergyConsumer) srcobj).getDataRec().getQ_pre() * par);
                                    } else {
                                        ((EnergyConsumer) srcobj).getDataRec().setQ_pre((Float) value * par);
                                    }
                                } else if (devfields.toUpperCase().equals("P_QUAL")) {
                                    ((EnergyConsumer) srcobj).getDataRec().setP_qual((int) par);
                                } else if (devfields.toUpperCase().equals("Q_QUAL")) {
                                    ((EnergyConsumer) srcobj).getDataRec().setQ_qual((int) par);
                                } else if (devfields.toUpperCase().equals("OFF")) {
                                    // OFF sets bit 2 of the load status, keeping the other bits,
                                    // and also writes 49 into open_flag. A status of 0 becomes 2.
                                    int status = ((EnergyConsumer) srcobj).getDataRec().getStatus();
                                    status = status | 0x00000002;
                                    ((EnergyConsumer) srcobj).getDataRec().setStatus(status);
                                    ((EnergyConsumer) srcobj).getDataRec().setOpen_flag(49);
                                }
                            }
                        }
                    } else if (devtypes.toUpperCase().equals("CP")) {
                        // For compensators, Q scales q_value_pre by the factor or replaces it with
                        // value times factor. MRNOM sets mvarnom to the factor or to value times
                        // factor. OFF writes 49 into open_flag without touching status. When a
                        // compensator is the destination, getDesData reads its Q field, not
                        // q_value_pre.
                        if (srcobj != null) {
                            desobj = this.getDevObject(devtyped, devnamed);
                            if (srcobj instanceof ShuntCompensator) {
                                if (devfields.toUpperCase().equals("Q")) {
                                    Object value = getDesData(desobj, devtyped, devfieldd);
                                    if (value == null) {
                                        ((ShuntCompensator) srcobj).getDataRec().setQ_value_pre(((ShuntCompensator) srcobj).getDataRec().getQ_value_pre() * par);
                                    } else {
                                        ((ShuntCompensator) srcobj).getDataRec().setQ_value_pre((Float) value * par);
                                    }
                                } else if (devfields.toUpperCase().equals("MRNOM")) {
                                    Object value = getDesData(desobj, devtyped, devfieldd);
                                    if (value == null) {
                                        ((ShuntCompensator) srcobj).getDataRec().setMvarnom(par);
                                    } else {
                                        ((ShuntCompensator) srcobj).getDataRec().setMvarnom((Float) value * par);
                                    }
                                } else if (devfields.toUpperCase().equals("OFF")) {
                                    ((ShuntCompensator) srcobj).getDataRec().setOpen_flag(49);
                                }
                            }
                        }
                    } else if (devtypes.toUpperCase().equals("BUS")) {
                        // For buses, V and ANG scale the current voltage or angle preset by the
                        // factor, or set factor times the destination value. ANG_QUAL stores the
                        // factor truncated to int, and V_WEIGHT stores the factor itself. CHK_LIM
                        // stores the first character of the truncated factor written in decimal,
                        // so 12.7 gives '1' and -3 gives '-'.
                        if (srcobj != null) {
                            desobj = this.getDevObject(devtyped, devnamed);
                            if (srcobj instanceof BusbarSection) {
                                if (devfields.toUpperCase().equals("V")) {
                                    Object value = getDesData(desobj, devtyped, devfieldd);
                                    if (value == null) {
                                        ((BusbarSection) srcobj).getDataRec().setV_pre(par * ((BusbarSection) srcobj).getDataRec().getV_pre());
                                    } else {
                                        ((BusbarSection) srcobj).getDataRec().setV_pre(par * (Float) value);
                                    }
                                } else if (devfields.toUpperCase().equals("V_QUAL")) {
                                    // When a destination value exists, V_QUAL multiplies the
                                    // truncated factor by that value truncated.
                                    Object value = getDesData(desobj, devtyped, devfieldd);
                                    // For example, factor 2.7 and destination value 3.9 give 2
                                    // times 3, so v_qual becomes 6. With no destination, factor
                                    // 2.7 gives 2.
                                    if (value == null) {
                                        ((BusbarSection) srcobj).getDataRec().setV_qual((int) par);
                                    } else {
                                        ((BusbarSection) srcobj).getDataRec().setV_qual((int) par * ((Number) value).intValue());
                                    }
                                } else if (devfields.toUpperCase().equals("ANG")) {
                                    Object value = getDesData(desobj, devtyped, devfieldd);
                                    if (value == null) {
                                        ((BusbarSection) srcobj).getDataRec().setAng_pre(par * ((BusbarSection) srcobj).getDataRec().getAng_pre());
                                    } else {
                                        ((BusbarSection) srcobj).getDataRec().setAng_pre(par * (Float) value);
                                    }
                                } else if (devfields.toUpperCase().equals("ANG_QUAL")) {
                                    ((BusbarSection) srcobj).getDataRec().setAng_qual((int) par);
                                } else if (devfields.toUpperCase().equals("V_WEIGHT")) {
                                    ((BusbarSection) srcobj).getDataRec().setV_weigh(par);
                                } else if (devfields.toUpperCase().equals("CHK_LIM")) {
                                    ((BusbarSection) srcobj).getDataRec().setChk_lim(Integer.toString((int) par).charAt(0));
                                }
                            }
                        }
                    } else if (devtypes.toUpperCase().equals("UN")) {
                        // For units, P and Q scale the current preset by the factor or set factor
                        // times the destination value. PERCENT1, PERCENT2 and PERCENT3 take the
                        // factor itself when there is no destination value, and factor times value
                        // when there is one. For example, factor 0.8 with no destination sets
                        // percent1 to 0.8.
                        if (srcobj != null) {
                            desobj = this.getDevObject(devtyped, devnamed);
                            if (srcobj instanceof GeneratingUnit) {
                                if (devfields.toUpperCase().equals("P")) {
                                    Object value = getDesData(desobj, devtyped, devfieldd);
                                    if (value == null) {
                                        ((GeneratingUnit) srcobj).getDataRec().setP_pre(par * ((GeneratingUnit) srcobj).getDataRec().getP_pre());
                                    } else {
                                        ((GeneratingUnit) srcobj).getDataRec().setP_pre(par * (Float) value);
                                    }
                                } else if (devfields.toUpperCase().equals("Q")) {
                                    Object value = getDesData(desobj, devtyped, devfieldd);
                                    if (value == null) {
                                        ((GeneratingUnit) srcobj).getDataRec().setQ_pre(par * ((GeneratingUnit) srcobj).getDataRec().getQ_pre());
                                    } else {
                                        ((GeneratingUnit) srcobj).getDataRec().setQ_pre(par * (Float) value);
                                    }
                                } else if (devfields.toUpperCase().equals("PERCENT1")) {
                                    Object value = getDesData(desobj, devtyped, devfieldd);
                                    if (value == null) {
                                        ((GeneratingUnit) srcobj).getDataRec().setPercent1(par);
                                    } else {
                                        ((GeneratingUnit) srcobj).getDataRec().setPercent1(par * (Float) value);
                                    }
                                } else if (devfields.toUpperCase().equals("PERCENT2")) {
                                    Object value = getDesData(desobj, devtyped, devfieldd);
                                    if (value == null) {
                                        ((GeneratingUnit) srcobj).getDataRec().setPercent2(par);
                                    } else {
                                        ((GeneratingUnit) srcobj).getDataRec().setPercent2(par * (Float) value);
                                    }
                                } else if (devfields.toUpperCase().equals("PERCENT3")) {
                                    Object value = getDesData(desobj, devtyped, devfieldd);
                                    if (value == null) {
                                        ((GeneratingUnit) srcobj).getDataRec().setPercent3(par);
                                    } else {
                                        ((GeneratingUnit) srcobj).getDataRec().setPercent3(par * (Float) value);
                                    }
                                }
                            }
                        }
                    } else if (devtypes.toUpperCase().equals("DCCNV")) {
                        if (srcobj != null) {
                            if (srcobj instanceof Rectifier) {
                                getDesData(desobj, devtyped, devfieldd);
                                if (devfields.toUpperCase().equals("ACP")) {

                                } else if (devfields.toUpperCase().equals("DCP")) {

                                }
                            }
                        }
                    } else if (devtypes.toUpperCase().equals("BRK")) {
                        // PNT writes the first character of the raw seventh token, not the parsed
                        // factor. That token was already parsed as a float unless it was NULL, so
                        // it has to be a number or NULL. So 0 writes '0', 1.5 writes '1' and NULL
                        // writes 'N'.
                        if (srcobj != null) {
                            if (srcobj instanceof Breaker) {
                                if (devfields.toUpperCase().equals("PNT")) {
                                    ((Breaker) srcobj).getDataRec().setPoint(strarray[6].charAt(0));
                                }
                            }
                        }
                    } else if (devtypes.toUpperCase().equals("DIS")) {
                        // Disconnectors follow the same PNT rule as breakers; other fields change
                        // nothing.
                        if (srcobj != null) {
                            if (srcobj instanceof Disconnector) {
                                if (devfields.toUpperCase().equals("PNT")) {
                                    ((Disconnector) srcobj).getDataRec().setPoint(strarray[6].charAt(0));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs eqDv on every top-level area of every company, which covers the whole area tree. eqDv
     * skips substations that already carry SUB_EQU, so marks made beforehand shape the result.
     */
    public void EqVoltage() {
        for (Company co : container.getCompanies()) {
            for (SubControlArea dv : co.getSubControlAreas()) {
                eqDv(dv);
            }
        }
    }

    /**
     * Handles only substations whose st_type is 4 and whose caculate_se is not already SUB_EQU.
     * Those with a zero bv_id are passed over, and those whose base voltage has a nominal value
     * below 200 are themselves marked SUB_EQU. The rest have each transformer's status set from
     * its high winding's base voltage. Child areas are handled the same way, after all of dv's own
     * substations.
     */
    private void eqDv(SubControlArea dv) {
        for (Substation sub : dv.getSubstations()) {
            if (sub.getDataRec().getCaculate_se() == SUB_EQU) {
                continue;
            }
            if (sub.getDataRec().getSt_type() == 4) {
                long bvid = sub.getDataRec().getBv_id();
                // A bv_id of 0 skips the base voltage lookup and leaves the substation unmarked,
                // unlike the low-voltage case below.
                if (bvid == 0) {
                    continue;
                }
                // The base voltage found for bvid is read without a null test, so it has to exist
                // for every nonzero bv_id reached here.
                double hvl = sub.getBaseVoltage(bvid).getDataRec().getNomvol();
                // For example, a nominal of 110 is below 200, so the substation gets SUB_EQU and
                // its transformers are not visited. A nominal of 220 or 500 goes on to the
                // transformer step.
                if (hvl < 200d) {
                    sub.getDataRec().setCaculate_se(SUB_EQU);
                    continue;
                }
                sub.getTransformers().forEach(trans -> {
                    TransformerWinding hWinding = null;
                    TransformerWinding mWinding = null;
                    TransformerWinding lWinding = null;
                    // Only windings whose connectivity node flag differs from NODE_NOT_CONNECTED
                    // are taken. A later match of the same wind_type replaces an earlier one, so
                    // each variable ends up holding the last connected winding of its type.
                    for (TransformerWinding winding : trans.getTransformerWindings()) {
                        if (winding.getDataRec().getWind_type() == 0 && winding.getConNode().getIntFlag() != NODE_NOT_CONNECTED) {
                            hWinding = winding;
                        }
                        if (winding.getDataRec().getWind_type() == 1 && winding.getConNode().getIntFlag() != NODE_NOT_CONNECTED) {
                            mWinding = winding;
                        }
                        if (winding.getDataRec().getWind_type() == 2 && winding.getConNode().getIntFlag() != NODE_NOT_CONNECTED) {
                            lWinding = winding;
                        }
                    }
                    // With no connected high winding the transformer keeps its status.
                    if (hWinding != null) {
                        if (hWinding.getBaseVoltage() == null) {
                            // A high winding without a base voltage is printed, and its
                            // transformer is left unchanged.
                            System.out.println(hWinding);
                        } else {
                            // A high winding at 220 is below 250, so the whole transformer status
                            // becomes 0x0101. At 500, a transformer with three windings in its
                            // list gets 0x0101 on the L winding only. A transformer with another
                            // winding count gets it on the transformer itself. A three-winding
                            // transformer without an L winding found is left unchanged.
                            double basevol = hWinding.getBaseVoltage().getDataRec().getNomvol();
                            if (basevol < 250.0) {
                                trans.getDataRec().setStatus(0x0101);
                            } else {
                                // The size counts every winding in the list, including ones
                                // skipped above as unconnected, so the three-winding rule depends
                                // on the list and not on connectivity.
                                if (trans.getTransformerWindings().size() == 3) {
                                    if (lWinding != null) {
                                        lWinding.getDataRec().setStatus(0x0101);
                                    }
                                } else {
                                    trans.getDataRec().setStatus(0x0101);
                                }
                            }
                        }
                    }
                });
            }
        }
        // Recursion into child areas follows the substation pass, so the whole tree below each
        // top-level area is covered depth-first.
        for (SubControlArea childdv : dv.getChildSubControlAreas()) {
            eqDv(childdv);
        }
    }

    private void openCBofWinding(TransformerWinding wind) {
        wind.getConNode().getConnectedEdges().forEach(eg -> {
            if (eg instanceof Disconnector) {
                ((Disconnector) eg).getDataRec().setPoint(48);
            }
            if (eg instanceof Breaker) {
                ((Breaker) eg).getDataRec().setPoint(48);
            }
        });
    }

}
