/*
 * Maps a sample physical model through PModel2SENetAdapter into an SENetwork and checks the
 * per-unit measurement records it yields, each looked up by measure type and device object id.
 * model() adds shunt C1 and rectifier R1 to the sample, map() runs the adapter and stops the test
 * if mapping fails, and record() casts the lookup. One test checks how quality, weight and
 * not-used fields travel into records. The other checks that a line end's Q loses its matched
 * shunt's Q only when needCalLineMeasure is true.
 */
package cn.sg.adapter.lmodel.rdbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sample.PModelSample.buildModel;
import static sample.PModelSample.rec;

import cn.sg.model.physical.PModelContainer;
import cn.sg.model.physical.core.Substation;
import cn.sg.model.physical.rec.Compensator_pRec;
import cn.sg.model.physical.rec.EnergyconsumerRec;
import cn.sg.model.physical.rec.RectifierinverterRec;
import cn.sg.model.physical.wires.RectifierInverter;
import cn.sg.model.physical.wires.ShuntCompensator;

import org.interpss.se.SENetwork;
import org.interpss.se.algo.MeasureType;
import org.interpss.se.record.SEMeasRecord;
import org.junit.Test;

public class PModel2SENetAdapterTest {

    /** The sample model plus, on SubB's busbar, shunt C1 (208, matched to line L1) and rectifier R1 (209). */
    public static PModelContainer model() {
        PModelContainer container = buildModel();
        // SubB is substation 200, and the object ids 208 and 209 given below are the ones the
        // tests later pass to record().
        Substation subB = container.getSubstations().get(200L);
        ShuntCompensator c1 = new ShuntCompensator(rec(new Compensator_pRec(), 208, "C1"));
        c1.setConNode(subB.getConnectivityNodeSet().get(11L));
        c1.setBaseVoltage(subB.getBaseVoltage(3));
        // The code L1 is what pairs C1 with line L1, so C1's Q can be taken out of L1's end record
        // 207.
        c1.getDataRec().setCode("L1");
        c1.getDataRec().setQ(20f);
        c1.getDataRec().setMvarnom(20f);
        subB.getShuntCompensators().add(c1);
        RectifierInverter r1 = new RectifierInverter(rec(new RectifierinverterRec(), 209, "R1"));
        r1.setConNode(subB.getConnectivityNodeSet().get(11L));
        r1.setAcBaseVoltage(subB.getBaseVoltage(3));
        r1.getDataRec().setPac(50f);
        r1.getDataRec().setQac(10f);
        subB.getRectifierInverters().add(r1);
        return container;
    }

    public static SENetwork map(PModelContainer container, boolean needCalLineMeasure) {
        PModel2SENetAdapter adapter = new PModel2SENetAdapter(container, needCalLineMeasure);
        // A false result fails the test here, before getSENetwork is read.
        assertTrue(adapter.map2modle());
        return adapter.getSENetwork();
    }

    private static SEMeasRecord record(SENetwork net, MeasureType type, long deviceId) {
        return (SEMeasRecord) net.getRecord(type, deviceId);
    }

    @Test
    public void recordsCarryQualityWeightAndNotUsed() {
        PModelContainer container = model();
        EnergyconsumerRec ld1 = container.getSubstations().get(200L).getEnergyConsumers().get(0).getDataRec();
        ld1.setP_qual(4);          // overflow bit only: good
        ld1.setP_weigh(2.5f);
        ld1.setP_notuse(1);
        ld1.setQ_qual(4 | 0x2000); // REAL bit: rejected
        ld1.setQ_notuse(3);
        container.getSubstations().get(200L).getBusbarSections().get(0).getDataRec().setV_notuse(2);
        SENetwork net = map(container, false);

        // 205 is LD1, whose record fields were just set; 201 below is the busbar whose V_notuse
        // was set.
        SEMeasRecord p = record(net, MeasureType.P, 205), q = record(net, MeasureType.Q, 205);
        assertEquals(1.5, p.getMeasure(), 1e-6);
        assertTrue(p.isQuality());
        assertEquals(2.5, p.getWeight(), 1e-6);
        assertTrue(p.isNotUsedInCal());
        assertFalse(q.isQuality());
        // Q_notuse 3 marks the record unused just as 1 does, yet the busbar's V_notuse 2 leaves it
        // used, so not every nonzero value counts.
        assertTrue(q.isNotUsedInCal());
        SEMeasRecord v = record(net, MeasureType.VOLT_MAG, 201); // quality 0: rejected; notuse 2: used
        assertEquals(218.0 / 220.0, v.getMeasure(), 1e-6);
        assertFalse(v.isQuality());
        assertFalse(v.isNotUsedInCal());
        // the rectifier's records are good whatever its record holds
        assertTrue(record(net, MeasureType.P, 209).isQuality());
        // questionable, invalid, failure, uninit and real bits reject; so does a negative value
        for (int bit : new int[] {1, 2, 16, 128, 0x2000}) {
            assertFalse(PModel2LModeltHelper.calQuality(4 | bit));
        }
        assertFalse(PModel2LModeltHelper.calQuality(-4));
    }

    @Test
    public void lineEndQLosesItsShuntQOnlyWhenAsked() {
        // C1's Q is turned against its rating: -20 Mvar, -0.2 pu; L1-B measures -38 Mvar
        SENetwork with = map(model(), true);
        // L1-B's -0.38 pu less C1's -0.2 pu gives the expected -0.18.
        assertEquals(-0.18, record(with, MeasureType.Q, 207).getMeasure(), 1e-6);
        assertEquals(0.30, record(with, MeasureType.Q, 107).getMeasure(), 1e-6); // L1-A: no shunt
        assertEquals(-0.2, record(with, MeasureType.Q, 208).getMeasure(), 1e-6);
        // With the flag off, the raw -0.38 is kept.
        assertEquals(-0.38, record(map(model(), false), MeasureType.Q, 207).getMeasure(), 1e-6);
    }
}
