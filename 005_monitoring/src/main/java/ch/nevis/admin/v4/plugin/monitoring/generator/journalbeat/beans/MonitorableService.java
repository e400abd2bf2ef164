/*
 * Collects InputPath entries in the order they are added and renders them as a sequence of their
 * mapping nodes. It returns null instead of a sequence when no input was ever added.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.journalbeat.beans;

import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MonitorableService implements Convertor {
    private List<InputPath> inputPaths;

    public List<InputPath> getInputPaths() {
        return inputPaths;
    }

    public MonitorableService addInputPath(InputPath monitor) {
        if (inputPaths == null) {
            inputPaths = new ArrayList<>();
        }
        inputPaths.add(monitor);

        return this;
    }

    /**
     * A call with no arguments still creates the empty list but adds nothing, so toNode keeps
     * returning null.
     */
    public MonitorableService addInputPaths(InputPath... monitors) {
        if (inputPaths == null) {
            inputPaths = new ArrayList<>();
        }
        inputPaths.addAll(Arrays.asList(monitors));

        return this;
    }

    @Override
    public Node toNode() {
        // An empty list and a list that was never created give the same null result.
        if (inputPaths == null || inputPaths.isEmpty()) {
            return null;
        }
        final SequenceNode list = Convertor.getFactory().sequence();
        inputPaths.stream()
                .map(InputPath::toNode)
                .forEach(node -> list.val(node));
        return list;
    }
}
