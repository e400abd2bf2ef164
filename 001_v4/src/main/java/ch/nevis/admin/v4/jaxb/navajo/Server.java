/*
 * Binds the Server XML element through JAXB. Most settings are string attributes; TransferLogs,
 * CustomLogs and SSLRandomSeed are child elements, written in that propOrder. The getters for
 * User, Group, ServerAdmin, ServerName, ServerRoot, id and the three child elements return the raw
 * field, which may be null. All other getters return a fixed default when their field is null.
 * Field access means marshalling writes only values that were set, so a round trip never adds
 * defaults to the XML. Numeric settings stay strings, and nothing in this class parses or
 * bounds-checks them.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transferLogs",
    "customLogs",
    "sslRandomSeed"
})
@XmlRootElement(name = "Server")
public class Server {

    // required = true marks User as required in the schema, but getUser has no fallback and
    // returns null if the XML left the attribute out. Callers cannot assume the value is non-null.
    @XmlAttribute(name = "User", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String user;
    @XmlAttribute(name = "Group", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String group;
    // ServerAdmin is optional yet has no default, so getServerAdmin returns null rather than ""
    // when it is absent, unlike most optional attributes here.
    @XmlAttribute(name = "ServerAdmin")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String serverAdmin;
    @XmlAttribute(name = "ServerName", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String serverName;
    // Defaults are returned exactly as written, so their case differs between getters: "On" here,
    // but "on" for KeepAlive.
    @XmlAttribute(name = "UseCanonicalName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String useCanonicalName;
    // With the normalized adapter, line breaks become spaces but surrounding spaces stay, so " 30"
    // is returned as " 30". Code that parses these numeric strings must trim them first.
    @XmlAttribute(name = "Timeout")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String timeout;
    @XmlAttribute(name = "MaxClients")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxClients;
    @XmlAttribute(name = "ThreadStackSize")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String threadStackSize;
    @XmlAttribute(name = "MaxRequestsPerChild")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxRequestsPerChild;
    @XmlAttribute(name = "KeepAlive")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String keepAlive;
    @XmlAttribute(name = "KeepAliveTimeout")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String keepAliveTimeout;
    @XmlAttribute(name = "MaxKeepAliveRequests")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String maxKeepAliveRequests;
    @XmlAttribute(name = "LimitRequestLine")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String limitRequestLine;
    @XmlAttribute(name = "LimitRequestBody")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String limitRequestBody;
    @XmlAttribute(name = "LimitRequestParameters")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String limitRequestParameters;
    @XmlAttribute(name = "LimitRequestFields")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String limitRequestFields;
    @XmlAttribute(name = "LimitRequestFieldsize")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String limitRequestFieldsize;
    @XmlAttribute(name = "ServerTokens")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String serverTokens;
    @XmlAttribute(name = "ServerSignature")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String serverSignature;
    // ServerRoot is required like User, Group and ServerName, and like them it has no fallback:
    // getServerRoot returns null when the attribute is absent.
    @XmlAttribute(name = "ServerRoot", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String serverRoot;
    @XmlAttribute(name = "Include")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String include;
    @XmlAttribute(name = "CoreDumpDirectory")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String coreDumpDirectory;
    @XmlAttribute(name = "HttpProtocolOptions")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String httpProtocolOptions;
    @XmlAttribute(name = "ErrorLog")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String errorLog;
    @XmlAttribute(name = "CustomLog")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String customLog;
    // XML names are case-sensitive, so LogLevel and Loglevel are two distinct attributes with
    // separate fields. Their getters fall back differently: "notice" here and "" for Loglevel.
    @XmlAttribute(name = "LogLevel")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String logLevel;
    @XmlAttribute(name = "Loglevel")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String loglevel;
    @XmlAttribute(name = "TransferLog")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String transferLog;
    @XmlAttribute(name = "LogFormat")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String logFormat;
    @XmlAttribute(name = "SSLPassPhraseDialog")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslPassPhraseDialog;
    @XmlAttribute(name = "SSLSessionCache")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslSessionCache;
    @XmlAttribute(name = "SSLCryptoDevice")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslCryptoDevice;
    // This field is separate from SSL's SSLSessionCacheTimeout. Both fall back to "", and nothing
    // in this class links the two.
    @XmlAttribute(name = "SSLSessionCacheTimeout")
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String sslSessionCacheTimeout;
    // The value must be unique among the XML IDs in one document. The collapsed adapter trims
    // surrounding spaces so references still resolve.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected String id;

    // These child elements map their text content to the string. No adapter is applied, so
    // whitespace and line breaks inside the text are kept exactly as read.
    @XmlElement(name = "TransferLogs")
    protected String transferLogs;
    @XmlElement(name = "CustomLogs")
    protected String customLogs;
    @XmlElement(name = "SSLRandomSeed")
    protected String sslRandomSeed;

    public String getUser() {
        return user;
    }

    public void setUser(String value) {
        this.user = value;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String value) {
        this.group = value;
    }

    public String getServerAdmin() {
        return serverAdmin;
    }

    public void setServerAdmin(String value) {
        this.serverAdmin = value;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String value) {
        this.serverName = value;
    }

    // Only null triggers "On". An empty attribute collapses to "" and is returned as "".
    public String getUseCanonicalName() {
        if (useCanonicalName == null) {
            return "On";
        } else {
            return useCanonicalName;
        }
    }

    // Passing null makes getUseCanonicalName return "On" again and drops the attribute on the next
    // marshal. This null-restores-default rule applies to every setter whose getter has a
    // fallback.
    public void setUseCanonicalName(String value) {
        this.useCanonicalName = value;
    }

    // An explicit empty attribute comes back as "", not "30", because only null selects the
    // fallback. A caller that parses the result must handle "".
    public String getTimeout() {
        if (timeout == null) {
            return "30";
        } else {
            return timeout;
        }
    }

    public void setTimeout(String value) {
        this.timeout = value;
    }

    public String getMaxClients() {
        if (maxClients == null) {
            return "600";
        } else {
            return maxClients;
        }
    }

    public void setMaxClients(String value) {
        this.maxClients = value;
    }

    // The fallback is returned as text, with no conversion. A caller parsing an unset field gets
    // the integer 1048576.
    public String getThreadStackSize() {
        if (threadStackSize == null) {
            return "1048576";
        } else {
            return threadStackSize;
        }
    }

    public void setThreadStackSize(String value) {
        this.threadStackSize = value;
    }

    // The fallback "0" is an ordinary value, not an unset marker: callers see "0" whether the
    // attribute is missing or written as 0.
    public String getMaxRequestsPerChild() {
        if (maxRequestsPerChild == null) {
            return "0";
        } else {
            return maxRequestsPerChild;
        }
    }

    public void setMaxRequestsPerChild(String value) {
        this.maxRequestsPerChild = value;
    }

    public String getKeepAlive() {
        if (keepAlive == null) {
            return "on";
        } else {
            return keepAlive;
        }
    }

    public void setKeepAlive(String value) {
        this.keepAlive = value;
    }

    public String getKeepAliveTimeout() {
        if (keepAliveTimeout == null) {
            return "5";
        } else {
            return keepAliveTimeout;
        }
    }

    public void setKeepAliveTimeout(String value) {
        this.keepAliveTimeout = value;
    }

    public String getMaxKeepAliveRequests() {
        if (maxKeepAliveRequests == null) {
            return "100";
        } else {
            return maxKeepAliveRequests;
        }
    }

    public void setMaxKeepAliveRequests(String value) {
        this.maxKeepAliveRequests = value;
    }

    // LimitRequestLine and LimitRequestFieldsize share the fallback "5120" but are independent
    // fields, so changing one leaves the other unaffected.
    public String getLimitRequestLine() {
        if (limitRequestLine == null) {
            return "5120";
        } else {
            return limitRequestLine;
        }
    }

    public void setLimitRequestLine(String value) {
        this.limitRequestLine = value;
    }

    public String getLimitRequestBody() {
        if (limitRequestBody == null) {
            return "512000";
        } else {
            return limitRequestBody;
        }
    }

    public void setLimitRequestBody(String value) {
        this.limitRequestBody = value;
    }

    // No upper bound is enforced, so any string, numeric or not, set through
    // setLimitRequestParameters is returned unchanged.
    public String getLimitRequestParameters() {
        if (limitRequestParameters == null) {
            return "10000";
        } else {
            return limitRequestParameters;
        }
    }

    public void setLimitRequestParameters(String value) {
        this.limitRequestParameters = value;
    }

    public String getLimitRequestFields() {
        if (limitRequestFields == null) {
            return "50";
        } else {
            return limitRequestFields;
        }
    }

    public void setLimitRequestFields(String value) {
        this.limitRequestFields = value;
    }

    public String getLimitRequestFieldsize() {
        if (limitRequestFieldsize == null) {
            return "5120";
        } else {
            return limitRequestFieldsize;
        }
    }

    public void setLimitRequestFieldsize(String value) {
        this.limitRequestFieldsize = value;
    }

    public String getServerTokens() {
        if (serverTokens == null) {
            return "Prod";
        } else {
            return serverTokens;
        }
    }

    public void setServerTokens(String value) {
        this.serverTokens = value;
    }

    public String getServerSignature() {
        if (serverSignature == null) {
            return "Off";
        } else {
            return serverSignature;
        }
    }

    public void setServerSignature(String value) {
        this.serverSignature = value;
    }

    public String getServerRoot() {
        return serverRoot;
    }

    public void setServerRoot(String value) {
        this.serverRoot = value;
    }

    // Because the fallback is "", an absent Include and an empty one look the same to callers.
    public String getInclude() {
        if (include == null) {
            return "";
        } else {
            return include;
        }
    }

    public void setInclude(String value) {
        this.include = value;
    }

    public String getCoreDumpDirectory() {
        if (coreDumpDirectory == null) {
            return "";
        } else {
            return coreDumpDirectory;
        }
    }

    public void setCoreDumpDirectory(String value) {
        this.coreDumpDirectory = value;
    }

    public String getHttpProtocolOptions() {
        if (httpProtocolOptions == null) {
            return "";
        } else {
            return httpProtocolOptions;
        }
    }

    public void setHttpProtocolOptions(String value) {
        this.httpProtocolOptions = value;
    }

    public String getErrorLog() {
        if (errorLog == null) {
            return "";
        } else {
            return errorLog;
        }
    }

    public void setErrorLog(String value) {
        this.errorLog = value;
    }

    public String getCustomLog() {
        if (customLog == null) {
            return "";
        } else {
            return customLog;
        }
    }

    public void setCustomLog(String value) {
        this.customLog = value;
    }

    // This getter reads the LogLevel attribute only. A value set under the lower-case name
    // Loglevel does not change its result, which stays "notice" while logLevel is null.
    public String getLogLevel() {
        if (logLevel == null) {
            return "notice";
        } else {
            return logLevel;
        }
    }

    public void setLogLevel(String value) {
        this.logLevel = value;
    }

    // This getter falls back to "", unlike getLogLevel, so checking both names requires treating
    // "" as unset.
    public String getLoglevel() {
        if (loglevel == null) {
            return "";
        } else {
            return loglevel;
        }
    }

    public void setLoglevel(String value) {
        this.loglevel = value;
    }

    public String getTransferLog() {
        if (transferLog == null) {
            return "";
        } else {
            return transferLog;
        }
    }

    public void setTransferLog(String value) {
        this.transferLog = value;
    }

    public String getLogFormat() {
        if (logFormat == null) {
            return "";
        } else {
            return logFormat;
        }
    }

    public void setLogFormat(String value) {
        this.logFormat = value;
    }

    // String fallbacks such as "builtin" here and "none" for SSLSessionCache are returned verbatim
    // and never checked against a list of allowed values.
    public String getSSLPassPhraseDialog() {
        if (sslPassPhraseDialog == null) {
            return "builtin";
        } else {
            return sslPassPhraseDialog;
        }
    }

    public void setSSLPassPhraseDialog(String value) {
        this.sslPassPhraseDialog = value;
    }

    public String getSSLSessionCache() {
        if (sslSessionCache == null) {
            return "none";
        } else {
            return sslSessionCache;
        }
    }

    public void setSSLSessionCache(String value) {
        this.sslSessionCache = value;
    }

    public String getSSLCryptoDevice() {
        if (sslCryptoDevice == null) {
            return "";
        } else {
            return sslCryptoDevice;
        }
    }

    public void setSSLCryptoDevice(String value) {
        this.sslCryptoDevice = value;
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

    // There is no fallback: the method returns null when the id attribute is missing.
    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    // This returns the child element's text, or null when the element is absent. The attribute
    // getter getTransferLog, by contrast, falls back to "".
    public String getTransferLogs() {
        return transferLogs;
    }

    public void setTransferLogs(String value) {
        this.transferLogs = value;
    }

    // This returns null when the CustomLogs element is absent. getCustomLog reads the separate
    // CustomLog attribute and falls back to "".
    public String getCustomLogs() {
        return customLogs;
    }

    public void setCustomLogs(String value) {
        this.customLogs = value;
    }

    // This returns null when the SSLRandomSeed element is absent. The text is returned exactly as
    // unmarshalled, including any line breaks.
    public String getSSLRandomSeed() {
        return sslRandomSeed;
    }

    public void setSSLRandomSeed(String value) {
        this.sslRandomSeed = value;
    }

}
