package ch.nevis.admin.v4.jaxb.navajo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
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
 *       &lt;attribute name="ExporterType" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="ExporterAddress" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="Timeout" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="Interval" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="ResourceServiceName" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="DeploymentEnvironment" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Metrics")
public class Metrics {

    /**
     * ExporterType is an xs:token, so " http " reads as "http". The other attributes only have
     * tabs and line breaks turned into spaces.
     */
    @XmlAttribute(name = "ExporterType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String exporterType;
    @XmlAttribute(name = "ExporterAddress")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String exporterAddress;
    @XmlAttribute(name = "Timeout")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String timeout;
    @XmlAttribute(name = "Interval")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String interval;
    @XmlAttribute(name = "ResourceServiceName")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String resourceServiceName;
    @XmlAttribute(name = "DeploymentEnvironment")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String deploymentEnvironment;

    /**
     * Gets the value of the exporterType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExporterType() {
        // When the attribute is absent, this returns "http". The default is not stored, so it is
        // never marshalled.
        if (exporterType == null) {
            return "http";
        } else {
            return exporterType;
        }
    }

    /**
     * Sets the value of the exporterType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExporterType(String value) {
        this.exporterType = value;
    }

    /**
     * Gets the value of the exporterAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExporterAddress() {
        // This has no default and is null when the attribute is absent.
        return exporterAddress;
    }

    /**
     * Sets the value of the exporterAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExporterAddress(String value) {
        this.exporterAddress = value;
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
        // The default "30000" is returned as a string and not parsed. A non-numeric attribute
        // value passes through unchanged.
        if (timeout == null) {
            return "30000";
        } else {
            return timeout;
        }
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
     * Gets the value of the interval property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInterval() {
        // The default "60" is text. Any check or conversion is up to the caller.
        if (interval == null) {
            return "60";
        } else {
            return interval;
        }
    }

    /**
     * Sets the value of the interval property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInterval(String value) {
        this.interval = value;
    }

    /**
     * Gets the value of the resourceServiceName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResourceServiceName() {
        // A fixed name is returned when the attribute is absent. Setting null restores it.
        if (resourceServiceName == null) {
            return "nevisproxy";
        } else {
            return resourceServiceName;
        }
    }

    /**
     * Sets the value of the resourceServiceName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResourceServiceName(String value) {
        this.resourceServiceName = value;
    }

    /**
     * Gets the value of the deploymentEnvironment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeploymentEnvironment() {
        // This returns an empty string when the attribute is absent.
        if (deploymentEnvironment == null) {
            return "";
        } else {
            return deploymentEnvironment;
        }
    }

    /**
     * Sets the value of the deploymentEnvironment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeploymentEnvironment(String value) {
        this.deploymentEnvironment = value;
    }

}
