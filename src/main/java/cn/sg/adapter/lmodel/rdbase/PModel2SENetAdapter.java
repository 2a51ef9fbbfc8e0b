/*
 * Same mapping as the load-flow adapter, but into a state-estimation network. The network is
 * handed to the helper before mapping, and line measurements can optionally be calculated
 * afterwards.
 */
package cn.sg.adapter.lmodel.rdbase;

import cn.sg.model.physical.PModelContainer;

import org.interpss.SEObjectFactory;
import org.interpss.se.SENetwork;

public class PModel2SENetAdapter extends PModel2AclfNetAdapter {

    private boolean needCalLineMeasure;

    public PModel2SENetAdapter(PModelContainer container) {
        super(container);
        // Replaces the AclfNetwork that the super constructor created.
        this.net = SEObjectFactory.createSENetwork();
    }

    public PModel2SENetAdapter(PModelContainer container, boolean needCalLineMeasure) {
        super(container);
        this.net = SEObjectFactory.createSENetwork();
        this.needCalLineMeasure = needCalLineMeasure;
    }

    public void setSENetWork(SENetwork seNet) {
        this.net = seNet;
    }

    public SENetwork getSENetwork() {
        return (SENetwork) net;
    }


    @Override
    public boolean map2modle() {
        SENetwork seNet = (SENetwork) net;
        // The helper receives the SE network before any bus or branch is mapped.
        PModel2LModeltHelper.setSeNet(seNet);
        super.map2modle();
        if (needCalLineMeasure) {
            PModel2LModeltHelper.calMeasure(container);
        }
        // super.map2modle() updates the same rtn field, so its result is not lost.
        return rtn;
    }
}
