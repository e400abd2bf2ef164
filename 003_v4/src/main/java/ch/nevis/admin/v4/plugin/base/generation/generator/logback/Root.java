/*
 * Models the root logger: its level attribute and its appender-ref elements, kept by name in
 * insertion order. Adding an existing name replaces its reference in place, and removing an
 * unknown name leaves the map unchanged.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.logback;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Logback configuration, root logger
 */
@SuppressWarnings("unused")
public class Root {
    @XmlAttribute
    private String level;
    private Map<String, AppenderRef> appenderRefs = new LinkedHashMap<>();

    @XmlElement(name = "appender-ref")
    public Collection<AppenderRef> getAppenderRef() {
        return appenderRefs.values();
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void addAppenderRef(String ref) {
        appenderRefs.put(ref, new AppenderRef(ref));
    }

    public void removeAppenderRef(String name) {
        appenderRefs.remove(name);
    }
}
