/*
 * Logback logger entry whose name and level are written as XML attributes and set only through
 * setters.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.logback;

import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * Logback configuration, a named logger with its level
 */
@SuppressWarnings("unused")
public class Logger {
    @XmlAttribute
    private String name;
    @XmlAttribute
    private String level;

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
