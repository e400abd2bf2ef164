package ch.nevis.admin.v4.jaxb.log4j;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A set of logged events as written by the XML layout.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"log4JEvent"})
@XmlRootElement(name="log4j:eventSet")
public class Log4JEventSet {

    @XmlAttribute(name="xmlns:log4j")
    protected String xmlnsLog4J;

    @XmlAttribute(name="version")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String version;

    @XmlAttribute(name="includesLocationInfo")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String includesLocationInfo;

    @XmlElement(name="log4j:event")
    protected List<Log4JEvent> log4JEvent;

    public String getXmlnsLog4J() {
        return xmlnsLog4J;
    }

    public void setXmlnsLog4J(String value) {
        this.xmlnsLog4J = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getIncludesLocationInfo() {
        return includesLocationInfo;
    }

    public void setIncludesLocationInfo(String value) {
        this.includesLocationInfo = value;
    }

    public List<Log4JEvent> getLog4JEvent() {
        if (log4JEvent == null) {
            log4JEvent = new ArrayList<Log4JEvent>();
        }
        return this.log4JEvent;
    }
}
