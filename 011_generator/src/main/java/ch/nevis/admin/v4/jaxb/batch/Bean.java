/*
 * JAXB binding for a bean element of the batch beans XML, with id and class attributes and an
 * ordered mix of constructor-arg and property children. Marshalling writes the attributes and then
 * the children in list order. A property child must be a JAXBElement, for instance from
 * ObjectFactory.createProperty, because PropertyType has no root element of its own.
 */
package ch.nevis.admin.v4.jaxb.batch;

import java.util.ArrayList;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Element <code>bean</code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"metaOrConstructorArgOrProperty"})
@XmlRootElement(name = "bean")
public class Bean {

    @XmlAttribute(name = "id")
    protected String id;

    // Called clazz because class is a Java keyword; the XML attribute is still named class.
    @XmlAttribute(name = "class")
    protected String clazz;

    // Holds ConstructorArg objects and property elements (JAXBElement of PropertyType) in document order.
    @XmlElementRefs({
        // ConstructorArg is matched by its root element. Property children are matched by the
        // QName of the JAXBElement, which must be property in the beans namespace.
        @XmlElementRef(name = "constructor-arg", namespace = "http://www.springframework.org/schema/beans", type = ConstructorArg.class, required = false),
        @XmlElementRef(name = "property", namespace = "http://www.springframework.org/schema/beans", type = JAXBElement.class, required = false)
    })
    protected java.util.List<Object> metaOrConstructorArgOrProperty;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public void setClazz(String value) {
        this.clazz = value;
    }

    // Never returns null.
    public java.util.List<Object> getMetaOrConstructorArgOrProperty() {
        if (metaOrConstructorArgOrProperty == null) {
            metaOrConstructorArgOrProperty = new ArrayList<Object>();
        }
        return this.metaOrConstructorArgOrProperty;
    }
}
