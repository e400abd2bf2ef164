/*
 * Binds the attributes of the SSL XML element to string fields through JAXB. Every getter except
 * getId returns a fixed default when its field is null. Because access is by field, marshalling
 * writes only values that were actually set: a null field is left out of the XML even though its
 * getter reports a default. Setting a field to null brings the default back as seen through the
 * getter, and an empty string is returned unchanged. The id attribute is an XML ID, so other parts
 * of the same document can refer to this element by it.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "SSL")
public class SSL {

    /**
     * The normalized adapter turns each tab, carriage return and line feed into a space when
     * unmarshalling, but it keeps leading, trailing and repeated spaces. A cipher list written
     * over several lines therefore arrives as one line with its spacing intact.
     */
    @XmlAttribute(name = "SSLCipherSuite")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslCipherSuite;
    @XmlAttribute(name = "SSLOptions")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslOptions;
    @XmlAttribute(name = "SSLRequire")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslRequire;
    @XmlAttribute(name = "SSLProtocol")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslProtocol;
    @XmlAttribute(name = "SSLCertificateFile")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslCertificateFile;
    @XmlAttribute(name = "SSLCertificateKeyFile")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslCertificateKeyFile;
    @XmlAttribute(name = "SSLCertificateChainFile")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslCertificateChainFile;
    @XmlAttribute(name = "SSLCACertificateFile")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslcaCertificateFile;
    @XmlAttribute(name = "SSLCACertificatePath")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslcaCertificatePath;
    @XmlAttribute(name = "SSLVerifyClient")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslVerifyClient;
    @XmlAttribute(name = "SSLVerifyDepth")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslVerifyDepth;
    /**
     * Unlike the normalized adapter, the collapsed adapter also trims both ends and shrinks each
     * run of spaces to one, so an attribute written as "  off " reads back as "off".
     */
    @XmlAttribute(name = "SSLInsecureRenegotiation")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String sslInsecureRenegotiation;
    @XmlAttribute(name = "SSLRenegBufferSize")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslRenegBufferSize;
    @XmlAttribute(name = "SSLHonorCipherOrder")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslHonorCipherOrder;
    @XmlAttribute(name = "SSLCompression")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String sslCompression;
    @XmlAttribute(name = "SSLSessionCacheTimeout")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslSessionCacheTimeout;
    @XmlAttribute(name = "SSLSessionTickets")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String sslSessionTickets;
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    /**
     * Only null selects this colon-separated fallback list. An attribute written as an empty
     * string is returned as "" rather than replaced by the list.
     */
    public String getSSLCipherSuite() {
        if (sslCipherSuite == null) {
            return "ECDHE-ECDSA-CHACHA20-POLY1305:ECDHE-RSA-CHACHA20-POLY1305:DHE-RSA-CHACHA20-POLY1305:ECDHE-RSA-AES256-GCM-SHA384:ECDHE-ECDSA-AES256-GCM-SHA384:DHE-RSA-AES256-GCM-SHA384:ECDHE-RSA-AES128-GCM-SHA256:ECDHE-ECDSA-AES128-GCM-SHA256:DHE-RSA-AES128-GCM-SHA256";
        } else {
            return sslCipherSuite;
        }
    }

    /**
     * Any string is accepted, including null. Null makes getSSLCipherSuite return the built-in
     * list again and leaves the attribute out on the next marshal.
     */
    public void setSSLCipherSuite(String value) {
        this.sslCipherSuite = value;
    }

    public String getSSLOptions() {
        if (sslOptions == null) {
            return "+OptRenegotiate";
        } else {
            return sslOptions;
        }
    }

    public void setSSLOptions(String value) {
        this.sslOptions = value;
    }

    /**
     * Because the fallback is "", callers cannot tell an absent attribute from an explicitly empty
     * one. The same holds for every getter in this class whose fallback is "".
     */
    public String getSSLRequire() {
        if (sslRequire == null) {
            return "";
        } else {
            return sslRequire;
        }
    }

    public void setSSLRequire(String value) {
        this.sslRequire = value;
    }

    /**
     * The fallback is read as tokens from left to right: the leading -all clears everything, then
     * the two + entries add back only TLSv1.2 and TLSv1.3.
     */
    public String getSSLProtocol() {
        if (sslProtocol == null) {
            return "-all +TLSv1.2 +TLSv1.3";
        } else {
            return sslProtocol;
        }
    }

    public void setSSLProtocol(String value) {
        this.sslProtocol = value;
    }

    public String getSSLCertificateFile() {
        if (sslCertificateFile == null) {
            return "";
        } else {
            return sslCertificateFile;
        }
    }

    public void setSSLCertificateFile(String value) {
        this.sslCertificateFile = value;
    }

    public String getSSLCertificateKeyFile() {
        if (sslCertificateKeyFile == null) {
            return "";
        } else {
            return sslCertificateKeyFile;
        }
    }

    public void setSSLCertificateKeyFile(String value) {
        this.sslCertificateKeyFile = value;
    }

    public String getSSLCertificateChainFile() {
        if (sslCertificateChainFile == null) {
            return "";
        } else {
            return sslCertificateChainFile;
        }
    }

    public void setSSLCertificateChainFile(String value) {
        this.sslCertificateChainFile = value;
    }

    public String getSSLCACertificateFile() {
        if (sslcaCertificateFile == null) {
            return "";
        } else {
            return sslcaCertificateFile;
        }
    }

    public void setSSLCACertificateFile(String value) {
        this.sslcaCertificateFile = value;
    }

    public String getSSLCACertificatePath() {
        if (sslcaCertificatePath == null) {
            return "";
        } else {
            return sslcaCertificatePath;
        }
    }

    public void setSSLCACertificatePath(String value) {
        this.sslcaCertificatePath = value;
    }

    public String getSSLVerifyClient() {
        if (sslVerifyClient == null) {
            return "";
        } else {
            return sslVerifyClient;
        }
    }

    public void setSSLVerifyClient(String value) {
        this.sslVerifyClient = value;
    }

    /**
     * The depth is kept as a String. Nothing here parses it or checks its range, so a non-numeric
     * value passes through unchanged.
     */
    public String getSSLVerifyDepth() {
        if (sslVerifyDepth == null) {
            return "";
        } else {
            return sslVerifyDepth;
        }
    }

    public void setSSLVerifyDepth(String value) {
        this.sslVerifyDepth = value;
    }

    /**
     * Three getters (this one, SSLCompression and SSLSessionTickets) fall back to "off". Their
     * fields use the collapsed adapter, so a value read as " off " is already trimmed by the time
     * it reaches here.
     */
    public String getSSLInsecureRenegotiation() {
        if (sslInsecureRenegotiation == null) {
            return "off";
        } else {
            return sslInsecureRenegotiation;
        }
    }

    public void setSSLInsecureRenegotiation(String value) {
        this.sslInsecureRenegotiation = value;
    }

    public String getSSLRenegBufferSize() {
        if (sslRenegBufferSize == null) {
            return "";
        } else {
            return sslRenegBufferSize;
        }
    }

    public void setSSLRenegBufferSize(String value) {
        this.sslRenegBufferSize = value;
    }

    /**
     * The fallback is "on", but this field uses the normalized adapter, not the collapsed one.
     * Unlike the three on/off attributes above, surrounding spaces in a value read from XML are
     * kept.
     */
    public String getSSLHonorCipherOrder() {
        if (sslHonorCipherOrder == null) {
            return "on";
        } else {
            return sslHonorCipherOrder;
        }
    }

    public void setSSLHonorCipherOrder(String value) {
        this.sslHonorCipherOrder = value;
    }

    public String getSSLCompression() {
        if (sslCompression == null) {
            return "off";
        } else {
            return sslCompression;
        }
    }

    public void setSSLCompression(String value) {
        this.sslCompression = value;
    }

    public String getSSLSessionCacheTimeout() {
        if (sslSessionCacheTimeout == null) {
            return "";
        } else {
            return sslSessionCacheTimeout;
        }
    }

    public void setSSLSessionCacheTimeout(String value) {
        this.sslSessionCacheTimeout = value;
    }

    public String getSSLSessionTickets() {
        if (sslSessionTickets == null) {
            return "off";
        } else {
            return sslSessionTickets;
        }
    }

    public void setSSLSessionTickets(String value) {
        this.sslSessionTickets = value;
    }

    /**
     * There is no fallback: the method returns null when the attribute is missing, so callers must
     * check for null before using the value as a reference key.
     */
    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
