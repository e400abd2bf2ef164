/*
 * JAXB model of a log4j level element with a required value and an optional class. It has no
 * accessors; JAXB binds the fields directly.
 */
package ch.nevis.admin.v4.jaxb.log4j;

import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The level of a logger, category or of the root logger, e.g. INFO.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"param"})
@XmlRootElement(name="level")
public class Level {

    @XmlAttribute(name="class")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clazz;

    // Required attribute; tabs and line breaks become spaces when it is read.
    @XmlAttribute(name="value",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String value;

    protected List<Param> param;
}
