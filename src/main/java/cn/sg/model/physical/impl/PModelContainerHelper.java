package cn.sg.model.physical.impl;

import cn.sg.model.physical.PModelContainer;
import cn.sg.model.physical.core.Substation;

import java.util.function.Consumer;

/**
 * 遍历容器中的全部厂站。
 */
public class PModelContainerHelper {
    private final PModelContainer container;

    public PModelContainerHelper(PModelContainer container) {
        this.container = container;
    }

    /** Runs visitor on every substation of the container, one after another in the order they were added. */
    public void visitSubstation(Consumer<Substation> visitor) {
        container.getSubstations().values().forEach(visitor);
    }

    /** Runs visitor on every substation of the container, several at a time. */
    public void visitSubstationParallel(Consumer<Substation> visitor) {
        container.getSubstations().values().parallelStream().forEach(visitor);
    }
}
