/*
 * Tests the steps that prepare a physical model for state estimation: per-unit and tap-ratio
 * conversion, station removal and measurement copying in UnitHelperSe; config parsing, station
 * equivalencing and area or company removal in ConfigParser; switch checks in CbCheck; and
 * PModelPretreatment.configure with and without a config file. The fields give each test a fresh
 * container (JUnit builds a new instance per test method) with substation S in area A of company
 * Co1, a 220 kV and a 20 kV base and nodes 1 to 4. Helpers add areas, transformer T, lines, a 110
 * kV station and temporary config files. Each tool object gets the container through setContainer
 * before its method runs.
 */
package cn.sg.adapter.lmodel.rdbase.tool;

import static org.junit.Assert.assertEquals;
import static sample.PModelSample.*;

import cn.sg.adapter.lmodel.rdbase.tool.precheck.CbCheck;
import cn.sg.adapter.lmodel.rdbase.tool.precheck.ConfigParser;
import cn.sg.adapter.lmodel.rdbase.tool.precheck.UnitHelperSe;
import cn.sg.model.common.ConnectivityNode;
import cn.sg.model.physical.PModelContainer;
import cn.sg.model.physical.core.BaseVoltage;
import cn.sg.model.physical.core.Company;
import cn.sg.model.physical.core.SubControlArea;
import cn.sg.model.physical.core.Substation;
import cn.sg.model.physical.rec.*;
import cn.sg.model.physical.wires.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.Test;

public class PModelPretreatmentTest {
    /**
     * Not final because removed() swaps in a new container; the other fields keep pointing at
     * objects of the first one.
     */
    private PModelContainer c = new PModelContainer("t");
    private final SubControlArea top = area(company("Co1"), null, 1, "A");
    private final Substation s = substation(c, top, 10, "S");
    private final BaseVoltage kv220 = baseVoltage(s, 1, 220f), kv20 = baseVoltage(s, 2, 20f);
    private final ConnectivityNode n1 = node(s, 1), n2 = node(s, 2), n3 = node(s, 3), n4 = node(s, 4);

    private Company company(String name) {
        Company co = new Company(rec(new CompanyRec(), 0, name));
        c.getCompanies().add(co);
        return co;
    }

    /**
     * With no parent, the area hangs under the company. With a parent, it becomes a child whose
     * father_id is the parent's object id, and co is then unused and may be null. Either way, it
     * is registered in the container's area map by id.
     */
    private SubControlArea area(Company co, SubControlArea parent, long id, String name) {
        SubControlArea a = new SubControlArea(rec(new SubcontrolareaRec(), id, name));
        if (parent == null) {
            co.getSubControlAreas().add(a);
        } else {
            parent.getChildSubControlAreas().add(a);
            a.getDataRec().setFather_id(parent.getObjId());
        }
        c.getSubControlAreas().put(id, a);
        return a;
    }

    /** Transformer T in S: winding T-H (wind_type h) on node 1 at 220 kV, T-L (wind_type l) on node 2 at 20 kV. */
    private PowerTransformer xfmr(int h, int l) {
        PowerTransformer t = transformer(s, 20, "T");
        winding(s, t, 21, "T-H", h, n1, kv220);
        winding(s, t, 22, "T-L", l, n2, kv20);
        return t;
    }

    private static TransformerwindingRec w(PowerTransformer t, int i) {
        return t.getTransformerWindings().get(i).getDataRec();
    }

    /**
     * Ids run 30, 31, ... in creation order, so a line's index in getAcLines is its id minus 30.
     * Every line starts on the 220 kV base.
     */
    private AclinesegmentRec line(String name, float r, float x, float bch) {
        AcLineSegment l = new AcLineSegment(rec(new AclinesegmentRec(), 30 + c.getAcLines().size(), name));
        l.setBaseVoltage(kv220);
        l.getDataRec().setR(r);
        l.getDataRec().setX(x);
        l.getDataRec().setBch(bch);
        c.getAcLines().add(l);
        return l.getDataRec();
    }

    /** A 110 kV station S2 (st_type 4) in area A with a closed breaker. */
    private Substation station110() {
        Substation s2 = substation(c, top, 11, "S2");
        baseVoltage(s2, 3, 110f);
        s2.getDataRec().setSt_type(4);
        s2.getDataRec().setBv_id(3);
        // CB2 starts closed, so a point of 0 in later assertions shows that S2's switch was
        // opened.
        breaker(s2, 40, "CB2", node(s2, 5), node(s2, 6), true);
        return s2;
    }

    private UnitHelperSe unitHelper() {
        UnitHelperSe u = new UnitHelperSe();
        u.setContainer(c);
        return u;
    }

    private static String config(String... lines) throws IOException {
        // The file is deleted when the JVM exits; its path is what ConfigParser and configure
        // take.
        File f = File.createTempFile("pretreat", ".conf");
        f.deleteOnExit();
        Files.write(f.toPath(), List.of(lines));
        return f.getPath();
    }

    /** T (status 0x1FF, H kvnom 231 kV, R/X in ohm), busbar B on node 3 tied to T-H, LD1 on node 4 behind the open breaker returned; and S2. */
    private Breaker pretreatModel() {
        PowerTransformer t = xfmr(0, 2);
        t.getDataRec().setStatus(0x1FF);
        // With a 231 kV kvnom on the 220 kV winding, the expected ratio is 231/220 = 1.05. The
        // asserted 0.002 and 0.08 equal 0.968 and 38.72 ohm over 484 ohm, which is 220 kV squared
        // over 100 MVA.
        w(t, 0).setKvnom(231f);
        w(t, 0).setR(0.968f);
        w(t, 0).setX(38.72f);
        busbar(s, 30, "B", n3, kv220);
        breaker(s, 31, "CB-T", n3, n1, true);
        EnergyconsumerRec ld = load(s, 32, "LD1", n4, kv220).getDataRec();
        ld.setP(10f);
        ld.setP_pre(10f);
        station110();
        // CB is returned open so that the tests can see whether a switch check closed it to reach
        // LD1.
        return breaker(s, 33, "CB", n4, n3, false);
    }

    @Test
    public void configureWithoutFileChecksSwitches() throws IOException {
        Breaker cb = pretreatModel();
        // Without a file the switch check runs: CB, the only switch between LD1's 10 MW on node 4
        // and busbar B, is expected closed, and S2's breaker opened.
        PModelPretreatment.configure(c);
        TransformerwindingRec h = w(s.getTransformers().get(0), 0);
        assertEquals(1.05, h.getT(), 1e-6);
        assertEquals(0.002, h.getR_pu(), 1e-6);
        assertEquals(0.08, h.getX_pu(), 1e-6);
        assertEquals(1, cb.getDataRec().getPoint());
        assertEquals(0, c.getSubstation(11).getBreakers().get(0).getDataRec().getPoint());
    }

    @Test
    public void configureWithFileAppliesItWithoutSwitchCheck() throws IOException {
        Breaker cb = pretreatModel();
        // The one config line multiplies LD1's p_pre by 2, from 10 to 20. T's status is expected
        // to go from 0x1FF to 0xFF and its ratio is still computed, while CB stays open.
        PModelPretreatment.configure(c, config("LD LD1 P NULL NULL NULL 2"));
        assertEquals(0xFF, s.getTransformers().get(0).getDataRec().getStatus());
        assertEquals(1.05, w(s.getTransformers().get(0), 0).getT(), 1e-6);
        assertEquals(20f, s.getEnergyConsumers().get(0).getDataRec().getP_pre(), 0);
        assertEquals(0, cb.getDataRec().getPoint());
        assertEquals(0, c.getSubstation(11).getBreakers().get(0).getDataRec().getPoint());
    }

    /** T with a tap type (step, steps 1..17, nomstep 9) at tap on T-H, and kvnom kvL on T-L, after caculateT. */
    private PowerTransformer tapped(float step, float tap, float kvL) {
        // Clearing first means each call in tapRatios leaves only the new T in S when caculateT
        // runs.
        s.getTransformers().clear();
        PowerTransformer t = xfmr(0, 2);
        TaptypeRec tt = rec(new TaptypeRec(), 5, "tap");
        tt.setStep(step);
        tt.setHighstep(17);
        tt.setLowstep(1);
        tt.setNomstep(9);
        // caculateT finds the tap type through this map under id 5, the value tapty_id carries.
        c.getTapTypes().put(5L, new TapType(tt));
        w(t, 0).setTapty_id(5);
        w(t, 0).setTap(tap);
        w(t, 1).setKvnom(kvL);
        unitHelper().caculateT();
        return t;
    }

    @Test
    public void tapRatios() {
        // Tap 11 is two steps above nomstep 9, so at 1.25 % the H side stands at 1.025. T-L's 21
        // kV over its 20 kV base gives 1.05, and the H ratio is expected divided by it: 1.025 /
        // 1.05.
        PowerTransformer t = tapped(1.25f, 11, 21f);
        assertEquals(1.05, w(t, 1).getT(), 1e-6);
        assertEquals(1.025 / 1.05, w(t, 0).getT(), 1e-6);
        // Tap 20 lies above highstep 17, and the expected 1.0 is neither that tap's ratio nor one
        // clamped at step 17, which would be 1.1.
        assertEquals(1.0, w(tapped(1.25f, 20, 20f), 0).getT(), 1e-6);
        // Two steps below nominal give 0.975 even though the step is negative, so its sign is not
        // expected to reverse the direction.
        assertEquals(0.975, w(tapped(-1.25f, 7, 20f), 0).getT(), 1e-6);
    }

    @Test
    public void perUnitImpedancesWithSwapsAndFloors() {
        AclinesegmentRec plain = line("L1", 4.84f, 24.2f, 100f), rx = line("L2", 48.4f, 2.42f, 0),
            xr = line("L3", 4.84f, 9.68f, 0), zero = line("L4", 0, 0, 0);
        PowerTransformer t = xfmr(0, 1);
        w(t, 0).setR(0.968f);
        w(t, 0).setX(38.72f);
        winding(s, t, 23, "T-L2", 2, n3, kv20).getDataRec().setX(38.72f);
        TransformerWinding noBase = winding(s, t, 24, "T-X", 2, n4, kv20);
        noBase.setBaseVoltage(null);
        noBase.getDataRec().setX(38.72f);
        AclinesegmentRec unbased = line("L5", 4.84f, 24.2f, 0);
        // Index 4 is L5 by the id scheme in line(); with no base voltage, it is expected to land
        // on the floor values.
        c.getAcLines().get(4).setBaseVoltage(null);
        unitHelper().convert2Pu();
        // Each row is R, X and B per unit on 484 ohm. L1 converts directly: 4.84/484 = 0.01 and
        // 24.2/484 = 0.05. L2 would give R 0.1 over X 0.005, so the two are swapped. L3 gives R
        // 0.01 against X 0.02, and R is expected brought down to 0.005. L4 is all zero and lands
        // on the floors 0.0001 and 0.001.
        float[][] expect = {{0.01f, 0.05f, 0.0242f}, {0.005f, 0.1f, 0}, {0.005f, 0.02f, 0}, {0.0001f, 0.001f, 0}};
        AclinesegmentRec[] lines = {plain, rx, xr, zero};
        for (int i = 0; i < 4; i++) {
            assertEquals(expect[i][0], lines[i].getR_pu(), 1e-6);
            assertEquals(expect[i][1], lines[i].getX_pu(), 1e-6);
            assertEquals(expect[i][2], lines[i].getBch_pu(), 1e-6);
        }
        assertEquals(0.002, w(t, 0).getR_pu(), 1e-6);
        assertEquals(0.08, w(t, 0).getX_pu(), 1e-6);
        assertEquals(0.0001, w(t, 1).getR_pu(), 1e-9);
        assertEquals(-0.1, w(t, 1).getX_pu(), 1e-6);
        assertEquals(0.08, w(t, 2).getX_pu(), 1e-6); // 20 kV winding scaled on the 220 kV base
        assertEquals(0.08, w(t, 3).getX_pu(), 1e-6); // no base of its own: the others' 220 kV
        assertEquals(0.0001f, unbased.getR_pu(), 0);
        assertEquals(0.001f, unbased.getX_pu(), 0);
    }

    @Test
    public void parseConfigLines() throws IOException {
        PowerTransformer t = xfmr(0, 2);
        EnergyconsumerRec ld = load(s, 32, "LD1", n3, kv220).getDataRec();
        ld.setP(40f);
        ld.setP_pre(10f);
        ld.setQ_pre(5f);
        AclinesegmentRec l1 = line("L1", 4.84f, 24.2f, 0);
        Breaker cb = breaker(s, 33, "CB1", n3, n4, false);
        BusbarsectionRec bus = busbar(s, 34, "B", n4, kv220).getDataRec();
        bus.setV(3f);
        // The # line is skipped, and ST S REMOVE marks S. XFMR T PH takes LD1's P (40, not its
        // p_pre 10) times 2, so T-H's p_pre is 80; QH sets 30 directly. LD LD1 Q multiplies q_pre
        // 5 by 3 to give 15. The LD LD1 P line has one field too few and leaves p_pre at 10. BUS B
        // V_QUAL takes bus B's V of 3 times 2, giving 6.
        ConfigParser p = new ConfigParser(config("# comment", "ST S REMOVE NULL NULL NULL NULL",
            "XFMR T PH LD LD1 P 2", "XFMR T QH NULL NULL NULL 30", "LN L1 R NULL NULL NULL 5",
            "BRK CB1 PNT NULL NULL NULL 1", "LD LD1 Q NULL NULL NULL 3", "LD LD1 P NULL NULL 2", "BUS B V_QUAL BUS B V 2"));
        p.setContainer(c);
        p.parseConfig();
        assertEquals(1, s.getDataRec().getCaculate_se());
        assertEquals(80f, w(t, 0).getP_pre(), 0);
        assertEquals(30f, w(t, 0).getQ_pre(), 0);
        assertEquals(0.05f, l1.getR(), 1e-7);
        assertEquals('1', cb.getDataRec().getPoint());
        assertEquals(10f, ld.getP_pre(), 0);
        assertEquals(15f, ld.getQ_pre(), 0);
        assertEquals(6, bus.getV_qual());
    }

    @Test
    public void eqVoltageMarksLowVoltageStationAndEquivalencesTransformer() {
        PowerTransformer t = xfmr(0, 2);
        s.getDataRec().setSt_type(4);
        s.getDataRec().setBv_id(1);
        Substation s2 = station110(), s3 = substation(c, top, 12, "S3");
        BaseVoltage kv500 = baseVoltage(s3, 4, 500f);
        s3.getDataRec().setSt_type(4);
        s3.getDataRec().setBv_id(4);
        PowerTransformer t3 = transformer(s3, 50, "T3");
        winding(s3, t3, 51, "T3-H", 0, node(s3, 7), kv500);
        winding(s3, t3, 52, "T3-M", 1, node(s3, 8), kv220);
        ConnectivityNode off = node(s3, 9);
        off.setIntFlag(-1);
        winding(s3, t3, 53, "T3-L", 2, off, kv20);
        ConfigParser p = new ConfigParser();
        p.setContainer(c);
        // Only S2, the 110 kV station, is expected marked. S, based at 220 kV, keeps its flag,
        // while its transformer T gets status 0x101.
        p.EqVoltage();
        assertEquals(1, s2.getDataRec().getCaculate_se());
        assertEquals(0, s.getDataRec().getCaculate_se());
        assertEquals(0x101, t.getDataRec().getStatus());
        assertEquals(0, w(t3, 2).getStatus()); // no L winding in service: left as it was
        assertEquals(0, t3.getDataRec().getStatus());
    }

    private CbCheck cbCheck() {
        CbCheck cb = new CbCheck();
        cb.setContainer(c);
        return cb;
    }

    @Test
    public void cbCheckClosesBreakerToBusbarButNotDeadEnd() {
        busbar(s, 30, "B", n1, kv220);
        load(s, 32, "LD1", n2, kv220).getDataRec().setP(10f);
        Breaker dead = breaker(s, 33, "CB-dead", n2, n3, false), toBus = breaker(s, 34, "CB", n2, n1, false);
        breaker(s, 35, "CB-L", n1, n4, true);
        cbCheck().testFunc();
        assertEquals(1, toBus.getDataRec().getPoint());
        assertEquals(1, toBus.getDataRec().getPnt_pre());
        assertEquals(0, dead.getDataRec().getPoint());
    }

    @Test
    public void cbCheckSearchesOnThroughClosedSwitchAndReopensFailedPath() {
        busbar(s, 30, "B", n1, kv220);
        load(s, 32, "LD1", n2, kv220).getDataRec().setP(10f);
        ConnectivityNode n5 = node(s, 5);
        breaker(s, 33, "CB-A", n2, n3, true);
        Breaker away = breaker(s, 34, "CB-away", n3, n5, false), toBus = breaker(s, 35, "CB", n3, n1, false);
        breaker(s, 36, "CB-5", n5, node(s, 6), true);
        breaker(s, 37, "CB-L", n1, n4, true);
        cbCheck().testFunc();
        assertEquals(1, toBus.getDataRec().getPoint());
        assertEquals(0, away.getDataRec().getPoint());
        assertEquals(0, away.getDataRec().getPnt_pre());
    }

    @Test
    public void removeOffDevOpensSwitchesAroundDevice() {
        busbar(s, 30, "B", n1, kv220);
        load(s, 32, "LD1", n2, kv220).getDataRec().setOpen_flag(0x31);
        Breaker toBus = breaker(s, 33, "CB", n2, n1, true), beyond = breaker(s, 34, "CB-L", n1, n4, true);
        Disconnector dis = new Disconnector(rec(new DisconnectorRec(), 35, "DS"));
        dis.setConNodes(n2, n3);
        s.getDisconnectors().add(dis);
        cbCheck().removeOffDev();
        assertEquals(48, toBus.getDataRec().getPoint());
        assertEquals(48, dis.getDataRec().getPoint());
        assertEquals(1, beyond.getDataRec().getPoint());
    }

    @Test
    public void removeSubOpensSwitchesOfRemovedStation() {
        Breaker kept = breaker(s, 33, "CB", n1, n2, true);
        Substation s2 = station110();
        s2.getDataRec().setCaculate_se(1);
        unitHelper().removeSub();
        assertEquals(0, s2.getBreakers().get(0).getDataRec().getPoint());
        assertEquals(1, kept.getDataRec().getPoint());
    }

    @Test
    public void transP2PPreCopiesMeasurements() {
        EnergyconsumerRec ld = load(s, 32, "LD1", n1, kv220).getDataRec();
        ld.setP(10f);
        ld.setQ(3f);
        ShuntCompensator cp = new ShuntCompensator(rec(new Compensator_pRec(), 36, "C"));
        cp.getDataRec().setMvarnom(10f);
        cp.getDataRec().setQ(-5f);
        s.getShuntCompensators().add(cp);
        unitHelper().transP2PPre();
        assertEquals(10f, ld.getP_pre(), 0);
        assertEquals(3f, ld.getQ_pre(), 0);
        assertEquals(5f, cp.getDataRec().getQ(), 0);
    }

    /**
     * Flags of SA, SB, SD, SE, SU, SV, SF after removal on the tree Co1 > A(SA) > B(SB) > unnamed(SU),
     * A > D(SD); Co2 > E(SE); Co3 > unnamed(SV) > F(SF).
     */
    private String removed(Consumer<ConfigParser> removal) {
        // A new container for each call keeps earlier removals in areaAndCompanyRemovals from
        // leaking into the next, and holds only this tree's seven stations.
        c = new PModelContainer("tree");
        SubControlArea a = area(company("Co1"), null, 1, "A");
        substation(c, a, 1, "SA");
        SubControlArea b = area(null, a, 2, "B");
        substation(c, b, 2, "SB");
        substation(c, area(null, a, 3, "D"), 3, "SD");
        substation(c, area(company("Co2"), null, 4, "E"), 4, "SE");
        substation(c, area(null, b, 5, null), 5, "SU");
        SubControlArea v = area(company("Co3"), null, 6, null);
        substation(c, v, 6, "SV");
        substation(c, area(null, v, 7, "F"), 7, "SF");
        ConfigParser p = new ConfigParser();
        p.setContainer(c);
        removal.accept(p);
        // Each station adds its caculate_se digit; the expected strings read in the Javadoc order,
        // which matches ids 1 to 7.
        return c.getSubstations().values().stream().map(x -> "" + x.getDataRec().getCaculate_se())
            .collect(Collectors.joining());
    }

    @Test
    public void areaAndCompanyRemovals() {
        // Removing B also marks SU in B's unnamed child area, giving 0100100. Removing D and E
        // marks SD and SE, and removing Co2 marks only SE.
        assertEquals("0100100", removed(p -> p.removeSubByDv("B")));
        assertEquals("0011000", removed(p -> p.removeSubByAreas(List.of("D", "E"))));
        assertEquals("0001000", removed(p -> p.removeSubByCo("Co2")));
        // The two "without" removals invert the selection: every station but SE, then every
        // station but SB and SU.
        assertEquals("1110111", removed(p -> p.removeAllSubWitout("Co2")));
        assertEquals("1011011", removed(p -> p.removeAllSubByWithout("B")));
    }
}
