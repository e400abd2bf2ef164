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
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="Core"/>
 *         &lt;element ref="Timer"/>
 *         &lt;element ref="NevisProxy" minOccurs="0"/>
 *         &lt;element ref="OpenTelemetry" minOccurs="0"/>
 *         &lt;element ref="Server"/>
 *         &lt;element ref="Connector" maxOccurs="unbounded"/>
 *         &lt;element ref="Engine"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="isi3web" />
 *       &lt;attribute name="verbose" type="{http://www.w3.org/2001/XMLSchema}token" default="false" />
 *       &lt;attribute name="serverTemplate" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="generateCarrierConfig" type="{http://www.w3.org/2001/XMLSchema}token" default="true" />
 *       &lt;attribute name="hostTemplate" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="spoolDir" use="required" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="commandLine" type="{http://www.w3.org/2001/XMLSchema}normalizedString" />
 *       &lt;attribute name="crashRecoveryStrategy" type="{http://www.w3.org/2001/XMLSchema}token" default="recover" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"core", "timer", "nevisProxy", "openTelemetry", "server", "connector", "engine"})
@XmlRootElement(name = "Service")
public class Service {

    // The getter turns a missing name into "isi3web", but the field stays null. With field access
    // JAXB marshals the field itself, so the default is never written back as an attribute.
    // NormalizedStringAdapter turns tabs, carriage returns and line feeds into spaces but does not
    // trim.
    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    // Verbose is read as a token. Leading and trailing whitespace is dropped and inner runs become
    // one space, so " false " unmarshals as "false".
    @XmlAttribute(name = "verbose")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String verbose;
    // The schema requires this attribute, yet there is no default, so getServerTemplate returns
    // null when it was never set. The value is normalized, not trimmed.
    @XmlAttribute(name = "serverTemplate", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String serverTemplate;
    @XmlAttribute(name = "generateCarrierConfig")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String generateCarrierConfig;
    // This follows the serverTemplate rule: required, no default, and null from the getter when
    // missing.
    @XmlAttribute(name = "hostTemplate", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String hostTemplate;
    // This follows the serverTemplate rule: required, no default, and normalized whitespace with
    // no trimming.
    @XmlAttribute(name = "spoolDir", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String spoolDir;
    @XmlAttribute(name = "commandLine")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String commandLine;
    // The strategy is kept as free text after collapsing. Nothing in this class checks it against
    // a fixed set of values.
    @XmlAttribute(name = "crashRecoveryStrategy")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String crashRecoveryStrategy;
    // Because of @XmlID, the value is an IDREF key and must be unique across the whole
    // unmarshalled document, not just among Service elements.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    // Output element order follows propOrder. It must name these fields exactly and match the
    // schema sequence: Core, Timer, optional NevisProxy and OpenTelemetry, Server, one or more
    // Connector, then Engine.
    @XmlElement(name = "Core", required = true)
    protected Core core;
    @XmlElement(name = "Timer", required = true)
    protected Timer timer;
    // This element is optional, and null means it is absent, so nothing is written for it.
    @XmlElement(name = "NevisProxy")
    protected NevisProxy nevisProxy;
    @XmlElement(name = "OpenTelemetry")
    protected OpenTelemetry openTelemetry;
    @XmlElement(name = "Server", required = true)
    protected Server server;
    // The schema asks for at least one Connector, but a null or empty list marshals to no
    // Connector elements at all.
    @XmlElement(name = "Connector", required = true)
    protected List<Connector> connector;
    @XmlElement(name = "Engine", required = true)
    protected Engine engine;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        // The default applies on read only. Calling setName(null) also brings back "isi3web".
        if (name == null) {
            return "isi3web";
        } else {
            return name;
        }
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the verbose property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getVerbose() {
        if (verbose == null) {
            return "false";
        } else {
            return verbose;
        }
    }

    /**
     * Sets the value of the verbose property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setVerbose(String value) {
        this.verbose = value;
    }

    /**
     * Gets the value of the serverTemplate property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getServerTemplate() {
        return serverTemplate;
    }

    /**
     * Sets the value of the serverTemplate property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setServerTemplate(String value) {
        this.serverTemplate = value;
    }

    /**
     * Gets the value of the generateCarrierConfig property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getGenerateCarrierConfig() {
        // The value is returned as text, not a Boolean, so callers compare strings such as "true".
        if (generateCarrierConfig == null) {
            return "true";
        } else {
            return generateCarrierConfig;
        }
    }

    /**
     * Sets the value of the generateCarrierConfig property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setGenerateCarrierConfig(String value) {
        this.generateCarrierConfig = value;
    }

    /**
     * Gets the value of the hostTemplate property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getHostTemplate() {
        return hostTemplate;
    }

    /**
     * Sets the value of the hostTemplate property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setHostTemplate(String value) {
        this.hostTemplate = value;
    }

    /**
     * Gets the value of the spoolDir property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSpoolDir() {
        return spoolDir;
    }

    /**
     * Sets the value of the spoolDir property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSpoolDir(String value) {
        this.spoolDir = value;
    }

    /**
     * Gets the value of the commandLine property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCommandLine() {
        return commandLine;
    }

    /**
     * Sets the value of the commandLine property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCommandLine(String value) {
        this.commandLine = value;
    }

    /**
     * Gets the value of the crashRecoveryStrategy property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCrashRecoveryStrategy() {
        // A missing attribute, or one reset with setCrashRecoveryStrategy(null), reads as
        // "recover".
        if (crashRecoveryStrategy == null) {
            return "recover";
        } else {
            return crashRecoveryStrategy;
        }
    }

    /**
     * Sets the value of the crashRecoveryStrategy property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCrashRecoveryStrategy(String value) {
        this.crashRecoveryStrategy = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the core property.
     *
     * @return possible object is
     * {@link Core }
     */
    public Core getCore() {
        return core;
    }

    /**
     * Sets the value of the core property.
     *
     * @param value allowed object is
     *              {@link Core }
     */
    public void setCore(Core value) {
        this.core = value;
    }

    /**
     * Gets the value of the timer property.
     *
     * @return possible object is
     * {@link Timer }
     */
    public Timer getTimer() {
        return timer;
    }

    /**
     * Sets the value of the timer property.
     *
     * @param value allowed object is
     *              {@link Timer }
     */
    public void setTimer(Timer value) {
        this.timer = value;
    }

    /**
     * Gets the value of the nevisProxy property.
     *
     * @return possible object is
     * {@link NevisProxy }
     */
    public NevisProxy getNevisProxy() {
        return nevisProxy;
    }

    /**
     * Sets the value of the nevisProxy property.
     *
     * @param value allowed object is
     *              {@link NevisProxy }
     */
    public void setNevisProxy(NevisProxy value) {
        this.nevisProxy = value;
    }

    /**
     * Gets the value of the openTelemetry property.
     *
     * @return possible object is
     * {@link OpenTelemetry }
     */
    public OpenTelemetry getOpenTelemetry() {
        return openTelemetry;
    }

    /**
     * Sets the value of the openTelemetry property.
     *
     * @param value allowed object is
     *              {@link OpenTelemetry }
     */
    public void setOpenTelemetry(OpenTelemetry value) {
        this.openTelemetry = value;
    }

    /**
     * Gets the value of the server property.
     *
     * @return possible object is
     * {@link Server }
     */
    public Server getServer() {
        return server;
    }

    /**
     * Sets the value of the server property.
     *
     * @param value allowed object is
     *              {@link Server }
     */
    public void setServer(Server value) {
        this.server = value;
    }

    /**
     * Gets the value of the connector property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the connector property.
     *
     */
    public List<Connector> getConnector() {
        // The list is created lazily so callers never get null. Each call returns the same
        // instance, and edits go straight into this object, which is why there is no setter.
        if (connector == null) {
            connector = new ArrayList<Connector>();
        }
        return this.connector;
    }

    /**
     * Gets the value of the engine property.
     *
     * @return possible object is
     * {@link Engine }
     */
    public Engine getEngine() {
        return engine;
    }

    /**
     * Sets the value of the engine property.
     *
     * @param value allowed object is
     *              {@link Engine }
     */
    public void setEngine(Engine value) {
        this.engine = value;
    }

}
