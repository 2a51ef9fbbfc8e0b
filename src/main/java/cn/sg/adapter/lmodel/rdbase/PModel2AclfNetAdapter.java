/*
 * Builds a load-flow network from a physical model container. First, topology analysis is run for
 * every substation. Then each substation's buses and transformers are mapped, then the AC lines
 * across the whole container. Finally, islands are divided and dead buses are marked. Every mapper
 * writes into the shared net, and any mapper that reports failure clears rtn, which is what the
 * method returns.
 */
package cn.sg.adapter.lmodel.rdbase;

import cn.sg.adapter.lmodel.rdbase.mapper.PModel2LModelBusMapper;
import cn.sg.adapter.lmodel.rdbase.mapper.PModel2LModelLineMapper;
import cn.sg.adapter.lmodel.rdbase.mapper.PModel2LModelXfrMapper;
import cn.sg.model.physical.PModelContainer;
import cn.sg.model.physical.core.Substation;
import cn.sg.model.physical.impl.PModelContainerHelper;
import cn.sg.topology.impl.SubstationTopologyProcessorImpl;
import cn.sg.util.SimuNetworkModelHelper;

import com.diffplug.common.base.Errors;
import com.interpss.CoreObjectFactory;
import com.interpss.core.aclf.AclfNetwork;
import com.interpss.core.aclf.BaseAclfNetwork;

public class PModel2AclfNetAdapter {

    /**
     * Public and reassignable; the SE subclass replaces it with an SE network after construction.
     */
    public BaseAclfNetwork<?, ?> net;

    protected PModelContainer container;

    /**
     * Starts true and is only ever set to false, never reset, so a later call still reports an
     * earlier failure.
     */
    protected Boolean rtn = true;

    public PModel2AclfNetAdapter(PModelContainer container) {
        this.net = CoreObjectFactory.createAclfNetwork();
        this.container = container;
    }

    public PModel2AclfNetAdapter(BaseAclfNetwork<?, ?> net, PModelContainer container) {
        this.net = net;
        this.container = container;
    }

    /**
     * Leaves container null, so only map2modle(Substation) fits this constructor; map2modle()
     * reads container.
     */
    public PModel2AclfNetAdapter(BaseAclfNetwork<?, ?> net) {
        this.net = net;
    }

    public boolean map2modle() {
        net.setId(container.getName());
        PModelContainerHelper helper = new PModelContainerHelper(container);
        // All substations get topology analysis before any bus, transformer or line mapping
        // begins.
        helper.visitSubstationParallel(sub -> new SubstationTopologyProcessorImpl(sub).topologyAnalysis());
        helper.visitSubstation(sub -> {
            if (!new PModel2LModelBusMapper(net).map2modle(sub)) {
                rtn = false;
            }
            if (!new PModel2LModelXfrMapper(net).map2modle(sub)) {
                rtn = false;
            }
        });
        // Lines are mapped after every substation because each line joins buses from two
        // substations.
        if (!new PModel2LModelLineMapper(net).map2modle(container)) {
            rtn = false;
        }
        // Islands and dead-bus status are set only once all buses and branches exist.
        SimuNetworkModelHelper.divideIsland(net);
        SimuNetworkModelHelper.setDeadBusStatus(net);
        return rtn;
    }

    /**
     * Maps a single substation incrementally. Unlike map2modle(), it also adds the branches of
     * lines that touch this substation through its line ends. It does not divide islands or mark
     * dead buses.
     */
    public void map2modle(Substation sub) {
        new SubstationTopologyProcessorImpl(sub).topologyAnalysis();
        if(!new PModel2LModelBusMapper(net).map2modle(sub)) {
            rtn = false;
        }
        if (!new PModel2LModelXfrMapper(net).map2modle(sub)) {
            rtn = false;
        }
        // an exception thrown while adding a line branch sets rtn false
        sub.getAcLineEnds().stream()
            .filter(end -> end.getConnectedAcLineSeg() != null)
            .map(end -> end.getConnectedAcLineSeg())
            .filter(PModel2LModelLineMapper.pConnetcedPredicate)
            .filter(PModel2LModelLineMapper.lConnetcedPredicate)
            .forEach(Errors.createHandling(e -> rtn = false)
                .wrap(acline -> PModel2LModelLineMapper.addBranch.accept(acline, net)));
    }

    /**
     * The cast throws ClassCastException if net is not an AclfNetwork.
     */
    public AclfNetwork getAclfNetwork() {
        return (AclfNetwork) net;
    }
}
