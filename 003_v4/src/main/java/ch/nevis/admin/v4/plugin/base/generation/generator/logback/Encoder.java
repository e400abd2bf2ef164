package ch.nevis.admin.v4.plugin.base.generation.generator.logback;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Logback configuration, encoder
 */
@XmlRootElement
public class Encoder {
    /**
     * Left out of the XML while null.
     */
    @XmlElement
    private String pattern;

    /**
     * @param pattern the pattern for every entry
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
