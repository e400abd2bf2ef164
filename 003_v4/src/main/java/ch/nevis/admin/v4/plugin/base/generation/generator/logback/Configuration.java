package ch.nevis.admin.v4.plugin.base.generation.generator.logback;

import ch.nevis.admin.v4.plugin.base.generation.generator.logging.LogConfiguration;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Logback configuration
 */
@XmlRootElement
@XmlType(propOrder = {"debug", "consoleAppenders", "rollingFileAppenders", "syslogAppenders", "logger", "root"})
public class Configuration implements LogConfiguration {
    @XmlAttribute
    private String debug;
    // Keyed by appender name, so adding a name again replaces the earlier appender. Insertion
    // order is kept, which keeps the XML output order stable.
    private Map<String, ConsoleAppender> consoleAppenders = new LinkedHashMap<>();
    private Map<String, RollingFileAppender> rollingFileAppenders = new LinkedHashMap<>();
    private Map<String, SyslogAppender> syslogAppenders = new LinkedHashMap<>();
    private Map<String, Logger> loggers = new LinkedHashMap<>();
    @XmlElement
    private Root root = new Root();

    // Always written. Logback rereads the generated file every 60 seconds, so edits apply without
    // a restart.
    @XmlAttribute
    public String getScan() {
        return "true";
    }

    @XmlAttribute
    public String getScanPeriod() {
        return "60 seconds";
    }

    // All three appender kinds become "appender" elements. The type's propOrder writes console,
    // then rolling file, then syslog appenders.
    @XmlElement(name = "appender")
    public Collection<ConsoleAppender> getConsoleAppenders() {
        return consoleAppenders.values();
    }

    @XmlElement(name = "appender")
    public Collection<RollingFileAppender> getRollingFileAppenders() {
        return rollingFileAppenders.values();
    }

    @XmlElement(name = "appender")
    public Collection<SyslogAppender> getSyslogAppenders() {
        return syslogAppenders.values();
    }

    @XmlElement
    public Collection<Logger> getLogger() {
        return loggers.values();
    }

    /**
     * @param debug the value for the debug element
     */
    public void setDebug(String debug) {
        this.debug = debug;
    }

    /**
     * Modifies all file appenders for the new rotation type
     */
    public void changeRotationType(String value) {
        // Only appenders that already exist are changed. Rolling appenders added later keep the
        // size-based defaults.
        for (RollingFileAppender appender : rollingFileAppenders.values()) {
            appender.changeRotationType(value);
        }
    }

    public void changeMaxFileSize(String value) {
        for (RollingFileAppender appender : rollingFileAppenders.values()) {
            appender.changeMaxFileSize(value);
        }
    }

    public void changeMaxBackupIndex(String value) {
        for (RollingFileAppender appender : rollingFileAppenders.values()) {
            appender.setMaxIndex(value);
        }
    }

    /**
     * Sets the file pattern for all the rolling file appenders
     */
    @Override
    public void setFilePattern(String value) {
        // Each appender prefixes the pattern with its own file at call time. For example, "%i"
        // with "a.log" gives "a.log.%i".
        for (RollingFileAppender appender : rollingFileAppenders.values()) {
            appender.setFilePattern(value);
        }
    }

    public Logger createLogger(String name, String level) {
        Logger logger = new Logger();
        logger.setName(name);
        logger.setLevel(level);
        // An existing logger with the same name is replaced.
        loggers.put(name, logger);
        return logger;
    }

    /**
     * Removes an appender
     *
     * @param name the name of the appender that needs to be removed
     */
    public void deleteAppender(String name) {
        // The name is dropped from every appender map and from the root references. A name that is
        // absent is ignored.
        consoleAppenders.remove(name);
        rollingFileAppenders.remove(name);
        syslogAppenders.remove(name);
        root.removeAppenderRef(name);
    }

    /**
     * @param name              the name of the appender
     * @param conversionPattern the conversion pattern
     * @return the new appender
     */
    public SyslogAppender addSysLogAppender(String name, String conversionPattern, String host, Integer port) {
        SyslogAppender appender = new SyslogAppender();
        appender.setName(name);
        // The facility is always local3.
        appender.setFacility("local3");
        appender.setSyslogHost(host);
        appender.setPort(port);
        appender.setSuffixPattern(conversionPattern);

        syslogAppenders.put(name, appender);
        return appender;
    }

    /**
     * @param name the name of the appender
     * @return the new appender
     */
    public ConsoleAppender addConsoleAppender(String name) {
        ConsoleAppender appender = new ConsoleAppender();
        appender.setName(name);
        consoleAppenders.put(name, appender);
        return appender;
    }

    /**
     * Adds a new rolling file appender named name with the log file fileName
     *
     * @param name     the name of the appender
     * @param fileName the default file name
     * @return the new appender
     */
    public RollingFileAppender addRollingFileAppender(String name, String fileName) {
        RollingFileAppender appender = new RollingFileAppender();
        appender.setName(name);
        appender.setFile(fileName);
        // This must follow setFile, because the pattern is built from the current file. With
        // "app.log" it gives "app.log.%i".
        appender.setFilePattern("%i");
        appender.setAppend("true");
        rollingFileAppenders.put(name, appender);
        return appender;
    }

    /**
     * Adds an appender reference to the root logger
     */
    public void addRootAppender(String name) {
        // Adding the same name twice leaves a single reference.
        root.addAppenderRef(name);
    }

    public void setRootLevel(String level) {
        root.setLevel(level);
    }

}
