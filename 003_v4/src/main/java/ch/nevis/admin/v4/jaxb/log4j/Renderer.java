/*
 * JAXB model of a log4j renderer element: two required class-name attributes bound by field, with
 * no accessors.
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
 * Names the class rendering objects of the rendered class into log messages.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name="renderer")
public class Renderer {

    /**
     * Class names are kept as normalised strings; nothing here loads or checks the classes.
     */
    @XmlAttribute(name="renderedClass",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String renderedClass;

    @XmlAttribute(name="renderingClass",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String renderingClass;
}
