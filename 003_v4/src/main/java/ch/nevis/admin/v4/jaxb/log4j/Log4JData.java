/*
 * JAXB model of a log4j:data element, with two required attributes bound by field and no
 * accessors.
 */
package ch.nevis.admin.v4.jaxb.log4j;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A name and value pair of the properties of a logged event.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name="log4j:data")
public class Log4JData {

    /**
     * Both attributes are required; tabs and line breaks become spaces when read.
     */
    @XmlAttribute(name="name",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;

    @XmlAttribute(name="value",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String value;
}
