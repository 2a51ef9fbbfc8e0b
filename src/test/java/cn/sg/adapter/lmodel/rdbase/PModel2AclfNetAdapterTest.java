package cn.sg.adapter.lmodel.rdbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sample.PModelSample.*;

import cn.sg.model.common.ConnectivityNode;
import cn.sg.model.physical.PModelContainer;
import cn.sg.model.physical.core.BaseVoltage;
import cn.sg.model.physical.core.Substation;
import cn.sg.model.physical.wires.PowerTransformer;

import com.interpss.CoreObjectFactory;
import com.interpss.core.aclf.AclfBranch;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.BaseAclfBus;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.math3.complex.Complex;
import org.junit.Test;

public class PModel2AclfNetAdapterTest {

    private static AclfNetwork map(PModelContainer container) {
        PModel2AclfNetAdapter adapter = new PModel2AclfNetAdapter(container);
        assertTrue(adapter.map2modle());
        return adapter.getAclfNetwork();
    }

    private static List<String> ids(AclfNetwork net) {
        return net.getBusList().stream().map(BaseAclfBus::getId).collect(Collectors.toList());
    }

    private static List<String> loads(BaseAclfBus<?, ?> bus) {
        return bus.getContributeLoadList().stream().map(l -> l.getName()).collect(Collectors.toList());
    }

    private static void assertC(double re, double im, Complex c) {
        assertEquals(re, c.getReal(), 1e-6);
        assertEquals(im, c.getImaginary(), 1e-6);
    }

    @Test
    public void oneBusPerNodeGroupAndOpenBreakerLeavesDeviceOut() {
        AclfNetwork net = map(buildModel());
        assertEquals(List.of("SubA.220.0", "SubA.20.1", "SubB.220.0"), ids(net));
        // LD2 sits behind the open breaker B-CB-LD2
        assertEquals(List.of("LD1"), loads(net.getBus("SubB.220.0")));
        assertC(1.5, 0.4, net.getBus("SubB.220.0").getLoad());
        assertEquals("G1", net.getBus("SubA.20.1").getContributeGenList().get(0).getName());
        assertTrue(net.getBus("SubA.20.1").isSwing());
        assertC(0.01, 0.05, net.getBranch("SubA.220.0->SubB.220.0(1)").getZ());
    }

    @Test
    public void twoWindingBranchRatioAndZ() {
        AclfBranch xfr = map(buildModel()).getBranch("SubA.220.0->SubA.20.1(1)");
        assertTrue(xfr.isXfr());
        assertEquals("T1", xfr.getName());
        assertEquals(1.025, xfr.getFromTurnRatio(), 1e-6);
        assertC(0.002, 0.08, xfr.getZ());
    }

    @Test
    public void lineWithEqFlagBecomesLineEndLoads() {
        PModelContainer c = buildModel();
        c.getAcLines().get(0).getDataRec().setEq_flag(1);
        AclfNetwork net = map(c);
        assertEquals(1, net.getBranchList().size());
        assertEquals(List.of("L1_等值负荷"), loads(net.getBus("SubA.220.0")));
        assertC(1.505, 0.3, net.getBus("SubA.220.0").getLoad());
        assertC(0, 0.02, net.getBus("SubB.220.0").getLoad());
    }

    @Test
    public void islandWithoutSwingIsTurnedOff() {
        PModelContainer c = buildModel();
        c.getSubstation(200).getBreakers().get(0).getDataRec().setPoint('0'); // B-CB-L1 opened
        AclfNetwork net = map(c);
        assertFalse(net.getBus("SubB.220.0").isActive());
        assertTrue(net.getBus("SubA.220.0").isActive() && net.getBus("SubA.20.1").isActive());
    }

    @Test
    public void singleSubstationWithItsLines() {
        PModelContainer c = buildModel();
        PModel2AclfNetAdapter adapter = new PModel2AclfNetAdapter(CoreObjectFactory.createAclfNetwork());
        adapter.map2modle(c.getSubstation(100));
        AclfNetwork net = adapter.getAclfNetwork();
        // SubB's topology was not analysed: its line end keeps node flag 0 and its load is not mapped
        assertEquals(List.of("SubA.220.0", "SubA.20.1", "SubB.220.0"), ids(net));
        assertEquals(2, net.getBranchList().size());
        assertTrue(net.getBus("SubB.220.0").getContributeLoadList().isEmpty());
    }

    /** Substation S3 with busbars at 220, 110 and 35 kV and a transformer T winding onto all three. */
    private static PModelContainer threeWinding(int status) {
        PModelContainer c = new PModelContainer("3w");
        Substation s = substation(c, null, 1, "S3");
        PowerTransformer t = transformer(s, 10, "T");
        t.getDataRec().setStatus(status);
        float[] kv = {220f, 110f, 35f};
        for (int i = 0; i < 3; i++) {
            BaseVoltage bv = baseVoltage(s, i, kv[i]);
            ConnectivityNode n = node(s, i + 1);
            busbar(s, 20 + i, "B" + i, n, bv);
            winding(s, t, 11 + i, "T-" + i, i, n, bv).getDataRec().setX_pu(0.1f * (i + 1));
        }
        t.getTransformerWindings().get(0).getDataRec().setP(80f);
        t.getTransformerWindings().get(0).getDataRec().setQ(20f);
        return c;
    }

    @Test
    public void threeWindingTransformerGoesToItsStarBus() {
        PModel2AclfNetAdapter adapter = new PModel2AclfNetAdapter(threeWinding(0));
        adapter.map2modle();
        AclfNetwork net = adapter.getAclfNetwork();
        assertEquals(List.of("S3.220.0", "S3.110.1", "S3.35.2", "S3.1.3"), ids(net));
        AclfBranch mid = net.getBranch("S3.110.1->S3.1.3(1)");
        assertEquals("T-1", mid.getName());
        assertC(0, 0.2, mid.getZ());
        assertEquals(3, net.getBranchList().size());
    }

    @Test
    public void statusBit8MapsTransformerAsLoadOnHighSide() {
        PModel2AclfNetAdapter adapter = new PModel2AclfNetAdapter(threeWinding(256));
        adapter.map2modle();
        AclfNetwork net = adapter.getAclfNetwork();
        assertTrue(net.getBranchList().isEmpty());
        assertEquals(List.of("T-0等值负荷"), loads(net.getBus("S3.220.0")));
        assertC(0.8, 0.2, net.getBus("S3.220.0").getLoad());
    }
}
