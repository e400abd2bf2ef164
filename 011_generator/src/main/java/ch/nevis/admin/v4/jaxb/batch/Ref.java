/*
 * JAXB binding for a ref element that points to another bean through its bean attribute.
 */
package ch.nevis.admin.v4.jaxb.batch;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Element <code>ref</code>: a reference to another bean by its id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ref")
public class Ref {

    /**
     * Holds the id of the bean it points to. While it is null, JAXB leaves the attribute out.
     */
    @XmlAttribute(name = "bean")
    protected String bean;

    public void setBean(String value) {
        this.bean = value;
    }
}
