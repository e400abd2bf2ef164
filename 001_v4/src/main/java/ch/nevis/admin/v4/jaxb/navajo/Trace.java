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
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *       &lt;/sequence>
 *       &lt;attribute name="ExporterType" type="{http://www.w3.org/2001/XMLSchema}token" default="http" />
 *       &lt;attribute name="ExporterAddress" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="ResourceServiceName" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="nevisproxy" />
 *       &lt;attribute name="PropagateContextExtract" type="{http://www.w3.org/2001/XMLSchema}token" default="true" />
 *       &lt;attribute name="PropagateContextInject" type="{http://www.w3.org/2001/XMLSchema}token" default="true" />
 *       &lt;attribute name="CaptureRequestHeaders" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="Content-Type, Content-Length, User-Agent, Referer, Host, X-Forwarded-For" />
 *       &lt;attribute name="CaptureResponseHeaders" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="Content-Type, Content-Length, Content-Encoding, Location, Server, Connection, Keep-Alive, X-Forwarded-For" />
 *       &lt;attribute name="DeploymentEnvironment" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="" />
 *       &lt;attribute name="Sampler" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="AlwaysOn" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Trace")
public class Trace {

    /**
     * These XML attribute names start with a capital letter while the fields do not. The
     * annotation name, not the field name, decides what is read and written.
     */
    @XmlAttribute(name = "ExporterType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String exporterType;
    /**
     * There is no default, so the getter returns null when the attribute is absent.
     */
    @XmlAttribute(name = "ExporterAddress")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String exporterAddress;
    @XmlAttribute(name = "ResourceServiceName")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String resourceServiceName;
    /**
     * Token values are collapsed, so " true " reads as "true". Both propagation flags also default
     * to "true" when absent.
     */
    @XmlAttribute(name = "PropagateContextExtract")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String propagateContextExtract;
    @XmlAttribute(name = "PropagateContextInject")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String propagateContextInject;
    /**
     * The header list is one comma-separated string. It is normalized, not collapsed, so the space
     * after each comma and any doubled spaces survive unmarshalling.
     */
    @XmlAttribute(name = "CaptureRequestHeaders")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String captureRequestHeaders;
    @XmlAttribute(name = "CaptureResponseHeaders")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String captureResponseHeaders;
    /**
     * The getter returns an empty string instead of null when the attribute is absent. Callers
     * cannot tell a missing attribute from one explicitly set to empty.
     */
    @XmlAttribute(name = "DeploymentEnvironment")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String deploymentEnvironment;
    /**
     * The sampler is free text. Nothing here checks it against a fixed set, and an absent value
     * reads as "AlwaysOn".
     */
    @XmlAttribute(name = "Sampler")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sampler;

    /**
     * Gets the value of the exporterType property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getExporterType() {
        // Defaults live in the getters alone. Every field stays null until set, so marshalling
        // omits any attribute that was never given, even though its getter reports a value.
        if (exporterType == null) {
            return "http";
        } else {
            return exporterType;
        }
    }

    /**
     * Sets the value of the exporterType property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setExporterType(String value) {
        this.exporterType = value;
    }

    /**
     * Gets the value of the exporterAddress property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getExporterAddress() {
        return exporterAddress;
    }

    /**
     * Sets the value of the exporterAddress property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setExporterAddress(String value) {
        this.exporterAddress = value;
    }

    /**
     * Gets the value of the resourceServiceName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getResourceServiceName() {
        if (resourceServiceName == null) {
            return "nevisproxy";
        } else {
            return resourceServiceName;
        }
    }

    /**
     * Sets the value of the resourceServiceName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setResourceServiceName(String value) {
        this.resourceServiceName = value;
    }

    /**
     * Gets the value of the propagateContextExtract property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPropagateContextExtract() {
        if (propagateContextExtract == null) {
            return "true";
        } else {
            return propagateContextExtract;
        }
    }

    /**
     * Sets the value of the propagateContextExtract property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPropagateContextExtract(String value) {
        this.propagateContextExtract = value;
    }

    /**
     * Gets the value of the propagateContextInject property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPropagateContextInject() {
        if (propagateContextInject == null) {
            return "true";
        } else {
            return propagateContextInject;
        }
    }

    /**
     * Sets the value of the propagateContextInject property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPropagateContextInject(String value) {
        this.propagateContextInject = value;
    }

    /**
     * Gets the value of the captureRequestHeaders property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCaptureRequestHeaders() {
        // A null field yields the full default list, whereas an empty string set explicitly is
        // returned as the empty string.
        if (captureRequestHeaders == null) {
            return "Content-Type, Content-Length, User-Agent, Referer, Host, X-Forwarded-For";
        } else {
            return captureRequestHeaders;
        }
    }

    /**
     * Sets the value of the captureRequestHeaders property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCaptureRequestHeaders(String value) {
        this.captureRequestHeaders = value;
    }

    /**
     * Gets the value of the captureResponseHeaders property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCaptureResponseHeaders() {
        if (captureResponseHeaders == null) {
            return "Content-Type, Content-Length, Content-Encoding, Location, Server, Connection, Keep-Alive, X-Forwarded-For";
        } else {
            return captureResponseHeaders;
        }
    }

    /**
     * Sets the value of the captureResponseHeaders property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCaptureResponseHeaders(String value) {
        this.captureResponseHeaders = value;
    }

    /**
     * Gets the value of the deploymentEnvironment property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDeploymentEnvironment() {
        if (deploymentEnvironment == null) {
            return "";
        } else {
            return deploymentEnvironment;
        }
    }

    /**
     * Sets the value of the deploymentEnvironment property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDeploymentEnvironment(String value) {
        this.deploymentEnvironment = value;
    }

    /**
     * Gets the value of the sampler property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSampler() {
        if (sampler == null) {
            return "AlwaysOn";
        } else {
            return sampler;
        }
    }

    /**
     * Sets the value of the sampler property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSampler(String value) {
        this.sampler = value;
    }

}
