/*
 * Sends log events to standard output using a pattern led by a fixed label, optionally dropping
 * events whose text matches a deny regex.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.log4j2;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.NodeFactory;

public class ConsoleAppender extends AppenderBase {
    private String prefix;

    public ConsoleAppender(String name, String prefix) {
        super(name);
        this.prefix = prefix;
    }

    public ConsoleAppender withPattern(String pattern) {
        this.pattern = pattern;
        return this;
    }

    @Override
    public MappingNode toNode(NodeFactory factory) {
        MappingNode container = factory.mapping();
        container.val("name", name);
        container.val("target", "SYSTEM_OUT");
        MappingNode layout = factory.mapping();
        // Prefix and pattern are joined by one space, e.g. "[app.log]" and the default give
        // "[app.log] ${LOG_PATTERN}".
        layout.val("pattern", prefix + " " + pattern);
        container.val("PatternLayout", layout);

        if (denyRegex != null) {
            MappingNode filter = factory.mapping();
            filter.val("regex", denyRegex);
            filter.val("onMatch","DENY");
            filter.val("onMismatch","ACCEPT");

            container.val("RegexFilter", filter);
        }

        return container;
    }
}
