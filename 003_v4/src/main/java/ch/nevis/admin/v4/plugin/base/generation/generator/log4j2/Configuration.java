/*
 * Collects a Log4j2 configuration in memory and writes it out as one document. Properties, the
 * three appender kinds, named loggers and the root logger are kept in insertion-ordered maps keyed
 * by name. Output therefore keeps the order of the add calls, and a repeated name replaces the
 * earlier entry of that kind. The bulk setters change only the rolling file appenders that exist
 * when they are called. store walks the maps, builds a mapping tree under a Configuration key and
 * hands it to the NodeConverter service to produce text.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.log4j2;

import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.NodeConverter;
import ch.nevis.admin.v4.core.api.node.NodeFactory;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.StreamHelper;
import ch.nevis.admin.v4.plugin.base.generation.generator.logging.LogConfiguration;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration implements LogConfiguration {

    /**
     * Obtained from the service registry in the constructor; every node that store builds comes
     * from this factory.
     */
    private final NodeFactory factory;
    private Map<String, Property> properties;
    private Map<String, RollingFileAppender> rollingFileAppenders;
    private Map<String, ConsoleAppender> consoleAppenders;
    private Map<String, SyslogAppender> syslogAppenders;
    private Map<String, Logger> loggers;
    /**
     * Root logger with no name; its appender references decide which appenders receive events and
     * which ones setRegexFilter touches.
     */
    private Logger root;

    public Configuration() {
        this.properties = new LinkedHashMap<>();
        this.rollingFileAppenders = new LinkedHashMap<>();
        this.consoleAppenders = new LinkedHashMap<>();
        this.syslogAppenders = new LinkedHashMap<>();
        this.loggers = new LinkedHashMap<>();
        this.factory = ServiceProvider.get(NodeFactory.class);
        this.root = new Logger();
    }

    public void setProperty(String name, String value) {
        Property property = new Property(name, value);
        properties.put(name, property);
    }

    public RollingFileAppender addRollingFileAppender(String name, String baseDir, String fileName) {
        RollingFileAppender appender = new RollingFileAppender(name, baseDir, fileName);
        rollingFileAppenders.put(name, appender);
        return appender;
    }

    public ConsoleAppender addConsoleAppender(String name, String prefix) {
        ConsoleAppender appender = new ConsoleAppender(name, prefix);
        consoleAppenders.put(name, appender);
        return appender;
    }

    public SyslogAppender addSysLogAppender(String name, String conversionPattern, String host, int port) {
        SyslogAppender appender = new SyslogAppender(name, conversionPattern, host, port);
        syslogAppenders.put(name, appender);
        return appender;
    }

    /**
     * Removes the name from every appender kind and from the root's references, but not from
     * loggers made by createLogger that may still reference it.
     */
    public void deleteAppender(String name) {
        rollingFileAppenders.remove(name);
        syslogAppenders.remove(name);
        consoleAppenders.remove(name);
        root.removeAppenderRef(name);
    }

    public Logger createLogger(String name, String level) {
        Logger logger = new Logger(name, level);
        loggers.put(name, logger);
        return logger;
    }

    /**
     * Only appenders already added are changed; a "size" value also resets each file pattern to
     * "%i", so call setFilePattern afterwards if both are set.
     */
    public void changeRotationType(String value)
    {
        for (RollingFileAppender appender : rollingFileAppenders.values()) {
            appender.withRotationType(value);
        }
    }

    public void changeMaxFileSize(String value)
    {
        for (RollingFileAppender appender : rollingFileAppenders.values()) {
            appender.withMaxLogFileSize(value);
        }
    }

    /**
     * Also forces the rotation interval back to "1" on every rolling file appender, so an interval
     * set earlier is lost.
     */
    @Override
    public void setFilePattern(String value) {
        for (RollingFileAppender appender : rollingFileAppenders.values()) {
            appender.withRotationInterval("1");
            appender.withFilePattern(value);
        }
    }

    public void changeMaxBackupIndex(String value) {
        for (RollingFileAppender appender : rollingFileAppenders.values()) {
            appender.withMaxLogFiles(value);
        }
    }

    public void setRootLevel(String level) {
        root.setLevel(level);
    }

    /**
     * A write failure is logged rather than thrown, so the caller gets no signal that the stream
     * may be incomplete.
     */
    public void store(OutputStream os) {
        MappingNode container = factory.mapping();
        // Written as a number, so Log4j2 rechecks the configuration file every 60 seconds.
        container.val("monitorInterval", 60L);
        // An empty Properties block is left out entirely, while Appenders and Loggers are always
        // written.
        if (!properties.isEmpty()) {
            container.val("Properties", storeProperties());
        }
        container.val("Appenders", storeAppenders());
        container.val("Loggers", storeLoggers());
        MappingNode map = factory.mapping()
                .val("Configuration", container);
        NodeConverter converter = ServiceProvider.get(NodeConverter.class);
        String content = converter.getString(map, false);
        try {
            StreamHelper.write(os, content);
        } catch (IOException e) {
            ServiceProvider.get(LogService.class).getLogger(Configuration.class).error("unable to generate configuration for log4j", e);
        }
    }

    /**
     * Produces a mapping of the form Property: [ ... ], listing properties in the order they were
     * first set.
     */
    private MappingNode storeProperties() {
        SequenceNode seq = factory.sequence();
        for(Property property : properties.values()) {
            Node propertyNode = property.toNode(factory);
            seq.val(propertyNode);
        }
        return factory.mapping().val("Property", seq);
    }

    /**
     * Groups appenders under RollingFile, Console and Socket (syslog appenders go under Socket); a
     * kind with no entries is omitted, and with no appenders at all an empty mapping is returned.
     */
    private MappingNode storeAppenders() {
        SequenceNode rollingFileAppendersSeq = factory.sequence();
        for (Map.Entry<String, RollingFileAppender> entry : rollingFileAppenders.entrySet()) {
            RollingFileAppender appender = entry.getValue();
            MappingNode node = appender.toNode(factory);
            rollingFileAppendersSeq.val(node);
        }

        SequenceNode consoleAppendersSeq = factory.sequence();
        for (Map.Entry<String, ConsoleAppender> entry : consoleAppenders.entrySet()) {
            ConsoleAppender appender = entry.getValue();
            MappingNode node = appender.toNode(factory);
            consoleAppendersSeq.val(node);
        }

        SequenceNode syslogAppendersSeq = factory.sequence();
        for (Map.Entry<String, SyslogAppender> entry : syslogAppenders.entrySet()) {
            SyslogAppender appender = entry.getValue();
            MappingNode node = appender.toNode(factory);
            syslogAppendersSeq.val(node);
        }

        MappingNode result = factory.mapping();
        if (!rollingFileAppendersSeq.isEmpty()) {
            result.val("RollingFile", rollingFileAppendersSeq);
        }
        if (!consoleAppendersSeq.isEmpty()) {
            result.val("Console", consoleAppendersSeq);
        }
        if (!syslogAppendersSeq.isEmpty()) {
            result.val("Socket", syslogAppendersSeq);
        }

        return result;
    }

    /**
     * The Logger list is always written, even when empty, and the Root entry follows it.
     */
    private MappingNode storeLoggers() {
        SequenceNode loggerSeq = factory.sequence();
        for (Map.Entry<String, Logger> entry : loggers.entrySet()) {
            Logger logger = entry.getValue();
            MappingNode loggerNode = logger.toNode(factory);
            loggerSeq.val(loggerNode);
        }
        MappingNode result = factory.mapping();
        result.val("Logger", loggerSeq);
        result.val("Root", root.toNode(factory));

        return result;
    }

    /**
     * Adding the same name twice has no effect, because the root keeps its references in a set.
     */
    public void addRootAppender(String name) {
        root.addAppenderRef(name);
    }

    /**
     * Applies the deny regex only to appenders the root references, and only to rolling file and
     * console ones; a syslog appender under a referenced name is left unchanged, and a call made
     * before any addRootAppender affects nothing.
     */
    public void setRegexFilter(String denyRegex) {
        for (String name : root.getAppenderRefs()) {
            if (rollingFileAppenders.containsKey(name)) {
                rollingFileAppenders.get(name).setDenyRegex(denyRegex);
            } else if (consoleAppenders.containsKey(name)) {
                consoleAppenders.get(name).setDenyRegex(denyRegex);
            }
        }
    }
}
