/*
 * Carries the fields of one Logback syslog appender. JAXB writes name and class as attributes,
 * then the remaining fields as elements in the propOrder sequence.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.logback;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Logback configuration, syslog appender
 */
@XmlType(propOrder = {"name", "clazz", "syslogHost", "port", "facility", "suffixPattern"})
public class SyslogAppender {
    @XmlAttribute
    private String name;
    @XmlAttribute(name = "class")
    private final String clazz = "ch.qos.logback.classic.net.SyslogAppender";

    @XmlElement
    private String syslogHost;
    @XmlElement
    private Integer port;
    @XmlElement
    private String facility;
    @XmlElement
    private String suffixPattern;

    public SyslogAppender() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSyslogHost(String syslogHost) {
        this.syslogHost = syslogHost;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public void setSuffixPattern(String suffixPattern) {
        this.suffixPattern = suffixPattern;
    }

    // Joins base and instanceName directly, then a colon and a space before logFormat; for example
    // base "app-", instance "x1" and format "%msg" give "app-x1: %msg".
    public static String makeConversionPattern(String base, String instanceName, String logFormat) {
        return String.format("%s%s: %s", base, instanceName, logFormat);
    }
}
