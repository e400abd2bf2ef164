package ch.nevis.admin.v4.jaxb.web;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p/>
 * Java class for null complex type. <p/> The following schema fragment
 * specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://java.sun.com/xml/ns/j2ee}extension"/>
 *         &lt;element ref="{http://java.sun.com/xml/ns/j2ee}mime-type"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * <p/> The following schema fragment specifies the expected content contained
 * within this class. <p/>
 * <pre>
 * &lt;element name="mime-mapping">
 *   &lt;complexType>
 *     &lt;complexContent>
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *         &lt;sequence>
 *           &lt;element ref="{http://java.sun.com/xml/ns/j2ee}extension"/>
 *           &lt;element ref="{http://java.sun.com/xml/ns/j2ee}mime-type"/>
 *         &lt;/sequence>
 *       &lt;/restriction>
 *     &lt;/complexContent>
 *   &lt;/complexType>
 * &lt;/element>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "extension",
        "mimeType"
})
@XmlRootElement(name = "mime-mapping")
public class MimeMapping {

    // JAXB resolves IDREF links against this id, so the value must be unique within a document.
    // The adapter trims the value and collapses inner whitespace on unmarshal. A null id omits the
    // attribute.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    // propOrder writes extension before mime-type. The required flag only shapes a generated
    // schema and is not checked on unmarshal without a schema, so this field can be null after
    // reading.
    @XmlElement(required = true)
    protected Extension extension;
    // The XML name is mime-type, but propOrder refers to the field name mimeType. Renaming the
    // field means updating propOrder as well, or building the context fails.
    @XmlElement(name = "mime-type", required = true)
    protected MimeType mimeType;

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
     * Gets the value of the extension property. <p/> possible object is
     * {@link Extension }
     *
     */
    public Extension getExtension() {
        return extension;
    }

    /**
     * Sets the value of the extension property. <p/> allowed object is
     * {@link Extension }
     *
     */
    public void setExtension(final Extension value) {
        extension = value;
    }

    /**
     * Gets the value of the mimeType property. <p/> possible object is
     * {@link MimeType }
     *
     */
    public MimeType getMimeType() {
        return mimeType;
    }

    /**
     * Sets the value of the mimeType property. <p/> allowed object is
     * {@link MimeType }
     *
     */
    public void setMimeType(final MimeType value) {
        mimeType = value;
    }

}
