/*
 * JAXB model of a log4j:event element. It has required logger, level, thread and timestamp
 * attributes, an optional time, then message, NDC, throwable, location info and properties
 * children in that order. All values are kept as strings, and the class has no accessors.
 */
package ch.nevis.admin.v4.jaxb.log4j;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A logged event as written by the XML layout.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"log4JMessage", "log4JNDC", "log4JThrowable", "log4JLocationInfo", "log4JProperties"})
@XmlRootElement(name="log4j:event")
public class Log4JEvent {

    @XmlAttribute(name="logger",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String logger;

    @XmlAttribute(name="level",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String level;

    @XmlAttribute(name="thread",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String thread;

    // Kept as a string; this binding does no numeric parsing.
    @XmlAttribute(name="timestamp",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String timestamp;

    @XmlAttribute(name="time")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String time;

    // Element names carry the log4j: prefix literally, as the root name of this class does.
    @XmlElement(name="log4j:message")
    protected String log4JMessage;

    @XmlElement(name="log4j:NDC")
    protected String log4JNDC;

    @XmlElement(name="log4j:throwable")
    protected String log4JThrowable;

    @XmlElement(name="log4j:locationInfo")
    protected Log4JLocationInfo log4JLocationInfo;

    @XmlElement(name="log4j:properties")
    protected Log4JProperties log4JProperties;
}
