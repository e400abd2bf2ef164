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
 * &lt;element name="role-link" type="{http://java.sun.com/xml/ns/j2ee}string"/>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "value"
})
@XmlRootElement(name = "role-link")
public class RoleLink {

    // The id must be unique in a document because IDREF links resolve against it. Reading trims it
    // and collapses inner whitespace runs. A null id means the attribute is not written.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    // propOrder refers to this field name, so renaming one without the other breaks JAXB context
    // creation. With an XML value, only attributes may be bound besides it.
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
        // Field access applies, so this lowercase getter and its setter are not consulted by JAXB.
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
