/*
 * Checks that state-estimation results are written back into the physical model. The sample model
 * is mapped to an SENetwork and every record is given a 0.01 residual; the test then checks busbar
 * voltage, load P and Q and rectifier AC P and Q in their _pre fields, and that a shunt's Q stays
 * 0.
 */
package cn.sg.adapter.lmodel.rdbase.tool;

import static org.junit.Assert.assertEquals;

import cn.sg.adapter.lmodel.rdbase.PModel2SENetAdapterTest;
import cn.sg.model.physical.PModelContainer;
import cn.sg.model.physical.core.Substation;
import cn.sg.model.physical.rec.EnergyconsumerRec;
import cn.sg.model.physical.rec.RectifierinverterRec;
import cn.sg.model.whole.PModelWholeCacheWarpper;

import org.interpss.se.SENetwork;
import org.junit.Test;

public class SENetResultPModelHelperTest {

    @Test
    public void writesMeasureLessResidualTimes100() {
        PModelContainer container = PModel2SENetAdapterTest.model();
        SENetwork net = PModel2SENetAdapterTest.map(container, false);
        net.getLookupTable().values().forEach(r -> r.setResidual(0.01));
        SENetResultPModelHelper.mapReasult(new PModelWholeCacheWarpper(container, net));

        // Substation 200 is looked up by its key in the container's substation map.
        Substation subB = container.getSubstations().get(200L);
        // 218/220 = 0.99091; less the 0.01 residual that is 0.98091, and times 100 it is 98.091.
        assertEquals((218.0 / 220.0 - 0.01) * 100, subB.getBusbarSections().get(0).getDataRec().getV_pre(), 1e-3);
        EnergyconsumerRec ld1 = subB.getEnergyConsumers().get(0).getDataRec();
        assertEquals(149.0, ld1.getP_pre(), 1e-3);
        assertEquals(39.0, ld1.getQ_pre(), 1e-3);
        // a rectifier's values go to its AC fields
        RectifierinverterRec r1 = subB.getRectifierInverters().get(0).getDataRec();
        assertEquals(49.0, r1.getAcp_value_pre(), 1e-3);
        assertEquals(9.0, r1.getAcq_value_pre(), 1e-3);
        // a shunt's Q is not written back
        assertEquals(0.0, subB.getShuntCompensators().get(0).getDataRec().getQ_value_pre(), 0);
    }
}
