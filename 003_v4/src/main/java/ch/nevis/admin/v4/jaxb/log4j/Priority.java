/*
 * JAXB model of a log4j priority element. Only its value can be set, which is how a category or
 * root logger is given a priority.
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
 * The priority of a category or of the root logger, e.g. WARN.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"param"})
@XmlRootElement(name="priority")
public class Priority {

    @XmlAttribute(name="class")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clazz;

    // Required attribute; the adapter normalises whitespace only when reading.
    @XmlAttribute(name="value",required=true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String value;

    protected List<Param> param;

    public void setValue(String value) {
        this.value = value;
    }
}
