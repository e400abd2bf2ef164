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
 *         &lt;element name="TransferLogs" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="CustomLogs" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element ref="{}SSL" minOccurs="0"/>
 *         &lt;element ref="{}H2" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="port" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="listen" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="nameVirtualHost" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="serverAlias" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="KeepAlive" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="MaxKeepAliveRequests" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="KeepAliveTimeout" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="LogLevel" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="LogFormat" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="CustomLog" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="TransferLog" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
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
    "transferLogs",
    "customLogs",
    "ssl",
    "h2"
})
@XmlRootElement(name = "Connector")
public class Connector {

    // Port is kept as text, so nothing here checks its range or format. NormalizedStringAdapter
    // turns each tab, carriage return and line feed into a space when reading, but keeps leading
    // and trailing spaces. JAXB enforces required = true only when a schema is set on the
    // unmarshaller; otherwise a missing port leaves this field null.
    @XmlAttribute(name = "port", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String port;
    // This attribute is required in the same way as port. Without schema validation an absent name
    // reads as null, and getName returns that null.
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    @XmlAttribute(name = "listen")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String listen;
    @XmlAttribute(name = "nameVirtualHost")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String nameVirtualHost;
    @XmlAttribute(name = "serverAlias")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String serverAlias;
    // This field and the log and keep-alive attributes that follow are optional. For each of them
    // the getter returns an empty string when the attribute is absent, while the field itself
    // stays null.
    @XmlAttribute(name = "KeepAlive")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String keepAlive;
    @XmlAttribute(name = "MaxKeepAliveRequests")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxKeepAliveRequests;
    @XmlAttribute(name = "KeepAliveTimeout")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String keepAliveTimeout;
    @XmlAttribute(name = "LogLevel")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String logLevel;
    @XmlAttribute(name = "LogFormat")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String logFormat;
    @XmlAttribute(name = "CustomLog")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String customLog;
    @XmlAttribute(name = "TransferLog")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String transferLog;
    // @XmlID makes this value the key for ID references, so it must be unique across every element
    // of the document, not only among Connectors. CollapsedStringAdapter trims the value and folds
    // inner whitespace runs to one space when reading, so " c1 " becomes "c1".
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    // On marshal, child elements are written in propOrder order: TransferLogs, CustomLogs, SSL,
    // H2. propOrder lists these Java field names, so renaming a field means changing it there as
    // well.
    @XmlElement(name = "TransferLogs")
    protected String transferLogs;
    @XmlElement(name = "CustomLogs")
    protected String customLogs;
    // This child is optional. Null means the element was absent, and nothing is written for it on
    // marshal.
    @XmlElement(name = "SSL")
    protected SSL ssl;
    @XmlElement(name = "H2")
    protected H2 h2;

    /**
     * Gets the value of the port property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPort() {
        return port;
    }

    /**
     * Sets the value of the port property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPort(String value) {
        // The adapter only normalizes when reading XML, so a value set here is stored and written
        // exactly as given.
        this.port = value;
    }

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
     * Gets the value of the listen property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getListen() {
        return listen;
    }

    /**
     * Sets the value of the listen property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setListen(String value) {
        this.listen = value;
    }

    /**
     * Gets the value of the nameVirtualHost property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNameVirtualHost() {
        return nameVirtualHost;
    }

    /**
     * Sets the value of the nameVirtualHost property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNameVirtualHost(String value) {
        this.nameVirtualHost = value;
    }

    /**
     * Gets the value of the serverAlias property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServerAlias() {
        return serverAlias;
    }

    /**
     * Sets the value of the serverAlias property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServerAlias(String value) {
        this.serverAlias = value;
    }

    /**
     * Gets the value of the keepAlive property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKeepAlive() {
        // The empty-string default exists only in this getter. Access is by field, so marshalling
        // reads the null field and omits the attribute; a round trip does not add KeepAlive="".
        // Callers cannot tell an absent attribute from one that is explicitly empty.
        if (keepAlive == null) {
            return "";
        } else {
            return keepAlive;
        }
    }

    /**
     * Sets the value of the keepAlive property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKeepAlive(String value) {
        // Passing null clears the value, and the getter then reports an empty string again.
        this.keepAlive = value;
    }

    /**
     * Gets the value of the maxKeepAliveRequests property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxKeepAliveRequests() {
        if (maxKeepAliveRequests == null) {
            return "";
        } else {
            return maxKeepAliveRequests;
        }
    }

    /**
     * Sets the value of the maxKeepAliveRequests property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxKeepAliveRequests(String value) {
        this.maxKeepAliveRequests = value;
    }

    /**
     * Gets the value of the keepAliveTimeout property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKeepAliveTimeout() {
        if (keepAliveTimeout == null) {
            return "";
        } else {
            return keepAliveTimeout;
        }
    }

    /**
     * Sets the value of the keepAliveTimeout property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKeepAliveTimeout(String value) {
        this.keepAliveTimeout = value;
    }

    /**
     * Gets the value of the logLevel property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogLevel() {
        if (logLevel == null) {
            return "";
        } else {
            return logLevel;
        }
    }

    /**
     * Sets the value of the logLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogLevel(String value) {
        this.logLevel = value;
    }

    /**
     * Gets the value of the logFormat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogFormat() {
        if (logFormat == null) {
            return "";
        } else {
            return logFormat;
        }
    }

    /**
     * Sets the value of the logFormat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogFormat(String value) {
        this.logFormat = value;
    }

    /**
     * Gets the value of the customLog property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomLog() {
        if (customLog == null) {
            return "";
        } else {
            return customLog;
        }
    }

    /**
     * Sets the value of the customLog property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomLog(String value) {
        this.customLog = value;
    }

    /**
     * Gets the value of the transferLog property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTransferLog() {
        if (transferLog == null) {
            return "";
        } else {
            return transferLog;
        }
    }

    /**
     * Sets the value of the transferLog property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTransferLog(String value) {
        this.transferLog = value;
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
        // No uniqueness check happens here. A duplicate ID is only caught by schema validation.
        this.id = value;
    }

    /**
     * Gets the value of the transferLogs property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTransferLogs() {
        return transferLogs;
    }

    /**
     * Sets the value of the transferLogs property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTransferLogs(String value) {
        this.transferLogs = value;
    }

    /**
     * Gets the value of the customLogs property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomLogs() {
        return customLogs;
    }

    /**
     * Sets the value of the customLogs property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomLogs(String value) {
        this.customLogs = value;
    }

    /**
     * Gets the value of the ssl property.
     * 
     * @return
     *     possible object is
     *     {@link SSL }
     *     
     */
    public SSL getSSL() {
        return ssl;
    }

    /**
     * Sets the value of the ssl property.
     * 
     * @param value
     *     allowed object is
     *     {@link SSL }
     *     
     */
    public void setSSL(SSL value) {
        this.ssl = value;
    }

    /**
     * Gets the value of the h2 property.
     * 
     * @return
     *     possible object is
     *     {@link H2 }
     *     
     */
    public H2 getH2() {
        return h2;
    }

    /**
     * Sets the value of the h2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link H2 }
     *     
     */
    public void setH2(H2 value) {
        this.h2 = value;
    }

}
