/*
 * Describes a Log4j2 Socket appender that sends events over UDP to a syslog host, accepting only
 * events at INFO level or more severe.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.log4j2;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.NodeFactory;

public class SyslogAppender extends AppenderBase {
    private final String host;
    private final int port;
    private final String conversionPattern;

    public SyslogAppender(String name, String conversionPattern, String host, int port) {
        super(name);
        this.conversionPattern = conversionPattern;
        this.host = host;
        this.port = port;
    }

    @Override
    public MappingNode toNode(NodeFactory factory) {
        MappingNode container = factory.mapping();   
        container.val("name", name);
        container.val("host", host);
        container.val("port", String.valueOf(port));
        container.val("protocol", "UDP");
        
        MappingNode filter = factory.mapping();
        filter.val("level", "INFO");
        filter.val("onMatch", "ACCEPT");
        filter.val("onMismatch", "DENY");
        container.val("ThresholdFilter", filter);

        MappingNode layout = factory.mapping();
        // Each line starts with a level-dependent number in angle brackets, followed by the given
        // conversion pattern.
        layout.val("pattern", "<%level{TRACE=159, DEBUG=159, INFO=158, WARN=156, ERROR=155, FATAL=153}>" + conversionPattern);
        container.val("PatternLayout", layout);
        
        return container;
    }

    /**
     * Joins base, instance name, a colon and a space, then the format; e.g. "web-", "proxy" and
     * "%m%n" give "web-proxy: %m%n".
     */
    public static String makeConversionPattern(String base, String instanceName, String logFormat) {
        return String.format("%s%s: %s", base, instanceName, logFormat);
    }
}
