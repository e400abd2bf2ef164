/*
 * Holds one appender name, which JAXB writes as the ref attribute of an appender reference.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.logback;

import jakarta.xml.bind.annotation.XmlAttribute;

public class AppenderRef {
    @XmlAttribute
    private final String ref;

    public AppenderRef(String ref) {
        this.ref = ref;
    }
}
