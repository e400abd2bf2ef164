/*
 * JAXB model that wraps the log4j:data entries of an event; it has only child elements, so no
 * adapters apply.
 */
package ch.nevis.admin.v4.jaxb.log4j;

import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The properties of a logged event.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"log4JData"})
@XmlRootElement(name="log4j:properties")
public class Log4JProperties {

    // One log4j:data element is written per list entry.
    @XmlElement(name="log4j:data")
    protected List<Log4JData> log4JData;
}
