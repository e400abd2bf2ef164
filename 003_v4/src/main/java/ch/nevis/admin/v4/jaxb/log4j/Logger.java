/*
 * JAXB model of a log4j logger element. Unlike Category, it holds at most one Level and no
 * priority. Its children follow param, level, appender-ref. It has no accessors; JAXB reads and
 * writes the fields directly.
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
 * A named logger with its level and the appenders it writes to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"param", "level", "appenderRef"})
@XmlRootElement(name="logger")
public class Logger {

    @XmlAttribute(name="class")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clazz;

    @XmlAttribute(name="name",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;

    // Kept as a string; the binding does not check for true or false.
    @XmlAttribute(name="additivity")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String additivity;

    protected List<Param> param;

    // A single level element, not a mixed priority or level list.
    protected Level level;

    @XmlElement(name="appender-ref")
    protected List<AppenderRef> appenderRef;
}
