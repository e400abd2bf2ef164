/*
 * Describes Logback's size-based triggering policy, with a default maximum file size of 100 MB;
 * setMaxFileSize replaces it unless the class attribute is null.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.logback;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

public class TriggeringPolicy {
    @XmlAttribute(name = "class")
    private String clazz = "ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy";
    @XmlElement
    private String maxFileSize = "100 MB";

    /**
     * @param maxFileSize the maximum file size before rotation
     */
    public void setMaxFileSize(String maxFileSize) {
        if(clazz == null){
            return;
        }
        this.maxFileSize = maxFileSize;
    }
}
