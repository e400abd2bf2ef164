package ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans;

import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Provides list of {@link Processor}
 */
public class Processors implements Convertor {
    /**
     * The raw Processor type lets drop and rename processors share one list.
     */
    private List<Processor> processorList;

    /**
     * Gets list of {@link Processor}.
     * @return list of {@link Processor}
     */
    public List<Processor> getProcessorList() {
        return processorList;
    }

    /**
     * Adds {@link Processor} to {@link #processorList}.
     * @param processor processor
     * @return this
     */
    public Processors addProcessor(Processor processor) {
        if (processorList == null) {
            processorList = new ArrayList<>();
        }
        processorList.add(processor);
        return this;
    }

    /**
     * Adds {@link Processor} to {@link #processorList}.
     * @param processors list of processor
     * @return this
     */
    public Processors addProcessors(Processor... processors) {
        if (processorList == null) {
            processorList = new ArrayList<>();
        }
        processorList.addAll(Arrays.asList(processors));
        return this;
    }

    @Override
    public Node toNode() {
        // Returns null, not an empty sequence, when there are no processors, so callers get null
        // to check.
        if (processorList == null || processorList.isEmpty()) {
            return null;
        }

        SequenceNode list = Convertor.getFactory().sequence();
        // Each processor becomes one sequence item in insertion order. A processor without fields
        // still adds an empty mapping.
        processorList.stream().map(Processor::toNode).forEach(list::val);
        return list;
    }
}
