package ch.nevis.admin.v4.jaxb.esauth4;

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
 * Field access: the defaults from getName() and getSectokenCacheSize() are not written when
 * marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "keyObject" })
@XmlRootElement(name = "KeyStore")
public class KeyStore {

    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    // Cache size and timeout are strings; parsing and range checks are left to callers.
    @XmlAttribute(name = "sectokenCacheSize")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sectokenCacheSize;
    @XmlAttribute(name = "sectokenCacheTimeout")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sectokenCacheTimeout;
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    // required means at least one KeyObject in the schema; the list itself may still be null or
    // empty here.
    @XmlElement(name = "KeyObject", required = true)
    protected List<KeyObject> keyObject;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        // An absent name reads as "DefaultKeyStore"; setName(null) restores that default.
        if (name == null) {
            return "DefaultKeyStore";
        } else {
            return name;
        }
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
     * Gets the value of the sectokenCacheSize property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSectokenCacheSize() {
        // An absent size reads as the text "4096", not a number.
        if (sectokenCacheSize == null) {
            return "4096";
        } else {
            return sectokenCacheSize;
        }
    }

    /**
     * Sets the value of the sectokenCacheSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSectokenCacheSize(String value) {
        this.sectokenCacheSize = value;
    }

    /**
     * Gets the value of the sectokenCacheTimeout property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSectokenCacheTimeout() {
        // No default; returns null when the attribute is absent.
        return sectokenCacheTimeout;
    }

    /**
     * Sets the value of the sectokenCacheTimeout property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSectokenCacheTimeout(String value) {
        this.sectokenCacheTimeout = value;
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
     * Gets the value of the keyObject property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the keyObject property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getKeyObject().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link KeyObject }
     * 
     * 
     */
    public List<KeyObject> getKeyObject() {
        // Created on first access; an empty list marshals no KeyObject elements despite the
        // required flag.
        if (keyObject == null) {
            keyObject = new ArrayList<KeyObject>();
        }
        return this.keyObject;
    }

}
