/*
 * Builds the log configuration and its side files for an authentication service, for a generator
 * that writes artifacts into a configuration directory. generate first runs the base class
 * generation and then, only when the event logging flag is set, adds an events descriptor copied
 * from a classpath resource. getDefaultLog4JConfiguration assembles the default Log4j object model
 * in memory: a WARN root bound to one rolling file appender, plus one category per entry of the
 * static level table. getDefaultLogFiles separately tells monitoring which log file to watch and
 * how each record begins.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.jaxb.log4j.Appender;
import ch.nevis.admin.v4.jaxb.log4j.AppenderRef;
import ch.nevis.admin.v4.jaxb.log4j.Category;
import ch.nevis.admin.v4.jaxb.log4j.ErrorHandler;
import ch.nevis.admin.v4.jaxb.log4j.Layout;
import ch.nevis.admin.v4.jaxb.log4j.Log4JConfiguration;
import ch.nevis.admin.v4.jaxb.log4j.Param;
import ch.nevis.admin.v4.jaxb.log4j.Priority;
import ch.nevis.admin.v4.jaxb.log4j.Root;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j.BaseLog4JFileGenerator;
import ch.nevis.admin.v4.plugin.base.generation.monitoring.LogFile;
import ch.nevis.admin.v4.plugin.base.generation.monitoring.LogType;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NevisAuthLog4JFileGenerator extends BaseLog4JFileGenerator {

    /**
     * Bare file name; getDefaultLogFiles resolves it against the log folder, while the appender
     * path further down spells the same name out separately, so renaming one does not rename the
     * other.
     */
    private static final String AUTH_LOG_FILE_NAME = "esauth4sv.log";
    public static final String AUDIT_LOG_FILE_NAME = "audit.log";
    public static final String EVENT_LOG_FILE_NAME = "nevisauth-events.log";

    /**
     * Insertion order is kept, so categories are emitted in the order put below; putting an
     * existing key again overwrites its level instead of adding a second category.
     */
    private static final Map<String, String> DEFAULT_CATEGORIES = new LinkedHashMap<>();

    static {
        DEFAULT_CATEGORIES.put("AuthEngine", "WARN");
        DEFAULT_CATEGORIES.put("EsAuthStart", "INFO");
        DEFAULT_CATEGORIES.put("AuthPerf", "WARN");
        DEFAULT_CATEGORIES.put("Vars", "WARN");
        DEFAULT_CATEGORIES.put("OOC", "WARN");
        DEFAULT_CATEGORIES.put("PKI", "WARN");
        DEFAULT_CATEGORIES.put("WsClient", "WARN");
        DEFAULT_CATEGORIES.put("ResourcePool", "WARN");
        DEFAULT_CATEGORIES.put("Mail", "WARN");
        DEFAULT_CATEGORIES.put("EL", "WARN");
        DEFAULT_CATEGORIES.put("Store", "WARN");
        DEFAULT_CATEGORIES.put("SessCoord", "WARN");
        DEFAULT_CATEGORIES.put("Syncer", "WARN");
        DEFAULT_CATEGORIES.put("EsAuthSOAPWrap", "WARN");
        DEFAULT_CATEGORIES.put("REST", "WARN");
        DEFAULT_CATEGORIES.put("RadiusFacade", "WARN");
        DEFAULT_CATEGORIES.put("WebService", "WARN");
        DEFAULT_CATEGORIES.put("STS", "WARN");
        DEFAULT_CATEGORIES.put("StdStates", "WARN");
        DEFAULT_CATEGORIES.put("IdmAuth", "WARN");
        DEFAULT_CATEGORIES.put("X509State", "WARN");
        DEFAULT_CATEGORIES.put("X509", "WARN");
        DEFAULT_CATEGORIES.put("JNDIState", "WARN");
        DEFAULT_CATEGORIES.put("JNDI", "WARN");
        DEFAULT_CATEGORIES.put("Kerberos", "WARN");
        DEFAULT_CATEGORIES.put("Radius", "WARN");
        DEFAULT_CATEGORIES.put("SAP", "WARN");
        DEFAULT_CATEGORIES.put("Saml", "WARN");
        DEFAULT_CATEGORIES.put("XML", "WARN");
        DEFAULT_CATEGORIES.put("DynCert", "WARN");
        DEFAULT_CATEGORIES.put("TAN", "WARN");
        DEFAULT_CATEGORIES.put("wstrust", "WARN");
        DEFAULT_CATEGORIES.put("wsfed", "WARN");
        DEFAULT_CATEGORIES.put("JDBCState", "WARN");
        DEFAULT_CATEGORIES.put("wss4j", "WARN");
        DEFAULT_CATEGORIES.put("Captcha", "WARN");
        DEFAULT_CATEGORIES.put("Cache", "WARN");
        DEFAULT_CATEGORIES.put("MSS", "WARN");
        DEFAULT_CATEGORIES.put("SecToken", "WARN");
        DEFAULT_CATEGORIES.put("JWT", "WARN");
        DEFAULT_CATEGORIES.put("OAuth2", "WARN");
        DEFAULT_CATEGORIES.put("OAuth2Consumer", "WARN");
        DEFAULT_CATEGORIES.put("OIDCRelyingParty", "WARN");
        DEFAULT_CATEGORIES.put("Script", "WARN");
        DEFAULT_CATEGORIES.put("Swissphone", "WARN");
        DEFAULT_CATEGORIES.put("jcan.Op", "WARN");
        DEFAULT_CATEGORIES.put("jcan.OpContent", "WARN");
        DEFAULT_CATEGORIES.put("ch.nevis.events", "WARN");
        DEFAULT_CATEGORIES.put("ch.nevis.jcan.sectoken", "WARN");

        // Unlike the entries above, a few container and HTTP client loggers are set to ERROR or
        // FATAL, so their warnings are dropped.
        DEFAULT_CATEGORIES.put("httpclient.wire", "WARN");
        DEFAULT_CATEGORIES.put("org.apache.catalina.loader.WebappClassLoader", "FATAL");
        DEFAULT_CATEGORIES.put("org.apache.catalina.startup.HostConfig", "ERROR");
        DEFAULT_CATEGORIES.put("org.apache.commons.httpclient.HttpMethodBase", "ERROR");
    }

    /**
     * The flag must be set through setEventLoggingEnabled before this call, since it is read only
     * once, after the base generation has finished.
     */
    public void generate(Directory confDirectory) {
        super.generate(confDirectory, null);
        if (eventLoggingEnabled) {
            addEventFile(confDirectory);
        }
    }

    /**
     * The artifact is owned by nvauser:nvbgroup, readable by the group and hidden from others.
     */
    private void addEventFile(Directory confDirectory) {
        confDirectory.artifact("nevisevents.xml")
                .permissions("rw-r-----")
                .owner("nvauser")
                .group("nvbgroup")
                .readFrom(NevisAuthGenerator.class.getResourceAsStream("auth/nevisevents.xml"));
    }

    /**
     * Returns an empty list when the inventory schema type is "KUBERNETES"; otherwise one entry
     * for the main log.
     */
    public static List<LogFile> getDefaultLogFiles(Path logFolderPath) {
        List<LogFile> files = new ArrayList<>();
        // The constant comes first in equals, so a null schema type counts as not "KUBERNETES" and
        // the file is still listed. The pattern marks a record start as a line opening with a
        // timestamp such as "2020-01-31 12:00:00,123".
        if (!"KUBERNETES".equals(Current.inventoryProvider().getSchemaType()))
            files.add(new LogFile(logFolderPath.resolve(AUTH_LOG_FILE_NAME), LogType.ESAUTH4SV, "^\\d{4}-\\d{2}-\\d{2}[[:blank:]]\\d{2}:\\d{2}:\\d{2},\\d{3}.*$"));
        return files;
    }

    /**
     * Package-private, so only code in this package can switch the events descriptor on or off.
     */
    void setEventLoggingEnabled(boolean eventLoggingEnabled) {
        this.eventLoggingEnabled = eventLoggingEnabled;
    }

    boolean isEventLoggingEnabled() {
        return eventLoggingEnabled;
    }

    /**
     * Builds a new object graph on each call, so callers may change the result without affecting
     * later calls.
     */
    public Log4JConfiguration getDefaultLog4JConfiguration() {
        Log4JConfiguration configuration = new Log4JConfiguration();
        Root root = new Root();
        Priority priority = new Priority();
        priority.setValue("WARN");
        root.getPriorityOrLevel().add(priority);
        AppenderRef ref = new AppenderRef();
        // Must match the appender name set below; a mismatch leaves the root logger with no
        // output.
        ref.setRef("SERVER");
        root.getAppenderRef().add(ref);
        configuration.setRoot(root);

        List<Category> newCategories = new ArrayList<>();
        // Each table entry becomes one Category holding a single Priority with the mapped level.
        for (Map.Entry<String, String> kv : DEFAULT_CATEGORIES.entrySet()) {
            Category c = new Category();
            c.setName(kv.getKey());
            Priority p = new Priority();
            p.setValue(kv.getValue());
            c.getPriorityOrLevel().add(p);
            newCategories.add(c);
        }

        configuration.getCategoryOrLogger().addAll(newCategories);

        Appender appender = new Appender();
        appender.setName("SERVER");
        appender.setClazz("org.apache.log4j.RollingFileAppender");

        // With this handler Log4j reports only the first appender error, so repeated write
        // failures do not flood the console.
        ErrorHandler errorHandler = new ErrorHandler();
        errorHandler.setClazz("org.apache.log4j.helpers.OnlyOnceErrorHandler");
        appender.setErrorHandler(errorHandler);

        List<Param> newParams = new ArrayList<>();
        Param p = new Param();
        p.setName("File");
        p.setValue("log" + "/" + "esauth4sv.log");
        newParams.add(p);
        p = new Param();
        p.setName("Append");
        p.setValue("true");
        newParams.add(p);
        p = new Param();
        // Together with MaxBackupIndex 10, the appender keeps the current file plus ten rolled
        // backups, at most eleven files of 100MB each, about 1.1GB.
        p.setName("MaxFileSize");
        p.setValue("100MB");
        newParams.add(p);
        p = new Param();
        p.setName("MaxBackupIndex");
        p.setValue("10");
        newParams.add(p);
        appender.getParam().addAll(newParams);

        Layout layout = new Layout();
        layout.setClazz("org.apache.log4j.PatternLayout");

        p = new Param();
        p.setName("ConversionPattern");
        // Fixed-width fields pad and truncate: %-20.20c turns the 16-character category
        // "OIDCRelyingParty" into 20 columns, and %-5.5p writes "WARN" followed by one space. The
        // conversationId and transferId come from the logging context map.
        p.setValue("%d{ISO8601} %-15.15t %12X{conversationId}-%X{transferId} %-20.20c %-5.5p %X{indent}%m%n");
        layout.getParam().add(p);

        appender.setLayout(layout);
        // Namespace of the Log4j 1.x XML configuration format; debug "false" turns off Log4j's own
        // internal diagnostics.
        configuration.setXmlnsLog4J("http://jakarta.apache.org/log4j/");
        configuration.setDebug("false");
        configuration.getAppender().add(appender);

        return configuration;
    }
}
