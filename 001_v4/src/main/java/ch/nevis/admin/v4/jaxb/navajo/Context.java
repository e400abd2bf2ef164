package ch.nevis.admin.v4.jaxb.navajo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="entryURI" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="unsecureConnection" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="unsecureConnectionRedirect" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="trailingSlashRedirect" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="rejectIfMaxThreads" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="filePreload" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="docBase" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="path" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="allowedMethods" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="caseSensitiveMapping" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="additionalStatusCodes" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Context")
public class Context {

    /**
     * Every attribute except docBase is optional. Attributes typed xs:token use
     * CollapsedStringAdapter, so " true " reads as "true". The normalizedString attributes only
     * turn tabs and line breaks into spaces.
     */
    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    @XmlAttribute(name = "entryURI")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String entryURI;
    @XmlAttribute(name = "unsecureConnection")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String unsecureConnection;
    @XmlAttribute(name = "unsecureConnectionRedirect")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String unsecureConnectionRedirect;
    @XmlAttribute(name = "trailingSlashRedirect")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String trailingSlashRedirect;
    @XmlAttribute(name = "rejectIfMaxThreads")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String rejectIfMaxThreads;
    @XmlAttribute(name = "filePreload")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String filePreload;
    /**
     * This attribute is required only when a schema is set on the unmarshaller. Otherwise an
     * absent docBase reads as null, and getDocBase returns that null.
     */
    @XmlAttribute(name = "docBase", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String docBase;
    @XmlAttribute(name = "path")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String path;
    @XmlAttribute(name = "allowedMethods")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String allowedMethods;
    @XmlAttribute(name = "caseSensitiveMapping")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String caseSensitiveMapping;
    @XmlAttribute(name = "additionalStatusCodes")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String additionalStatusCodes;
    /**
     * This ID must be unique within the whole document. It is trimmed and its whitespace collapsed
     * when read.
     */
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the entryURI property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEntryURI() {
        return entryURI;
    }

    /**
     * Sets the value of the entryURI property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEntryURI(String value) {
        this.entryURI = value;
    }

    /**
     * Gets the value of the unsecureConnection property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnsecureConnection() {
        // When the attribute is absent, this returns "allow". The default is not stored, so
        // marshalling still omits the attribute, and setting null brings the default back.
        if (unsecureConnection == null) {
            return "allow";
        } else {
            return unsecureConnection;
        }
    }

    /**
     * Sets the value of the unsecureConnection property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnsecureConnection(String value) {
        this.unsecureConnection = value;
    }

    /**
     * Gets the value of the unsecureConnectionRedirect property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnsecureConnectionRedirect() {
        // Unlike unsecureConnection, this has no default and returns null when the attribute is
        // absent.
        return unsecureConnectionRedirect;
    }

    /**
     * Sets the value of the unsecureConnectionRedirect property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnsecureConnectionRedirect(String value) {
        this.unsecureConnectionRedirect = value;
    }

    /**
     * Gets the value of the trailingSlashRedirect property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTrailingSlashRedirect() {
        // The value is returned as text and never parsed. A caller comparing with "true" treats a
        // stored "1" or "TRUE" as a different value.
        if (trailingSlashRedirect == null) {
            return "true";
        } else {
            return trailingSlashRedirect;
        }
    }

    /**
     * Sets the value of the trailingSlashRedirect property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTrailingSlashRedirect(String value) {
        this.trailingSlashRedirect = value;
    }

    /**
     * Gets the value of the rejectIfMaxThreads property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRejectIfMaxThreads() {
        // When the attribute is absent, this returns "false". Like the other defaults, it is never
        // written back to the field.
        if (rejectIfMaxThreads == null) {
            return "false";
        } else {
            return rejectIfMaxThreads;
        }
    }

    /**
     * Sets the value of the rejectIfMaxThreads property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRejectIfMaxThreads(String value) {
        this.rejectIfMaxThreads = value;
    }

    /**
     * Gets the value of the filePreload property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFilePreload() {
        if (filePreload == null) {
            return "false";
        } else {
            return filePreload;
        }
    }

    /**
     * Sets the value of the filePreload property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFilePreload(String value) {
        this.filePreload = value;
    }

    /**
     * Gets the value of the docBase property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocBase() {
        return docBase;
    }

    /**
     * Sets the value of the docBase property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocBase(String value) {
        this.docBase = value;
    }

    /**
     * Gets the value of the path property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPath() {
        return path;
    }

    /**
     * Sets the value of the path property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPath(String value) {
        this.path = value;
    }

    /**
     * Gets the value of the allowedMethods property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAllowedMethods() {
        // The default is a comma-separated list with no spaces. A stored value replaces it whole
        // and is returned unchanged, with no splitting, trimming or case change.
        if (allowedMethods == null) {
            return "GET,POST";
        } else {
            return allowedMethods;
        }
    }

    /**
     * Sets the value of the allowedMethods property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAllowedMethods(String value) {
        this.allowedMethods = value;
    }

    /**
     * Gets the value of the caseSensitiveMapping property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCaseSensitiveMapping() {
        // When the attribute is absent, this returns "true" as text. A stored value is returned as
        // it is.
        if (caseSensitiveMapping == null) {
            return "true";
        } else {
            return caseSensitiveMapping;
        }
    }

    /**
     * Sets the value of the caseSensitiveMapping property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCaseSensitiveMapping(String value) {
        this.caseSensitiveMapping = value;
    }

    /**
     * Gets the value of the additionalStatusCodes property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdditionalStatusCodes() {
        // This has no default; it is null when the attribute is absent.
        return additionalStatusCodes;
    }

    /**
     * Sets the value of the additionalStatusCodes property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdditionalStatusCodes(String value) {
        this.additionalStatusCodes = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
