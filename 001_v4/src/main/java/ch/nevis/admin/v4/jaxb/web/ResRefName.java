package ch.nevis.admin.v4.jaxb.web;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for null complex type. <p> The following schema fragment
 * specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://java.sun.com/xml/ns/j2ee>string">
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 *  <p> The following schema fragment specifies the expected content contained
 * within this class. <p>
 * <pre>
 * &lt;element name="res-ref-name" type="{http://java.sun.com/xml/ns/j2ee}string"/>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "value"
})
@XmlRootElement(name = "res-ref-name")
public class ResRefName {

    // The id must be unique in a document because JAXB resolves IDREFs against it. Reading trims
    // it and collapses inner whitespace. A null id produces no attribute.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    // propOrder names this field, so renaming it without updating propOrder breaks context
    // creation. An XML value rules out child elements.
    @XmlValue
    protected String value;

    /**
     * Gets the value of the id property. <p/> possible object is {@link String
     * }
     *
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property. <p/> allowed object is {@link String
     * }
     *
     */
    public void setId(final String value) {
        id = value;
    }

    /**
     * Gets the value of the value property. <p/> possible object is {@link
     * String }
     *
     */
    public String getvalue() {
        // JAXB binds the fields, so the casing of this accessor has no effect on XML.
        return value;
    }

    /**
     * Sets the value of the value property. <p/> allowed object is {@link
     * String }
     *
     */
    public void setvalue(final String value) {
        this.value = value;
    }

}
