package ch.nevis.admin.v4.jaxb.navajo;

import java.util.ArrayList;
import java.util.List;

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

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "start"
})
@XmlRootElement(name = "Management")
public class Management {

    @XmlAttribute(name = "defaultDomain")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String defaultDomain;
    // managementConfig is required only in the schema. Without schema validation it can be null
    // after unmarshalling.
    @XmlAttribute(name = "managementConfig", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String managementConfig;
    @XmlAttribute(name = "readOnly")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String readOnly;
    // Unlike Core.model, this model attribute is optional and falls back to "MPMT" in the getter.
    // The field stays null, so the default is never written out.
    @XmlAttribute(name = "model")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String model;
    // The value must be unique among all @XmlID values in the document.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    // Repeated Start elements collect into this list, which stays null until an element is read or
    // getStart is called.
    @XmlElement(name = "Start")
    protected List<Start> start;

    /**
     * Gets the value of the defaultDomain property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefaultDomain() {
        return defaultDomain;
    }

    /**
     * Sets the value of the defaultDomain property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefaultDomain(String value) {
        this.defaultDomain = value;
    }

    /**
     * Gets the value of the managementConfig property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getManagementConfig() {
        return managementConfig;
    }

    /**
     * Sets the value of the managementConfig property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setManagementConfig(String value) {
        this.managementConfig = value;
    }

    /**
     * Gets the value of the readOnly property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReadOnly() {
        // The "false" default applies only when the attribute is absent. An empty or
        // whitespace-only attribute yields "".
        if (readOnly == null) {
            return "false";
        } else {
            return readOnly;
        }
    }

    /**
     * Sets the value of the readOnly property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReadOnly(String value) {
        this.readOnly = value;
    }

    /**
     * Gets the value of the model property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModel() {
        if (model == null) {
            return "MPMT";
        } else {
            return model;
        }
    }

    /**
     * Sets the value of the model property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModel(String value) {
        this.model = value;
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
     * Gets the value of the start property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the start property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getStart().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Start }
     * 
     * 
     */
    public List<Start> getStart() {
        // Creating the list on first access means callers never see null. Changes to the returned
        // list are marshalled with this object, and since there is no setter, contents are
        // replaced with clear() and addAll().
        if (start == null) {
            start = new ArrayList<Start>();
        }
        return this.start;
    }

}
