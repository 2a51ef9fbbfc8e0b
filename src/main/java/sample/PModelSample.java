/*
 * Runs the physical model end to end as a demo. It builds a two-substation model, snapshots every
 * record field by reflection, runs pre-treatment with a config file and prints the fields that
 * changed. It then maps the model to a load-flow network and prints it. Finally it builds a fresh
 * copy for state estimation and writes the results back into a load record. Each builder helper
 * creates a record with id and name, wraps it and registers it in its substation or container.
 * Object ids must therefore stay unique across device kinds for the whole-model cache lookup.
 */
package sample;

import cn.sg.adapter.lmodel.rdbase.PModel2AclfNetAdapter;
import cn.sg.adapter.lmodel.rdbase.PModel2SENetAdapter;
import cn.sg.adapter.lmodel.rdbase.tool.PModelPretreatment;
import cn.sg.adapter.lmodel.rdbase.tool.SENetResultPModelHelper;
import cn.sg.model.common.ConnectivityNode;
import cn.sg.model.physical.PModelContainer;
import cn.sg.model.physical.common.BasePModelObject;
import cn.sg.model.physical.common.ConductingEquipment;
import cn.sg.model.physical.core.BaseVoltage;
import cn.sg.model.physical.core.Company;
import cn.sg.model.physical.core.SubControlArea;
import cn.sg.model.physical.core.Substation;
import cn.sg.model.physical.generation.production.GeneratingUnit;
import cn.sg.model.physical.rec.AclineendRec;
import cn.sg.model.physical.rec.AclinesegmentRec;
import cn.sg.model.physical.rec.BaseRec;
import cn.sg.model.physical.rec.BasevoltageRec;
import cn.sg.model.physical.rec.BreakerRec;
import cn.sg.model.physical.rec.BusbarsectionRec;
import cn.sg.model.physical.rec.CompanyRec;
import cn.sg.model.physical.rec.EnergyconsumerRec;
import cn.sg.model.physical.rec.GeneratingunitRec;
import cn.sg.model.physical.rec.PowertransformerRec;
import cn.sg.model.physical.rec.SubcontrolareaRec;
import cn.sg.model.physical.rec.SubstationRec;
import cn.sg.model.physical.rec.TaptypeRec;
import cn.sg.model.physical.rec.TransformerwindingRec;
import cn.sg.model.physical.topology.AcLineEnd;
import cn.sg.model.physical.wires.AcLineSegment;
import cn.sg.model.physical.wires.Breaker;
import cn.sg.model.physical.wires.BusbarSection;
import cn.sg.model.physical.wires.EnergyConsumer;
import cn.sg.model.physical.wires.PowerTransformer;
import cn.sg.model.physical.wires.TapType;
import cn.sg.model.physical.wires.TransformerWinding;
import cn.sg.model.whole.PModelWholeCacheWarpper;

import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.BaseAclfBus;
import com.interpss.core.aclf.BaseAclfNetwork;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.interpss.numeric.datatype.ComplexFunc;
import org.interpss.se.SENetwork;

/**
 * Assembles a physical model of two substations, maps it into a load-flow network and prints the
 * network's buses and branches.
 *
 * SubA: 220 kV busbar A-220 with the line L1 and transformer T1 behind closed breakers; T1 steps
 * down to the 20 kV busbar A-20, where the swing generator G1 sits behind a closed breaker.
 * SubB: 220 kV busbar B-220 with L1's other end and load LD1 behind closed breakers, and load LD2
 * behind the open breaker B-CB-LD2.
 */
public class PModelSample {

    /**
     * Declares Exception because fields() throws IllegalAccessException.
     */
    public static void main(String[] args) throws Exception {
        PModelContainer container = buildModel();
        // pre-treatment before mapping: tap ratios, per-unit impedances, the edits of the config file,
        // voltage-level equivalents, removed substations; prints every record field it changed
        Map<String, Object> before = fields(container);
        // The snapshot holds values read before configure, so any field configure reassigns shows
        // a different value in the second snapshot.
        PModelPretreatment.configure(container, PRETREAT_CONFIG);
        System.out.println("configure(" + PRETREAT_CONFIG + ") changed:");
        fields(container).forEach((field, value) -> {
            // Objects.equals treats two nulls as equal. A key that appears only after configure
            // prints its old value as null.
            if (!Objects.equals(before.get(field), value))
                System.out.println("  " + field + ": " + before.get(field) + " -> " + value);
        });
        PModel2AclfNetAdapter adapter = new PModel2AclfNetAdapter(container);
        // The boolean result is printed rather than acted on, so mapping continues to printing
        // even on false.
        boolean ok = adapter.map2modle();
        System.out.println("map2modle: " + ok + " (LD2 sits behind the open breaker B-CB-LD2, so no bus holds it)");
        // net is a public adapter field, read directly once mapping is done.
        printNetwork(adapter.net);

        // state estimation: the same model as measurement records, then measure - residual (x 100)
        // written back into the physical records (no estimator runs here, so residuals are 0)
        PModelContainer seModel = buildModel();
        // A second, freshly built model is used so the pre-treatment edits made to the first one
        // do not carry into state estimation.
        PModel2SENetAdapter seAdapter = new PModel2SENetAdapter(seModel, true);
        System.out.println("SE map2modle: " + seAdapter.map2modle());
        SENetwork seNet = seAdapter.getSENetwork();
        // Prints each lookup-table record with its quality flag, weight and not-used flag as the
        // adapter left them.
        seNet.getLookupTable().values().forEach(r -> System.out.printf("  %s quality %s weight %.1f notUsed %s%n",
            r, r.isQuality(), r.getWeight(), r.isNotUsedInCal()));
        // The wrapper must be built from the same container the SE network came from, because
        // results are matched to devices by object id.
        SENetResultPModelHelper.mapReasult(new PModelWholeCacheWarpper(seModel, seNet));
        // 200L is SubB's id from buildModel, and its first load is LD1 because load() appends in
        // call order.
        EnergyconsumerRec ld = seModel.getSubstations().get(200L).getEnergyConsumers().get(0).getDataRec();
        System.out.println("written back: " + ld.getName() + " p " + ld.getP() + " q " + ld.getQ() + " -> p_pre "
            + ld.getP_pre() + " q_pre " + ld.getQ_pre());
    }

    /** The config file of main's pre-treatment (lines of seven words, '#' starts a comment). */
    public static final String PRETREAT_CONFIG = "src/main/resources/sample/PModelSample.conf";

    /** Every record field of the model's objects, as "object name.field" -> value. */
    public static Map<String, Object> fields(PModelContainer container) throws IllegalAccessException {
        // Lines first, then for each substation the substation and its device lists. Series
        // compensators and rectifier-inverters are not listed, so changes to their fields would
        // not show.
        List<BasePModelObject<?>> objects = new ArrayList<>(container.getAcLines());
        container.getSubstations().values().forEach(sub -> {
            objects.add(sub);
            objects.addAll(sub.getBusbarSections());
            objects.addAll(sub.getBreakers());
            objects.addAll(sub.getDisconnectors());
            objects.addAll(sub.getGeneratingUnits());
            objects.addAll(sub.getEnergyConsumers());
            objects.addAll(sub.getShuntCompensators());
            objects.addAll(sub.getAcLineEnds());
            objects.addAll(sub.getTransformers());
            objects.addAll(sub.getTransformerWindings());
        });
        // Insertion order keeps the printed changes in model order.
        Map<String, Object> fields = new LinkedHashMap<>();
        for (BasePModelObject<?> object : objects) {
            // The loop climbs from the record class to Object so that fields declared in base
            // record classes are included. A name declared at two levels maps to one key, and the
            // superclass value wins because it is put last.
            for (Class<?> c = object.getDataRec().getClass(); c != Object.class; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields()) {
                    // Needed to read private fields; otherwise f.get throws
                    // IllegalAccessException.
                    f.setAccessible(true);
                    // Keys use object names, so two objects with the same name would overwrite
                    // each other's entries.
                    fields.put(object.getObjName() + "." + f.getName(), f.get(object.getDataRec()));
                }
        }
        return fields;
    }

    /** The two-substation model described above. */
    public static PModelContainer buildModel() {
        PModelContainer container = new PModelContainer("PModelSample");
        // The area is registered both in the company and in the container's map under its id.
        SubControlArea area = new SubControlArea(rec(new SubcontrolareaRec(), 900, "AreaA"));
        Company company = new Company(rec(new CompanyRec(), 901, "CompanyA"));
        company.getSubControlAreas().add(area);
        container.getCompanies().add(company);
        container.getSubControlAreas().put(area.getObjId(), area);

        // SubA devices use ids in the 100s, SubB devices in the 200s and the line uses 300,
        // keeping every object id distinct for the id cache.
        Substation subA = substation(container, area, 100, "SubA");
        BaseVoltage a220 = baseVoltage(subA, 1, 220f);
        BaseVoltage a20 = baseVoltage(subA, 2, 20f);
        // Bv_id 1 points at a220, the 220 kV base voltage just registered under id 1.
        subA.getDataRec().setBv_id(1);
        // n1 is the 220 kV busbar, n2 and n3 the far sides of its line and transformer breakers,
        // n4 the 20 kV busbar and n5 the generator side of A-CB-G1.
        ConnectivityNode n1 = node(subA, 1), n2 = node(subA, 2), n3 = node(subA, 3), n4 = node(subA, 4),
            n5 = node(subA, 5);
        busbar(subA, 101, "A-220", n1, a220).getDataRec().setV(221f);
        busbar(subA, 102, "A-20", n4, a20).getDataRec().setV(20.5f);
        // true sets point 1, the closed state.
        breaker(subA, 103, "A-CB-L1", n1, n2, true);
        breaker(subA, 104, "A-CB-T1", n1, n3, true);
        breaker(subA, 105, "A-CB-G1", n4, n5, true);
        GeneratingunitRec g = generator(subA, 106, "G1", n5, a20).getDataRec();
        g.setGn_type(3);
        g.setP(151f);
        g.setQ(45f);
        g.setPmax(300f);
        g.setQmax(150f);
        g.setQmin(-100f);
        g.setMvarate(350f);
        PowerTransformer t1 = transformer(subA, 110, "T1");
        // windType 0 puts T1-H on the high side, at n3 behind A-CB-T1.
        TransformerwindingRec h = winding(subA, t1, 111, "T1-H", 0, n3, a220).getDataRec();
        h.setT(1.025f);
        h.setR_pu(0.002f);
        h.setX_pu(0.08f);
        // raw values for pre-treatment: R, X in ohm and tap 11 of a 1.25 % tap type (nominal 9)
        h.setR(0.968f);
        h.setX(38.72f);
        // Tap 11 is two steps above nominal 9. At 1.25 per step that gives 2.5 percent, matching
        // the ratio 1.025 set above.
        h.setTap(11f);
        h.setTapty_id(1);
        // Id 1 is what setTapty_id(1) refers to, and the container keys the tap type by the same
        // id.
        TaptypeRec tap = rec(new TaptypeRec(), 1, "T1-tap");
        tap.setStep(1.25f);
        tap.setLowstep(1);
        tap.setHighstep(17);
        tap.setNomstep(9);
        container.getTapTypes().put(1L, new TapType(tap));
        h.setMvanom(300f);
        h.setP(151f);
        h.setQ(40f);
        // The low winding keeps winding()'s defaults: ratio 1, and kvnom 20 copied from a20.
        winding(subA, t1, 112, "T1-L", 2, n4, a20);

        // SubB's single busbar carries the far end of L1 and both loads.
        Substation subB = substation(container, area, 200, "SubB");
        BaseVoltage b220 = baseVoltage(subB, 3, 220f);
        subB.getDataRec().setBv_id(3);
        ConnectivityNode n11 = node(subB, 11), n12 = node(subB, 12), n13 = node(subB, 13), n14 = node(subB, 14);
        busbar(subB, 201, "B-220", n11, b220).getDataRec().setV(218f);
        breaker(subB, 202, "B-CB-L1", n11, n12, true);
        breaker(subB, 203, "B-CB-LD1", n11, n13, true);
        // Open (point 0), so LD2 at n14 is cut off from the busbar.
        breaker(subB, 204, "B-CB-LD2", n11, n14, false);
        EnergyconsumerRec ld1 = load(subB, 205, "LD1", n13, b220).getDataRec();
        ld1.setP(150f);
        ld1.setQ(40f);
        EnergyconsumerRec ld2 = load(subB, 206, "LD2", n14, b220).getDataRec();
        ld2.setP(30f);
        ld2.setQ(10f);

        // Line ends are created after both substations exist, so each end can be added to its own
        // substation.
        AcLineEnd endA = lineEnd(subA, 107, "L1-A", n2, a220);
        AcLineEnd endB = lineEnd(subB, 207, "L1-B", n12, b220);
        // 150.5 leaves A and 150 arrives at B (entered as -150), a loss of 0.5 on L1. The arriving
        // 150 matches LD1, and G1's 151 covers 150.5 plus 0.5 through T1.
        endA.getDataRec().setP(150.5f);
        endA.getDataRec().setQ(30f);
        endB.getDataRec().setP(-150f);
        endB.getDataRec().setQ(-38f);
        AclinesegmentRec l1 = line(container, 300, "L1", a220, endA, subA, endB, subB).getDataRec();
        // 4.84 and 24.2 ohm are 0.01 and 0.05 pu of the same 484-ohm base used for T1.
        l1.setR(4.84f);
        l1.setX(24.2f);
        l1.setBch(100f);
        l1.setR_pu(0.01f);
        l1.setX_pu(0.05f);
        l1.setBch_pu(0.0242f);
        l1.setAmprating(1000f);
        return container;
    }

    /** Prints every bus (id, name, base kV, status, generation and load in pu) and branch. */
    public static void printNetwork(BaseAclfNetwork<?, ?> net) {
        System.out.println("Network " + net.getId() + ": " + net.getBusList().size() + " buses, "
            + net.getBranchList().size() + " branches");
        for (BaseAclfBus<?, ?> bus : net.getBusList()) {
            // Base voltage is divided by 1000 to print it in kV.
            System.out.printf("  bus %-12s %-10s %6.1f kV %-6s %-7s gen %s %s  load %s %s%n", bus.getId(),
                bus.getName(), bus.getBaseVoltage() / 1000, bus.isActive() ? "active" : "off", bus.getGenCode(),
                bus.getContributeGenList().stream().map(g -> g.getName()).collect(Collectors.toList()),
                ComplexFunc.toStr(bus.getGen()),
                bus.getContributeLoadList().stream().map(l -> l.getName()).collect(Collectors.toList()),
                ComplexFunc.toStr(bus.getLoad()));
        }
        for (AclfBranch branch : net.getBranchList()) {
            // Only from-side turn ratio and shunt admittance are printed.
            System.out.printf("  branch %-26s %-4s %-7s z %s  ratio %.4f  from/to shuntY %s%n", branch.getId(),
                branch.getName(), branch.getBranchCode(), ComplexFunc.toStr(branch.getZ()),
                branch.getFromTurnRatio(), ComplexFunc.toStr(branch.getFromShuntY()));
        }
    }

    // ---- model building: each call creates the record and the object and adds it where it belongs

    public static <R extends BaseRec> R rec(R rec, long id, String name) {
        // Returns the same record so the call can nest inside a constructor.
        rec.setId(id);
        rec.setName(name);
        return rec;
    }

    public static Substation substation(PModelContainer container, SubControlArea area, long id, String name) {
        Substation sub = new Substation(rec(new SubstationRec(), id, name));
        // Map.put replaces any substation already stored under the same id.
        container.getSubstations().put(id, sub);
        // A null area leaves the substation outside any control area.
        if (area != null) {
            area.getSubstations().add(sub);
        }
        return sub;
    }

    public static BaseVoltage baseVoltage(Substation sub, long id, float kV) {
        // The name is built from the float, so 220f gives "220.0kV".
        BaseVoltage bv = new BaseVoltage(rec(new BasevoltageRec(), id, kV + "kV"));
        bv.getDataRec().setNomvol(kV);
        sub.getBaseVoltages().put(id, bv);
        return bv;
    }

    public static ConnectivityNode node(Substation sub, long id) {
        // The same id serves as both the node's key and its int argument.
        ConnectivityNode node = new ConnectivityNode(id, (int) id);
        // Registering the node lets topology analysis find it even if no device uses it.
        sub.getConnectivityNodeSet().put(id, node);
        return node;
    }

    /**
     * Shared step for single-node equipment: sets node and base voltage and returns the object
     * typed as its own subclass.
     */
    private static <E extends ConductingEquipment<?>> E at(E e, ConnectivityNode node, BaseVoltage bv) {
        e.setConNode(node);
        e.setBaseVoltage(bv);
        return e;
    }

    public static BusbarSection busbar(Substation sub, long id, String name, ConnectivityNode node, BaseVoltage bv) {
        BusbarSection busbar = at(new BusbarSection(rec(new BusbarsectionRec(), id, name)), node, bv);
        sub.getBusbarSections().add(busbar);
        return busbar;
    }

    public static Breaker breaker(Substation sub, long id, String name, ConnectivityNode from, ConnectivityNode to,
            boolean closed) {
        Breaker breaker = new Breaker(rec(new BreakerRec(), id, name));
        // Point 1 means closed and 0 means open, as the Breaker class comment states.
        breaker.getDataRec().setPoint(closed ? 1 : 0);
        breaker.setConNodes(from, to);
        sub.getBreakers().add(breaker);
        return breaker;
    }

    public static GeneratingUnit generator(Substation sub, long id, String name, ConnectivityNode node,
            BaseVoltage bv) {
        GeneratingUnit gen = at(new GeneratingUnit(rec(new GeneratingunitRec(), id, name)), node, bv);
        sub.getGeneratingUnits().add(gen);
        return gen;
    }

    public static EnergyConsumer load(Substation sub, long id, String name, ConnectivityNode node, BaseVoltage bv) {
        EnergyConsumer load = at(new EnergyConsumer(rec(new EnergyconsumerRec(), id, name)), node, bv);
        sub.getEnergyConsumers().add(load);
        return load;
    }

    public static PowerTransformer transformer(Substation sub, long id, String name) {
        PowerTransformer tr = new PowerTransformer(rec(new PowertransformerRec(), id, name));
        sub.getTransformers().add(tr);
        return tr;
    }

    /** A winding of tr; windType 0 is the high side, 1 the middle, 2 the low side. */
    public static TransformerWinding winding(Substation sub, PowerTransformer tr, long id, String name,
            int windType, ConnectivityNode node, BaseVoltage bv) {
        TransformerWinding w = at(new TransformerWinding(rec(new TransformerwindingRec(), id, name)), node, bv);
        w.getDataRec().setWind_type(windType);
        // Nominal kV comes from the base voltage, so T1-H gets 220 and T1-L gets 20.
        w.getDataRec().setKvnom(bv.getDataRec().getNomvol());
        // The ratio starts at 1; the caller overrides T1-H's with 1.025.
        w.getDataRec().setT(1f);
        w.setTransformer(tr);
        w.setParentSubstation(sub);
        // The link is set in both directions. The transformer's winding count later decides
        // whether topology analysis gives its star node a number.
        tr.getTransformerWindings().add(w);
        return w;
    }

    public static AcLineEnd lineEnd(Substation sub, long id, String name, ConnectivityNode node, BaseVoltage bv) {
        // Each end is registered in its own substation; the line itself is joined later by line().
        AcLineEnd end = at(new AcLineEnd(rec(new AclineendRec(), id, name)), node, bv);
        sub.getAcLineEnds().add(end);
        return end;
    }

    public static AcLineSegment line(PModelContainer container, long id, String name, BaseVoltage bv,
            AcLineEnd from, Substation fromSub, AcLineEnd to, Substation toSub) {
        AcLineSegment seg = new AcLineSegment(rec(new AclinesegmentRec(), id, name));
        seg.setBaseVoltage(bv);
        seg.setFromEnd(from, fromSub);
        seg.setToEnd(to, toSub);
        // Each end stores its segment id so it can be traced back to the line.
        from.getDataRec().setAclnseg_id(id);
        to.getDataRec().setAclnseg_id(id);
        // Lines are held by the container rather than by a substation because they span two.
        container.getAcLines().add(seg);
        return seg;
    }
}
