package ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans;

/**
 * Output Logstash configuration.
 */
@SuppressWarnings("squid:S2094")
public class LogstashOutput extends Output<LogstashOutput> {
    // intentionally is empty
}
