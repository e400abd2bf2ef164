/*
 * Bean for one Heartbeat monitor entry: fluent with and add methods fill it, and toNode turns it
 * into a YAML mapping with the keys type, schedule, hosts, ports, fields_under_root and fields,
 * leaving out any that are unset or empty.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.heartbeat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.Fields;

import java.util.ArrayList;
import java.util.List;

public class Monitor implements Convertor {
    private Protocol type;
    private String schedule;
    /**
     * The host and port lists are created on the first add, and their getters return the live
     * list, so changes made through a getter show up in toNode.
     */
    private List<String> hosts;
    private List<Integer> ports;
    private Boolean fieldsUnderRoot;
    private Fields fields;

    public Protocol getType() {
        return type;
    }

    public Monitor withType(Protocol type) {
        this.type = type;
        return this;
    }

    public String getSchedule() {
        return schedule;
    }

    public Monitor withSchedule(String schedule) {
        this.schedule = schedule;
        return this;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public Monitor addHost(String host) {
        if (hosts == null) {
            hosts = new ArrayList<>();
        }
        hosts.add(host);
        return this;
    }

    public Monitor addHosts(List<String> hosts) {
        if (this.hosts == null) {
            this.hosts = new ArrayList<>();
        }
        // A null argument makes addAll throw a NullPointerException; an empty list still creates
        // the empty list, which toNode then leaves out.
        this.hosts.addAll(hosts);
        return this;
    }

    public List<Integer> getPorts() {
        return ports;
    }

    /**
     * Ports keep insertion order and duplicates, so the same port added twice is written twice.
     */
    public Monitor addPort(Integer port) {
        if (ports == null) {
            ports = new ArrayList<>();
        }
        ports.add(port);
        return this;
    }

    public Monitor addPorts(List<Integer> ports) {
        if (this.ports == null) {
            this.ports = new ArrayList<>();
        }
        this.ports.addAll(ports);
        return this;
    }

    public Boolean getFieldsUnderRoot() {
        return fieldsUnderRoot;
    }

    public Monitor withFieldsUnderRoot(Boolean fieldsUnderRoot) {
        this.fieldsUnderRoot = fieldsUnderRoot;
        return this;
    }

    public Fields getFields() {
        return fields;
    }

    public Monitor withFields(Fields fields) {
        this.fields = fields;
        return this;
    }

    @Override
    public Node toNode() {
        MappingNode doc = Convertor.getFactory().mapping();
        if (type != null) {
            // Protocol.toString gives the lower-case value, so TCP is written as tcp.
            doc.val("type", type.toString());
        }
        if (schedule != null) {
            doc.val("schedule", schedule);
        }

        if (hosts != null && !hosts.isEmpty()) {
            SequenceNode list = Convertor.getFactory().sequence();
            hosts.stream()
                    .forEach(list::val);
            doc.val("hosts", list);
        }

        if (this.ports != null && !this.ports.isEmpty()) {
            SequenceNode list = Convertor.getFactory().sequence();
            this.ports.forEach(list::val);
            doc.val("ports", list);
        }

        // Written only when set, so null means the key is absent rather than false.
        if (fieldsUnderRoot != null) {
            doc.val("fields_under_root", fieldsUnderRoot);
        }

        if (fields != null) {
            MappingNode fieldsNode = (MappingNode) fields.toNode();
            // A Fields object that renders to an empty mapping is dropped, so no empty fields key
            // appears.
            if (fieldsNode.size() > 0) {
                doc.val("fields", fieldsNode);
            }
        }

        return doc;
    }
}
