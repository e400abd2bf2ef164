package ch.nevis.admin.v4.jaxb.esauth4;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * propOrder writes every RadiusInput element before any RadiusResponse element, whatever order
 * they were added in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"radiusInput", "radiusResponse"})
@XmlRootElement(name = "RadiusService")
public class RadiusService {

    // listenAddress, SSODomain and secret are marked required, but nothing here enforces it.
    // Without schema validation, each can be null after unmarshalling.
    @XmlAttribute(name = "listenAddress", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String listenAddress;
    // The XML name "SSODomain" comes from the annotation, not from the field or getter names. With
    // field access, renaming the getters does not change the binding.
    @XmlAttribute(name = "SSODomain", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String ssoDomain;
    // This is the only attribute here that is collapsed: " true " reads as "true". The others are
    // only normalized and keep their outer spaces.
    @XmlAttribute(name = "stateless")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String stateless;
    // Unlike the store classes, none of these getters supply defaults. An absent attribute reads
    // as null.
    @XmlAttribute(name = "threadPool")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String threadPool;
    @XmlAttribute(name = "queueSize")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String queueSize;
    @XmlAttribute(name = "keepAlive")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String keepAlive;
    // Port values stay strings, with no number or range check. "abc" is accepted and written back
    // unchanged.
    @XmlAttribute(name = "authPort")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String authPort;
    @XmlAttribute(name = "acctPort")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String acctPort;
    @XmlAttribute(name = "timeout")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String timeout;
    // Marshalled exactly as given, like every other attribute.
    @XmlAttribute(name = "secret", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String secret;
    @XmlElement(name = "RadiusInput")
    protected List<RadiusInput> radiusInput;
    @XmlElement(name = "RadiusResponse")
    protected List<RadiusResponse> radiusResponse;

    /**
     * Gets the value of the listenAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getListenAddress() {
        return listenAddress;
    }

    /**
     * Sets the value of the listenAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setListenAddress(String value) {
        this.listenAddress = value;
    }

    /**
     * Gets the value of the ssoDomain property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSSODomain() {
        return ssoDomain;
    }

    /**
     * Sets the value of the ssoDomain property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSSODomain(String value) {
        this.ssoDomain = value;
    }

    /**
     * Gets the value of the stateless property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStateless() {
        return stateless;
    }

    /**
     * Sets the value of the stateless property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStateless(String value) {
        this.stateless = value;
    }

    /**
     * Gets the value of the threadPool property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getThreadPool() {
        return threadPool;
    }

    /**
     * Sets the value of the threadPool property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setThreadPool(String value) {
        this.threadPool = value;
    }

    /**
     * Gets the value of the queueSize property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getQueueSize() {
        return queueSize;
    }

    /**
     * Sets the value of the queueSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setQueueSize(String value) {
        this.queueSize = value;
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
        return keepAlive;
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
        this.keepAlive = value;
    }

    /**
     * Gets the value of the authPort property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAuthPort() {
        return authPort;
    }

    /**
     * Sets the value of the authPort property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAuthPort(String value) {
        this.authPort = value;
    }

    /**
     * Gets the value of the acctPort property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAcctPort() {
        return acctPort;
    }

    /**
     * Sets the value of the acctPort property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAcctPort(String value) {
        this.acctPort = value;
    }

    /**
     * Gets the value of the timeout property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTimeout() {
        return timeout;
    }

    /**
     * Sets the value of the timeout property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTimeout(String value) {
        this.timeout = value;
    }

    /**
     * Gets the value of the secret property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecret() {
        return secret;
    }

    /**
     * Sets the value of the secret property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecret(String value) {
        this.secret = value;
    }

    /**
     * Gets the value of the radiusInput property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the radiusInput property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRadiusInput().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RadiusInput }
     * 
     * 
     */
    public List<RadiusInput> getRadiusInput() {
        // Never returns null. The list is created on first access and shared with the JAXB object.
        if (radiusInput == null) {
            radiusInput = new ArrayList<RadiusInput>();
        }
        return this.radiusInput;
    }

    /**
     * Gets the value of the radiusResponse property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the radiusResponse property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRadiusResponse().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RadiusResponse }
     * 
     * 
     */
    public List<RadiusResponse> getRadiusResponse() {
        // Same lazy creation as getRadiusInput. A null field and an empty list both produce no
        // RadiusResponse elements.
        if (radiusResponse == null) {
            radiusResponse = new ArrayList<RadiusResponse>();
        }
        return this.radiusResponse;
    }

}
