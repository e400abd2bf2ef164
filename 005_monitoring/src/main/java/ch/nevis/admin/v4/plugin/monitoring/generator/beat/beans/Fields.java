package ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;

/** Fields contains meta data which are going to be added to emitted data. */
public class Fields implements Convertor {

    /**
     * All four are optional, and a null value leaves its key out.
     */
    private String hostname;
    private String component;
    private String instance;
    private String type;

    /**
     * Gets hostname of machine.
     * @return hostname
     */
    public String getHostname() {
        return hostname;
    }

    /**
     * Sets hostname of machine.
     * @param hostname hostname
     * @return this
     */
    public Fields withHostname(String hostname) {
        this.hostname = hostname;
        // Each setter returns this so calls can be chained.
        return this;
    }

    /**
     * Gets component.
     * @return component
     */
    public String getComponent() {
        return component;
    }

    /**
     * Sets component.
     * @param component component
     * @return this
     */
    public Fields withComponent(String component) {
        this.component = component;
        return this;
    }

    /**
     * Gets instance name.
     * @return instance name
     */
    public String getInstance() {
        return instance;
    }

    /**
     * Sets instance name.
     * @param instance instance name
     * @return this
     */
    public Fields withInstance(String instance) {
        this.instance = instance;
        return this;
    }

    /**
     * Gets type which is related to log type.
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets type which is related to log type.
     * @param type type
     * @return this
     */
    public Fields withType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public Node toNode() {
        // A fresh mapping is built on each call. Keys are written in the fixed order hostname,
        // component, instance, type, each only when not null. With none set, the result is an
        // empty mapping.
        MappingNode doc = Convertor.getFactory().mapping();
        if (hostname != null) doc.val("hostname", hostname);
        if (component != null) doc.val("component", component);
        if (instance != null) doc.val("instance", instance);
        if (type != null) doc.val("type", type);
        return doc;
    }
}
