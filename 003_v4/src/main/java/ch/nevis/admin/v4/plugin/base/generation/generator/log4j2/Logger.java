/*
 * Describes one Log4j2 logger, or the root logger, as a level plus an ordered set of appender
 * names, and renders it as a node.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.log4j2;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.NodeFactory;
import ch.nevis.admin.v4.core.api.node.SequenceNode;

import java.util.LinkedHashSet;
import java.util.Set;

public class Logger {
    private String name;
    private String level;
    private Set<String> appenderRefs;

    /**
     * Used for the root logger, which has no name and no level until setLevel is called.
     */
    Logger() {
        this.appenderRefs = new LinkedHashSet<>();
    }

    public Logger(String name, String level) {
        this.appenderRefs = new LinkedHashSet<>();
        this.name = name;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Logger addAppenderRef(String appenderRef) {
        appenderRefs.add(appenderRef);
        return this;
    }

    MappingNode toNode(NodeFactory factory) {
        MappingNode result = factory.mapping();
        if (name != null) {
            result.val("name", name);
        }
        result.val("level", level);
        // A logger with references is written with additivity "false", so its events do not also
        // go to the parent's appenders; this applies to the root entry too.
        if (!appenderRefs.isEmpty()) {
            result.val("additivity", "false");
            SequenceNode appenderRefSeq = factory.sequence();
            for (String appenderRef : appenderRefs) {
                MappingNode refNode = factory.mapping();
                refNode.val("ref", appenderRef);
                appenderRefSeq.val(refNode);
            }
            result.val("AppenderRef", appenderRefSeq);
        }
        return result;
    }

    public void removeAppenderRef(String name) {
        appenderRefs.remove(name);
    }

    /**
     * Returns the live set, so changes made through it affect this logger and what toNode later
     * writes.
     */
    public Set<String> getAppenderRefs() {
        return appenderRefs;
    }
}
