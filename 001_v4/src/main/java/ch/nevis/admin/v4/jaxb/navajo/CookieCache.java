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
 * 
 * 					Navajo Cookie Cache Configuration file
 * 				
 * 
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "CookieCache")
public class CookieCache {

    /**
     * Every attribute is kept as the raw text from the XML and never parsed here. Numbers such as
     * maxEntries and flags such as persistent reach callers as strings, and a malformed value
     * passes through unchanged. With field access, JAXB reads and writes these fields directly and
     * bypasses the getters.
     */
    @XmlAttribute(name = "maxEntries")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxEntries;
    @XmlAttribute(name = "randomSize")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String randomSize;
    @XmlAttribute(name = "cookieName")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String cookieName;
    /**
     * domain has no default, so a null here means only that the attribute was absent.
     */
    @XmlAttribute(name = "domain")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String domain;
    /**
     * CollapsedStringAdapter trims and collapses inner whitespace when reading, so " true "
     * arrives as "true". A whitespace-only attribute arrives as the empty string, which is not
     * null, so the getter returns it instead of its default.
     */
    @XmlAttribute(name = "persistent")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String persistent;
    @XmlAttribute(name = "maxInactiveInterval")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxInactiveInterval;
    @XmlAttribute(name = "maxLifetime")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxLifetime;
    @XmlAttribute(name = "renegotiation")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String renegotiation;
    @XmlAttribute(name = "signerCert")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String signerCert;
    @XmlAttribute(name = "signerKey")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String signerKey;
    @XmlAttribute(name = "checkIP")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String checkIP;
    @XmlAttribute(name = "secretKeyFile")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String secretKeyFile;
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Gets the value of the maxEntries property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxEntries() {
        // The default exists only in this getter. The field stays null, so marshalling omits the
        // attribute instead of writing "4000", and code that reads the field sees null where
        // getMaxEntries returns "4000".
        if (maxEntries == null) {
            return "4000";
        } else {
            return maxEntries;
        }
    }

    /**
     * Sets the value of the maxEntries property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxEntries(String value) {
        // Passing null brings back the getter's default. Values set here are stored and written
        // exactly as given, because the adapter only reshapes text while unmarshalling.
        this.maxEntries = value;
    }

    /**
     * Gets the value of the randomSize property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRandomSize() {
        if (randomSize == null) {
            return "56";
        } else {
            return randomSize;
        }
    }

    /**
     * Sets the value of the randomSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRandomSize(String value) {
        this.randomSize = value;
    }

    /**
     * Gets the value of the cookieName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCookieName() {
        if (cookieName == null) {
            return "Navajo";
        } else {
            return cookieName;
        }
    }

    /**
     * Sets the value of the cookieName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCookieName(String value) {
        this.cookieName = value;
    }

    /**
     * Gets the value of the domain property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Sets the value of the domain property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDomain(String value) {
        this.domain = value;
    }

    /**
     * Gets the value of the persistent property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPersistent() {
        if (persistent == null) {
            return "false";
        } else {
            return persistent;
        }
    }

    /**
     * Sets the value of the persistent property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPersistent(String value) {
        this.persistent = value;
    }

    /**
     * Gets the value of the maxInactiveInterval property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxInactiveInterval() {
        if (maxInactiveInterval == null) {
            // The "300" here and the "1800" for maxLifetime are separate defaults. Nothing in this
            // class keeps one smaller than the other.
            return "300";
        } else {
            return maxInactiveInterval;
        }
    }

    /**
     * Sets the value of the maxInactiveInterval property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxInactiveInterval(String value) {
        this.maxInactiveInterval = value;
    }

    /**
     * Gets the value of the maxLifetime property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxLifetime() {
        if (maxLifetime == null) {
            return "1800";
        } else {
            return maxLifetime;
        }
    }

    /**
     * Sets the value of the maxLifetime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxLifetime(String value) {
        this.maxLifetime = value;
    }

    /**
     * Gets the value of the renegotiation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRenegotiation() {
        // renegotiation, signerCert, signerKey and secretKeyFile have no default, so their getters
        // return null whenever the attribute is absent.
        return renegotiation;
    }

    /**
     * Sets the value of the renegotiation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRenegotiation(String value) {
        this.renegotiation = value;
    }

    /**
     * Gets the value of the signerCert property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSignerCert() {
        return signerCert;
    }

    /**
     * Sets the value of the signerCert property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSignerCert(String value) {
        this.signerCert = value;
    }

    /**
     * Gets the value of the signerKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSignerKey() {
        return signerKey;
    }

    /**
     * Sets the value of the signerKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSignerKey(String value) {
        this.signerKey = value;
    }

    /**
     * Gets the value of the checkIP property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCheckIP() {
        if (checkIP == null) {
            return "false";
        } else {
            return checkIP;
        }
    }

    /**
     * Sets the value of the checkIP property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCheckIP(String value) {
        this.checkIP = value;
    }

    /**
     * Gets the value of the secretKeyFile property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecretKeyFile() {
        return secretKeyFile;
    }

    /**
     * Sets the value of the secretKeyFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecretKeyFile(String value) {
        this.secretKeyFile = value;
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
