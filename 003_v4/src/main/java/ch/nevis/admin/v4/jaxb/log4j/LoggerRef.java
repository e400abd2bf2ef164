/*
 * Maps a logger-ref element that carries only a ref attribute; ErrorHandler keeps a list of these.
 */
package ch.nevis.admin.v4.jaxb.log4j;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name="logger-ref")
public class LoggerRef {

    /**
     * Unmarshal normalizes tabs and line breaks to spaces; required alone does not keep ref from
     * being null.
     */
    @XmlAttribute(name="ref",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String ref;

    public String getRef() {
        return ref;
    }

    public void setRef(String value) {
        this.ref = value;
    }

}
