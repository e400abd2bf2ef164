package ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;

/**
 * Beat configuration structure. It contains optional options
 * or configurations for Beat. For example, Output.
 */
public abstract class Beat<T> {

    private Output output;
    private Logging logging;

    /**
     * Output configuration of Beat.
     * @return output configuration
     */
    public Output getOutput() {
        return output;
    }

    /**
     * Set output configuration of Beat.
     * @param output output configuration
     * @return this
     */
    public T withOutput(Output output) {
        this.output = output;
        // The cast is unchecked and assumes T is the concrete subclass. A mismatched T fails only
        // where the caller uses the returned value.
        return (T)this;
    }

    /**
     * Logging configuration of Beat.
     * @return logging configuration
     */
    public Logging getLogging() {
        return logging;
    }

    /**
     * Set logging configuration of Beat.
     * @param logging logging configuration
     * @return this
     */
    public T withLogging(Logging logging) {
        this.logging = logging;
        return (T)this;
    }

    /**
     * Convert output and logging configuration into {@link MappingNode}.
     * It sets fields in the given node.
     * @param node the Beat related node
     */
    protected void buildNode(MappingNode node) {
        // An unset output or logging adds nothing. An empty converted node is also skipped, so no
        // bare key is written.
        if (output != null) {
            MappingNode outputNode = (MappingNode)output.toNode();
            if (outputNode.size() > 0) {
                // Classes are matched exactly, not with instanceof. Any other Output type,
                // including subclasses of these two, writes nothing.
                if (output.getClass() == ElasticsearchOutput.class) {
                    node.val("output.elasticsearch", outputNode);
                } else if (output.getClass() == LogstashOutput.class) {
                    node.val("output.logstash", outputNode);
                }
            }
        }
        if (logging != null) {
            MappingNode loggingNode = (MappingNode)logging.toNode();
            if (loggingNode.size() > 0) {
                node.val("logging", loggingNode);
            }
        }
    }
}
