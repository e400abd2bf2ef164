/*
 * Holds the name, layout pattern and optional deny regex that every appender kind shares; the
 * pattern starts as a reference to a Log4j2 property named LOG_PATTERN, and subclasses render all
 * three through toNode.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.log4j2;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.NodeFactory;

public abstract class AppenderBase {
    protected String name;

    protected String pattern;

    protected String denyRegex;

    protected AppenderBase(String name) {
        this.pattern = "${LOG_PATTERN}";
        this.name = name;
    }

    public void setDenyRegex(String denyRegex) {
        this.denyRegex = denyRegex;
    }

    public abstract MappingNode toNode(NodeFactory factory);
}
