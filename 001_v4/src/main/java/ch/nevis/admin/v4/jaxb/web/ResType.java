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
 * &lt;element name="res-type" type="{http://java.sun.com/xml/ns/j2ee}string"/>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "value"
})
@XmlRootElement(name = "res-type")
public class ResType {

    // Values must be unique per document because IDREF resolution uses this attribute. On read,
    // the adapter trims and collapses whitespace. On write, a null id drops the attribute.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    // Renaming this field requires updating propOrder, or JAXB fails when building the context. An
    // XML value allows only attributes alongside it.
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
        // Field access means this accessor's name is irrelevant to the XML mapping.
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
