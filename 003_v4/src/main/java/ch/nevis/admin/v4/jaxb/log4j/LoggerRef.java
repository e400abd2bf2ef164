package ch.nevis.admin.v4.jaxb.log4j;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Bound through its fields, so JAXB sets ref directly and does not call the setter while reading.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name="logger-ref")
public class LoggerRef {

    /**
     * Tabs and line breaks in the value are turned into spaces when it is read.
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
