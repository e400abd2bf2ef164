/*
 * Keeps an ordered list of Prospector inputs and renders it as a sequence with one mapping per
 * prospector, in insertion order. toNode returns null instead of an empty sequence when nothing
 * was added. Filebeat.toNode relies on that to omit the prospectors key.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.filebeat.beans;

import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Prospectors implements Convertor {

    /**
     * Stays null until the first add; getProspectorList may return null.
     */
    private List<Prospector> prospectorList;

    public List<Prospector> getProspectorList() {
        return prospectorList;
    }

    public Prospectors addProspector(Prospector prospector) {
        if (prospectorList == null) {
            prospectorList = new ArrayList<>();
        }
        prospectorList.add(prospector);
        return this;
    }

    public Prospectors addProspectors(Prospector... prospectors) {
        if (prospectorList == null) {
            prospectorList = new ArrayList<>();
        }
        prospectorList.addAll(Arrays.asList(prospectors));
        return this;
    }

    @Override
    public Node toNode() {
        // Returns null for both a missing and an empty list; callers must check for null before
        // casting or reading the size.
        if (prospectorList == null || this.prospectorList.isEmpty()) {
            return null;
        }
        SequenceNode list = Convertor.getFactory().sequence();
        prospectorList.stream().map(Prospector::toNode).forEach(list::val);
        return list;
    }
}
