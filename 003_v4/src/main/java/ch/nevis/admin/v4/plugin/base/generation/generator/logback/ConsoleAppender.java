package ch.nevis.admin.v4.plugin.base.generation.generator.logback;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Logback configuration, console appender
 */
@XmlType(propOrder = {"name", "clazz", "encoder"})
public class ConsoleAppender {
    @XmlAttribute
    private String name;
    @XmlAttribute(name = "class")
    private final String clazz = "ch.qos.logback.core.ConsoleAppender";
    @XmlElement
    private Encoder encoder = new Encoder();

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param entryFormat the pattern for every entry
     * @return the console appender currently configured for chaining
     */
    public ConsoleAppender withPattern(String entryFormat) {
        encoder.setPattern(entryFormat);
        return this;
    }
}
