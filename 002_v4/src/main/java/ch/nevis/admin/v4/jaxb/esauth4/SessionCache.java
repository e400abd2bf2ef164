package ch.nevis.admin.v4.jaxb.esauth4;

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
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Property" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}StaticSessionMember" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="unspecified" />
 *       &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="100000" />
 *       &lt;attribute name="initialInactivityTimeout" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="300" />
 *       &lt;attribute name="inactivityTimeout" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="86400" />
 *       &lt;attribute name="initialMaxLifetime" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="900" />
 *       &lt;attribute name="maxLifetime" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="86400" />
 *       &lt;attribute name="reaperPeriod" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="60" />
 *       &lt;attribute name="idRandomBytes" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="32" />
 *       &lt;attribute name="idPregenerate" type="{http://www.w3.org/2001/XMLSchema}collapsedString" default="false" />
 *       &lt;attribute name="failSafe" type="{http://www.w3.org/2001/XMLSchema}collapsedString" default="false" />
 *       &lt;attribute name="notifierThreads" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="4" />
 *       &lt;attribute name="enableIndexing" type="{http://www.w3.org/2001/XMLSchema}normalizedString" default="off" />
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}collapsedString" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "property",
        "staticSessionMember"
})
@XmlRootElement(name = "SessionCache")
public class SessionCache {

    // Every attribute field stays null when its attribute is absent from the XML. The getters
    // below supply the schema default only on read, so marshalling an untouched object writes no
    // attribute at all. NormalizedStringAdapter turns tabs, carriage returns and line feeds into
    // spaces but keeps leading and trailing spaces.
    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String name;
    // All numeric settings are held as text. Nothing here parses or range-checks them, so a value
    // such as "abc" or "-1" is stored and returned unchanged.
    @XmlAttribute(name = "size")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String size;
    @XmlAttribute(name = "initialInactivityTimeout")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String initialInactivityTimeout;
    @XmlAttribute(name = "inactivityTimeout")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String inactivityTimeout;
    @XmlAttribute(name = "initialMaxLifetime")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String initialMaxLifetime;
    @XmlAttribute(name = "maxLifetime")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxLifetime;
    @XmlAttribute(name = "reaperPeriod")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String reaperPeriod;
    @XmlAttribute(name = "idRandomBytes")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String idRandomBytes;
    // CollapsedStringAdapter also trims the value and folds runs of spaces into one, so " true "
    // is read as "true". The normalized attributes around it keep such spaces.
    @XmlAttribute(name = "idPregenerate")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String idPregenerate;
    @XmlAttribute(name = "failSafe")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String failSafe;
    @XmlAttribute(name = "notifierThreads")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String notifierThreads;
    // This one is normalized rather than collapsed, so an attribute written as " on " keeps its
    // spaces and does not equal "on".
    @XmlAttribute(name = "enableIndexing")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String enableIndexing;
    // XmlID makes this the key that IDREF values elsewhere in the document point at. It must be
    // unique within one document. It is collapsed before use, so " a " and "a" count as the same
    // id.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;
    // There are no setters for the lists. Callers change them through the live list returned by
    // the getter.
    protected List<Property> property;
    @XmlElement(name = "StaticSessionMember")
    protected List<StaticSessionMember> staticSessionMember;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link java.lang.String }
     */
    public String getName() {
        // Only null falls back to the default. setName(null) makes this read "unspecified" again,
        // while any non-null value is returned exactly as stored.
        if (name == null) {
            return "unspecified";
        } else {
            return name;
        }
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link java.lang.String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the size property.
     *
     * @return possible object is {@link java.lang.String }
     */
    public String getSize() {
        // For example, an absent size reads as "100000", and after setSize("500") it reads "500".
        // The default is never written back into the field, so it is not marshalled either.
        if (size == null) {
            return "100000";
        } else {
            return size;
        }
    }

    /**
     * Sets the value of the size property.
     *
     * @param value allowed object is {@link java.lang.String }
     */
    public void setSize(String value) {
        this.size = value;
    }

    /**
     * Gets the value of the initialInactivityTimeout property.
     *
     * @return possible object is {@link java.lang.String }
     */
    public String getInitialInactivityTimeout() {
        // Same null-to-default rule. The default "300" is returned as text, and callers must parse
        // it themselves.
        if (initialInactivityTimeout == null) {
            return "300";
        } else {
            return initialInactivityTimeout;
        }
    }

    /**
     * Sets the value of the initialInactivityTimeout property.
     *
     * @param value allowed object is {@link java.lang.String }
     */
    public void setInitialInactivityTimeout(String value) {
        this.initialInactivityTimeout = value;
    }

    /**
     * Gets the value of the inactivityTimeout property.
     *
     * @return possible object is {@link java.lang.String }
     */
    public String getInactivityTimeout() {
        // inactivityTimeout and maxLifetime share the default "86400", while their initial
        // counterparts default to "300" and "900".
        if (inactivityTimeout == null) {
            return "86400";
        } else {
            return inactivityTimeout;
        }
    }

    /**
     * Sets the value of the inactivityTimeout property.
     *
     * @param value allowed object is {@link java.lang.String }
     */
    public void setInactivityTimeout(String value) {
        this.inactivityTimeout = value;
    }

    /**
     * Gets the value of the initialMaxLifetime property.
     *
     * @return possible object is {@link java.lang.String }
     */
    public String getInitialMaxLifetime() {
        if (initialMaxLifetime == null) {
            return "900";
        } else {
            return initialMaxLifetime;
        }
    }

    /**
     * Sets the value of the initialMaxLifetime property.
     *
     * @param value allowed object is {@link java.lang.String }
     */
    public void setInitialMaxLifetime(String value) {
        this.initialMaxLifetime = value;
    }

    /**
     * Gets the value of the maxLifetime property.
     *
     * @return possible object is {@link java.lang.String }
     */
    public String getMaxLifetime() {
        if (maxLifetime == null) {
            return "86400";
        } else {
            return maxLifetime;
        }
    }

    /**
     * Sets the value of the maxLifetime property.
     *
     * @param value allowed object is {@link java.lang.String }
     */
    public void setMaxLifetime(String value) {
        this.maxLifetime = value;
    }

    /**
     * Gets the value of the reaperPeriod property.
     *
     * @return possible object is {@link java.lang.String }
     */
    public String getReaperPeriod() {
        if (reaperPeriod == null) {
            return "60";
        } else {
            return reaperPeriod;
        }
    }

    /**
     * Sets the value of the reaperPeriod property.
     *
     * @param value allowed object is {@link java.lang.String }
     */
    public void setReaperPeriod(String value) {
        this.reaperPeriod = value;
    }

    /**
     * Gets the value of the idRandomBytes property.
     *
     * @return possible object is {@link java.lang.String }
     */
    public String getIdRandomBytes() {
        // The default "32" is text. A non-numeric value set here is returned unchanged.
        if (idRandomBytes == null) {
            return "32";
        } else {
            return idRandomBytes;
        }
    }

    /**
     * Sets the value of the idRandomBytes property.
     *
     * @param value allowed object is {@link java.lang.String }
     */
    public void setIdRandomBytes(String value) {
        this.idRandomBytes = value;
    }

    /**
     * Gets the value of the idPregenerate property.
     *
     * @return possible object is {@link java.lang.String }
     */
    public String getIdPregenerate() {
        // This flag is text, so callers compare strings. "TRUE" or "1" come back unchanged rather
        // than as "true" or "false".
        if (idPregenerate == null) {
            return "false";
        } else {
            return idPregenerate;
        }
    }

    /**
     * Sets the value of the idPregenerate property.
     *
     * @param value allowed object is {@link java.lang.String }
     */
    public void setIdPregenerate(String value) {
        this.idPregenerate = value;
    }

    /**
     * Gets the value of the failSafe property.
     *
     * @return possible object is {@link java.lang.String }
     */
    public String getFailSafe() {
        // An absent attribute and an explicit "false" read the same here. Only the field shows
        // which one the document had.
        if (failSafe == null) {
            return "false";
        } else {
            return failSafe;
        }
    }

    /**
     * Sets the value of the failSafe property.
     *
     * @param value allowed object is {@link java.lang.String }
     */
    public void setFailSafe(String value) {
        this.failSafe = value;
    }

    /**
     * Gets the value of the notifierThreads property.
     *
     * @return possible object is {@link java.lang.String }
     */
    public String getNotifierThreads() {
        if (notifierThreads == null) {
            return "4";
        } else {
            return notifierThreads;
        }
    }

    /**
     * Sets the value of the notifierThreads property.
     *
     * @param value allowed object is {@link java.lang.String }
     */
    public void setNotifierThreads(String value) {
        this.notifierThreads = value;
    }

    /**
     * Gets the value of the enableIndexing property.
     *
     * @return possible object is {@link java.lang.String }
     */
    public String getEnableIndexing() {
        // The default is "off", not "false", unlike the two flags above. It is returned as text.
        if (enableIndexing == null) {
            return "off";
        } else {
            return enableIndexing;
        }
    }

    /**
     * Sets the value of the enableIndexing property.
     *
     * @param value allowed object is {@link java.lang.String }
     */
    public void setEnableIndexing(String value) {
        this.enableIndexing = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link java.lang.String }
     */
    public String getId() {
        // id has no schema default, so this returns null when the attribute is absent.
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link java.lang.String }
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Gets the value of the property property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProperty().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link Property }
     */
    public List<Property> getProperty() {
        // The list is created on the first call, and that same instance is returned afterwards, so
        // additions made through it are kept and marshalled. An empty list writes no elements, the
        // same as null.
        if (property == null) {
            property = new ArrayList<Property>();
        }
        return this.property;
    }

    /**
     * Gets the value of the staticSessionMember property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStaticSessionMember().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link StaticSessionMember }
     */
    public List<StaticSessionMember> getStaticSessionMember() {
        // Same lazy creation. These elements are marshalled after all Property elements, following
        // propOrder.
        if (staticSessionMember == null) {
            staticSessionMember = new ArrayList<StaticSessionMember>();
        }
        return this.staticSessionMember;
    }

}
