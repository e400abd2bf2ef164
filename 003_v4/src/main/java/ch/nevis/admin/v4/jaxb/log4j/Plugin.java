/*
 * JAXB model of a log4j plugin element: required name and class attributes, then params, then an
 * optional connection source, all bound by field without accessors.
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
 * A plugin with its params and optional connection source.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"param", "connectionSource"})
@XmlRootElement(name="plugin")
public class Plugin {

    @XmlAttribute(name="name",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;

    @XmlAttribute(name="class",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clazz;

    protected List<Param> param;

    // Written after the params, since propOrder places it last.
    protected ConnectionSource connectionSource;
}
