/*
 * JAXB model of a log4j:locationInfo element, whose four required attributes name the class,
 * method, file and line.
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
 * Where a logged event was raised.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name="log4j:locationInfo")
public class Log4JLocationInfo {

    /**
     * clazz maps the class attribute, since class is a Java keyword.
     */
    @XmlAttribute(name="class",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clazz;

    @XmlAttribute(name="method",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String method;

    @XmlAttribute(name="file",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String file;

    /**
     * The line number is held as a normalised string, not an int.
     */
    @XmlAttribute(name="line",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String line;
}
