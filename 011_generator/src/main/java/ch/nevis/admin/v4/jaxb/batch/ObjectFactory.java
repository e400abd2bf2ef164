package ch.nevis.admin.v4.jaxb.batch;

import javax.xml.namespace.QName;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * JAXB reads this registry to find the global <code>property</code> element, whose type
 * {@link PropertyType} has no root element of its own.
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _Property_QNAME = new QName("http://www.springframework.org/schema/beans", "property");

    /**
     * JAXB creates the registry reflectively, so this public no-argument constructor must stay.
     */
    public ObjectFactory() {
    }

    @XmlElementDecl(namespace = "http://www.springframework.org/schema/beans", name = "property")
    public JAXBElement<PropertyType> createProperty(PropertyType value) {
        return new JAXBElement<PropertyType>(_Property_QNAME, PropertyType.class, null, value);
    }
}
