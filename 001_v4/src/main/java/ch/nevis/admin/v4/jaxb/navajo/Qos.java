package ch.nevis.admin.v4.jaxb.navajo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Qos")
public class Qos {

    /**
     * Only libname has no fallback; every other attribute returns a fixed default when absent. The
     * defaults live in the getters alone, so marshalling an object read from XML writes back only
     * the attributes that were actually present.
     */
    @XmlAttribute(name = "libname", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String libname;
    /**
     * Normalized, not collapsed: "a\tb" reads back as "a b", but surrounding spaces stay.
     */
    @XmlAttribute(name = "SrvMinDataRate")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String srvMinDataRate;
    @XmlAttribute(name = "SrvMaxConnClose")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String srvMaxConnClose;
    @XmlAttribute(name = "SetEnvResHeaderMatch")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String setEnvResHeaderMatch;
    @XmlAttribute(name = "SetEnvIf")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String setEnvIf;
    @XmlAttribute(name = "ClientEventBlockCount")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String clientEventBlockCount;

    /**
     * Gets the value of the libname property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLibname() {
        return libname;
    }

    /**
     * Sets the value of the libname property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLibname(String value) {
        this.libname = value;
    }

    /**
     * Gets the value of the srvMinDataRate property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSrvMinDataRate() {
        // Null means the attribute was absent or was reset through the setter; passing null to the
        // setter brings this default back. An empty string is not null, so it is returned
        // unchanged.
        if (srvMinDataRate == null) {
            return "75 300";
        } else {
            return srvMinDataRate;
        }
    }

    /**
     * Sets the value of the srvMinDataRate property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSrvMinDataRate(String value) {
        this.srvMinDataRate = value;
    }

    /**
     * Gets the value of the srvMaxConnClose property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSrvMaxConnClose() {
        if (srvMaxConnClose == null) {
            return "85%";
        } else {
            return srvMaxConnClose;
        }
    }

    /**
     * Sets the value of the srvMaxConnClose property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSrvMaxConnClose(String value) {
        this.srvMaxConnClose = value;
    }

    /**
     * Gets the value of the setEnvResHeaderMatch property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSetEnvResHeaderMatch() {
        if (setEnvResHeaderMatch == null) {
            return "Set-Cookie Navajo";
        } else {
            return setEnvResHeaderMatch;
        }
    }

    /**
     * Sets the value of the setEnvResHeaderMatch property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSetEnvResHeaderMatch(String value) {
        this.setEnvResHeaderMatch = value;
    }

    /**
     * Gets the value of the setEnvIf property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSetEnvIf() {
        // Same fallback rule. The default is returned as one string and nothing here splits or
        // parses it.
        if (setEnvIf == null) {
            return "Set-Cookie !QSNOT QS_Block=yes";
        } else {
            return setEnvIf;
        }
    }

    /**
     * Sets the value of the setEnvIf property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSetEnvIf(String value) {
        this.setEnvIf = value;
    }

    /**
     * Gets the value of the clientEventBlockCount property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getClientEventBlockCount() {
        if (clientEventBlockCount == null) {
            return "100 300";
        } else {
            return clientEventBlockCount;
        }
    }

    /**
     * Sets the value of the clientEventBlockCount property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setClientEventBlockCount(String value) {
        this.clientEventBlockCount = value;
    }

}
