/*
 * JAXB model of the log4j:eventSet wrapper, holding a list of events plus version and
 * location-info flags as strings.
 */
package ch.nevis.admin.v4.jaxb.log4j;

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

    // Namespace declaration written as an ordinary attribute, as in Log4JConfiguration.
    @XmlAttribute(name="xmlns:log4j")
    protected String xmlnsLog4J;

    @XmlAttribute(name="version")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String version;

    @XmlAttribute(name="includesLocationInfo")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String includesLocationInfo;

    // Each entry becomes its own log4j:event element; no getter creates this list, so it stays
    // null until set.
    @XmlElement(name="log4j:event")
    protected List<Log4JEvent> log4JEvent;
}
