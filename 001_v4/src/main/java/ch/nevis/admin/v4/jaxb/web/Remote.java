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
 * &lt;element name="remote" type="{http://java.sun.com/xml/ns/j2ee}string"/>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "value"
})
@XmlRootElement(name = "remote")
public class Remote {

    // Each id must occur only once per document because IDREF references resolve against it. On
    // unmarshal, whitespace is trimmed and inner runs collapse to one space. Null omits the
    // attribute.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    // Keep this name in step with propOrder, or JAXB refuses the class. An XML value means no
    // child elements can be bound here, only attributes.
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
        // Binding is by field, so these accessors do not affect the XML form.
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
