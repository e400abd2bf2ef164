package ch.nevis.admin.v4.jaxb.navajo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlID;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Host" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="defaultHost" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="generalResourceDir" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="useStyleSheet" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "host"
})
@XmlRootElement(name = "Engine")
public class Engine {

    // This attribute is required only when a schema is set on the unmarshaller. Otherwise it can
    // be null.
    @XmlAttribute(name = "defaultHost", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String defaultHost;
    @XmlAttribute(name = "generalResourceDir")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String generalResourceDir;
    // This is an xs:token, so its whitespace is collapsed when read. The getter returns "false"
    // when it is absent.
    @XmlAttribute(name = "useStyleSheet")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String useStyleSheet;
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    // The schema asks for at least one Host, but nothing here enforces it. A null or empty list
    // marshals with no Host elements. There is no setter; callers change the list returned by
    // getHost.
    @XmlElement(name = "Host", required = true)
    protected List<Host> host;

    /**
     * Gets the value of the defaultHost property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultHost() {
        return defaultHost;
    }

    /**
     * Sets the value of the defaultHost property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultHost(String value) {
        this.defaultHost = value;
    }

    /**
     * Gets the value of the generalResourceDir property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGeneralResourceDir() {
        return generalResourceDir;
    }

    /**
     * Sets the value of the generalResourceDir property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGeneralResourceDir(String value) {
        this.generalResourceDir = value;
    }

    /**
     * Gets the value of the useStyleSheet property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUseStyleSheet() {
        if (useStyleSheet == null) {
            return "false";
        } else {
            return useStyleSheet;
        }
    }

    /**
     * Sets the value of the useStyleSheet property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUseStyleSheet(String value) {
        this.useStyleSheet = value;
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

    /**
     * Gets the value of the host property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the host property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHost().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Host }
     * 
     * 
     */
    public List<Host> getHost() {
        // Lazy creation means getHost never returns null. Calling it on an object that read no
        // Host elements leaves an empty list in place, and that list marshals to nothing.
        if (host == null) {
            host = new ArrayList<Host>();
        }
        return this.host;
    }

}
