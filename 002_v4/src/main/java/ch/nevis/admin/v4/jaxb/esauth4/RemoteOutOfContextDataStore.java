package ch.nevis.admin.v4.jaxb.esauth4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Most getters here return a default when the field is null. For example, a fresh instance gives
 * getProvider() "jdbc", yet marshalling it writes no provider attribute, because field access
 * skips the getters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "RemoteOutOfContextDataStore")
public class RemoteOutOfContextDataStore {

    @XmlAttribute(name = "provider")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String provider;
    @XmlAttribute(name = "connectionUser")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String connectionUser;
    /**
     * Both password attributes are normalized, so a tab or line break inside the value becomes a
     * space. The value read back can then differ from the raw text.
     */
    @XmlAttribute(name = "connectionPassword")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String connectionPassword;
    @XmlAttribute(name = "connectionSchemaUser")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String connectionSchemaUser;
    @XmlAttribute(name = "connectionSchemaPassword")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String connectionSchemaPassword;
    @XmlAttribute(name = "connectionUrl")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String connectionUrl;
    @XmlAttribute(name = "connectionTimeout")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String connectionTimeout;
    @XmlAttribute(name = "connectionMaxLifeTime")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String connectionMaxLifeTime;
    @XmlAttribute(name = "connectionMaxPoolSize")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String connectionMaxPoolSize;
    /**
     * Stored as text, with the string "true" as the default. Any other value, such as "yes", is
     * returned unparsed.
     */
    @XmlAttribute(name = "connectionAutomaticDbSchemaSetup")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String connectionAutomaticDbSchemaSetup;
    /**
     * Same default as LocalSessionStore.getReaperPeriod, but kept separately. Changing one does
     * not change the other.
     */
    @XmlAttribute(name = "reaperPeriod")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String reaperPeriod;
    @XmlAttribute(name = "storeUnauthenticatedSessions")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String storeUnauthenticatedSessions;

    /**
     * Gets the value of the provider property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProvider() {
        // Only null falls back. provider="" returns "", not "jdbc".
        if (provider == null) {
            return "jdbc";
        } else {
            return provider;
        }
    }

    /**
     * Sets the value of the provider property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProvider(String value) {
        this.provider = value;
    }

    /**
     * Gets the value of the connectionUser property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConnectionUser() {
        return connectionUser;
    }

    /**
     * Sets the value of the connectionUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConnectionUser(String value) {
        this.connectionUser = value;
    }

    /**
     * Gets the value of the connectionPassword property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConnectionPassword() {
        return connectionPassword;
    }

    /**
     * Sets the value of the connectionPassword property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConnectionPassword(String value) {
        this.connectionPassword = value;
    }

    /**
     * Gets the value of the connectionSchemaUser property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConnectionSchemaUser() {
        return connectionSchemaUser;
    }

    /**
     * Sets the value of the connectionSchemaUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConnectionSchemaUser(String value) {
        this.connectionSchemaUser = value;
    }

    /**
     * Gets the value of the connectionSchemaPassword property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConnectionSchemaPassword() {
        return connectionSchemaPassword;
    }

    /**
     * Sets the value of the connectionSchemaPassword property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConnectionSchemaPassword(String value) {
        this.connectionSchemaPassword = value;
    }

    /**
     * Gets the value of the connectionUrl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConnectionUrl() {
        return connectionUrl;
    }

    /**
     * Sets the value of the connectionUrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConnectionUrl(String value) {
        this.connectionUrl = value;
    }

    /**
     * Gets the value of the connectionTimeout property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConnectionTimeout() {
        if (connectionTimeout == null) {
            // The default is returned as a string. It is never parsed or checked against the pool
            // settings.
            return "30000";
        } else {
            return connectionTimeout;
        }
    }

    /**
     * Sets the value of the connectionTimeout property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConnectionTimeout(String value) {
        this.connectionTimeout = value;
    }

    /**
     * Gets the value of the connectionMaxLifeTime property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConnectionMaxLifeTime() {
        if (connectionMaxLifeTime == null) {
            // Only an absent attribute gets "1800000". A present but blank value is returned as
            // is.
            return "1800000";
        } else {
            return connectionMaxLifeTime;
        }
    }

    /**
     * Sets the value of the connectionMaxLifeTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConnectionMaxLifeTime(String value) {
        this.connectionMaxLifeTime = value;
    }

    /**
     * Gets the value of the connectionMaxPoolSize property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConnectionMaxPoolSize() {
        if (connectionMaxPoolSize == null) {
            // Default "20" applies only while the field is null. setConnectionMaxPoolSize(null)
            // restores it.
            return "20";
        } else {
            return connectionMaxPoolSize;
        }
    }

    /**
     * Sets the value of the connectionMaxPoolSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConnectionMaxPoolSize(String value) {
        this.connectionMaxPoolSize = value;
    }

    /**
     * Gets the value of the connectionAutomaticDbSchemaSetup property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConnectionAutomaticDbSchemaSetup() {
        if (connectionAutomaticDbSchemaSetup == null) {
            // The default is the literal string "true", not a Boolean.
            return "true";
        } else {
            return connectionAutomaticDbSchemaSetup;
        }
    }

    /**
     * Sets the value of the connectionAutomaticDbSchemaSetup property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConnectionAutomaticDbSchemaSetup(String value) {
        this.connectionAutomaticDbSchemaSetup = value;
    }

    /**
     * Gets the value of the reaperPeriod property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReaperPeriod() {
        if (reaperPeriod == null) {
            // Only null falls back to "60". reaperPeriod="" yields "".
            return "60";
        } else {
            return reaperPeriod;
        }
    }

    /**
     * Sets the value of the reaperPeriod property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReaperPeriod(String value) {
        this.reaperPeriod = value;
    }

    public String getStoreUnauthenticatedSessions() {
        return storeUnauthenticatedSessions;
    }

    public void setStoreUnauthenticatedSessions(String value) {
        this.storeUnauthenticatedSessions = value;
    }

}
