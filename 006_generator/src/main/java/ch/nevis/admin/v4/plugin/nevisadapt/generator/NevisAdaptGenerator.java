/*
 * Produces the configuration files and Kubernetes component description for the nevisadapt service
 * from pattern settings that arrive through the setters below. completeGeneration is the entry
 * point: it first stores an uploaded IP-to-location file and fixes its path, then runs the base
 * generation, then writes the remaining files such as the IP reputation file, the risk score
 * mapping and the download script. This class overrides the base class hooks that build
 * nevisadapt.properties, the management settings and the Kubernetes component. The setter fields
 * and confDirectory are shared state read by setProperties and generateK8s, so every setter must
 * be called before completeGeneration.
 */
package ch.nevis.admin.v4.plugin.nevisadapt.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.plugin.base.generation.generator.ExpressionFilter;
import ch.nevis.admin.v4.plugin.base.generation.generator.PropertiesGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponent;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponentBuilder;
import ch.nevis.admin.v4.plugin.base.generation.property.Attachment;
import ch.nevis.admin.v4.plugin.base.generation.property.URL;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Holds the nevisadapt pattern settings as plain fields and turns them into files under
 * confDirectory, into requirements grouped by key, and into a NevisComponentBuilder description.
 */
public class NevisAdaptGenerator extends NevisAdaptGeneratorBase {
    private static final String COMPONENT_NAME = "nevisadapt";
    /**
     * Same text as COMPONENT_NAME, so getServiceName and getComponentName both return
     * "nevisadapt".
     */
    private static final String SERVICE_NAME = COMPONENT_NAME;
    private static final String CONFIG_FILE_NAME = "nevisadapt.properties";
    private static final String RISK_SCORE_MAPPING_PROPERTIES_FILE_NAME = "riskscore-mapping.properties";
    /**
     * Requirement group keys: PropertiesGenerator collects each group into its own file,
     * RiskScoreMapping into riskscore-mapping.properties and NevisAdaptProperty into
     * nevisadapt.properties.
     */
    private static final String RISK_SCORE_MAPPING_PROPERTIES_SIG = "RiskScoreMapping";
    private static final String NEVISADAPT_PROPERTIES_SIG = "NevisAdaptProperty";
    private static final String SPRING_SECURITY_XML = "spring-nevisadapt-security.xml";
    /**
     * Image of the scheduled download job; it is passed to the builder only when ipToLocationCron
     * is set.
     */
    private static final String CRON_IMAGE = "nevis-ubi-tools:1.4.0";
    private static final String DOWNLOAD_SCRIPT = "download_ip_location.sh";
    /**
     * Kept as text because it is written directly as the management.server.port property;
     * generateK8s parses it to the int 2005 for the port map.
     */
    private static final String MANAGEMENT_PORT = "2005";

    /**
     * Filter that uploadFileToSpoolDir passes every uploaded attachment through on its way to the
     * output file.
     */
    private final ExpressionFilter config = new ExpressionFilter();
    private String suspiciousCountryCodeList;
    private String deviceCookieName;
    private String ipToLocationFileSelector;
    private Attachment ipToLocationMappingFile;
    /**
     * Either the setter value, made absolute against confDirectory, or the location of the
     * uploaded file set by generateIPToLocationMapping; it is written with a "file:" prefix.
     */
    private String ipToLocationPath;
    /**
     * Written unchanged as nevisadapt.ipToLocation.update.cron and, with its first two characters
     * removed, used as the Kubernetes job schedule.
     */
    private String ipToLocationCron;
    private String ipToLocationToken;
    private String ipToLocationStorage;
    /**
     * Used in three places: the cron job mount, the _DOWNLOAD_LOCATION_ placeholder of the
     * download script, and nevisadapt.shared.location.directory on Kubernetes.
     */
    private String storageMountPath;
    private String storageClaimName;
    private String storageSize;
    private String storageClassName;

    private Attachment ipReputationMappingFile;
    private String ipReputationPath;
    private String ipReputationUpdateCron;
    private URL ipReputationUpdateUrl;
    /**
     * A primitive, so it is always written, as "true" or "false", to
     * nevisadapt.ipReputation.custom.
     */
    private boolean ipReputationCustomProperty;


    private String proxyHost;
    private Integer proxyPort;
    private Long maxSessionLifeTime;
    private String jweKey;
    private URL feedbackRedirectUrl;
    private String authSessionManagementUrl;
    private String rmCookieName;

    private boolean deviceSharingEnabled;
    private boolean deviceCookieEnabled;
    private boolean deviceFingerprintEnabled;
    private boolean browserFingerprintEnabled;

    /**
     * The disabled flags and the enabled flags are independent; setProperties writes each one to
     * its own module property as "true" or "false".
     */
    private boolean deviceAnalyzerDisabled;
    private boolean fingerprintAnalyzerDisabled;
    private boolean geoIpAnalyzerDisabled;
    private boolean ipAddressAnalyzerEnabled;
    private boolean geoLocationAnalyzerEnabled;
    private boolean suspiciousCountryEnabled;

    private boolean geoLocationHostnameVerifierEnabled;
    private boolean ipReputationHostnameVerifierEnabled;
    private String privateNetworkFilter;
    private String privateNetworkCountryCode;
    /**
     * Observation windows, written by setProperties through String.valueOf to the matching
     * nevisadapt.observation.*.days properties.
     */
    private Long timeframeDays;
    private Long cleanupPeriodDays;
    private Long untrustedTimeframeDays;

    @Override
    public void completeGeneration() {
        // This overwrites ipToLocationPath with the path of the uploaded file, replacing any value
        // given through setIpToLocationPath, so it runs before nevisadapt.properties is written.
        generateIPToLocationMapping();
        // The base generation runs next. The extra files below are written afterwards, each on
        // its own, and a failure in one is reported as an issue without stopping the others.
        super.completeGeneration();
        generateRolePermissionMapping();
        generateSpringSecurity(SPRING_SECURITY_XML);
        generateLogConfig();
        generateStatusCheckScript();
        // The IP reputation upload does not change ipReputationPath, so writing it after the base
        // generation does not affect nevisadapt.properties.
        generateIPReputationMapping();
        generateRiskScoreMapping();
        // The download script is written on every run, also when no ipToLocationCron is set and no
        // cron job is created.
        generateDownloadScript();
    }

    @Override
    protected String getAdditionalEnvConfiguration() {
        // A JVM system property that activates the Spring profile embedded_container.
        return "-Dspring.profiles.active=embedded_container";
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    protected String getManagementPort() {
        return MANAGEMENT_PORT;
    }

    protected InputStream getEnvConfTemplate() {
        // The template is resolved relative to this class's package on the classpath;
        // getResourceAsStream returns null if it is absent.
        return NevisAdaptGenerator.class.getResourceAsStream("nevisadapt_env.conf");
    }

    @Override
    protected void generateConfiguration() {
        // Owner may read and write, the group may read, others get nothing; onFileChange ties
        // restartCommand to changes of this file.
        Artifact artifact = confDirectory
                .artifact(CONFIG_FILE_NAME)
                .permissions("rw-r-----")
                .owner("nvauser")
                .group("nvbgroup")
                .onFileChange(restartCommand);
        // The values must be set before PropertiesGenerator collects the NevisAdaptProperty group
        // below, or they would be missing from the file.
        setProperties();
        PropertiesGenerator propertiesGenerator = new PropertiesGenerator(aggregator);
        Properties nevisAdaptProperties = propertiesGenerator.generate(at(NEVISADAPT_PROPERTIES_SIG));

        // The driver artifact is only produced when a JDBC driver is configured, and a change to
        // it also triggers restartCommand.
        if (jdbcDriver != null) {
            generateJdbcDriver().onFileChange(restartCommand);
        }

        // Properties.store writes escaped key=value lines after a date comment; an IOException is
        // reported as an issue instead of being thrown, so the other files are still generated.
        try (OutputStream out = artifact.getOutputStream()) {
            nevisAdaptProperties.store(out, null);
        } catch (IOException e) {
            addFileGenerationIssue(e, CONFIG_FILE_NAME);
        }
    }

    @Override
    protected NevisComponent getNevisComponentName() {
        return NevisComponent.NEVIS_ADAPT;
    }

    @Override
    protected Integer getDefaultPort() {
        return KubernetesUtil.ADAPT_DEFAULT_PORT;
    }

    private void generateIPToLocationMapping() {
        // Without an upload, ipToLocationPath keeps whatever setIpToLocationPath produced.
        if (ipToLocationMappingFile == null) {
            return;
        }
        uploadFileToSpoolDir(ipToLocationMappingFile.getFileName(), ipToLocationMappingFile);
        // Example: conf directory /conf and uploaded file ip.csv give /conf/ip.csv, which
        // setProperties turns into nevisadapt.ipToLocationFilePath=file:/conf/ip.csv.
        ipToLocationPath = confDirectory.getPath().resolve(ipToLocationMappingFile.getFileName()).toString();
    }

    @Override
    void generateK8s() {
        // Ports are named so the probes below can refer to "management" instead of a number;
        // "management" maps to 2005.
        Map<String, Integer> ports = new HashMap<>();
        ports.put("rest", getPort());
        ports.put("management", Integer.valueOf(getManagementPort()));
        NevisComponentBuilder builder = new NevisComponentBuilder(patternName);
        // Liveness and readiness probe the management port at /liveness and /health, the endpoints
        // that generateManagementConfigurations exposes; both probes wait 80 seconds, and CPU and
        // memory defaults are given as Kubernetes quantities.
        builder.type(NevisComponent.NEVIS_ADAPT)
                .defaultVersion(getDefaultImageVersion())
                .ports(ports)
                .livenessPath("/liveness")
                .livenessPortName("management")
                .readinessPath("/health")
                .readinessPortName("management")
                .databaseName(databaseName)
                .defaultRequiredDBVersion(getDefaultDBSchemaImageVersion())
                .trustStoreNames(getTrustStoreNames())
                .keyStoreNames(getKeyStoreNames())
                .livenessDelay(80L)
                .readinessDelay(80L)
                .defaultCPULimit("1000m")
                .defaultMemoryLimit("1000Mi")
                .defaultCPURequest("100m")
                .defaultMemoryRequest("700Mi");

        // Example: "0 0 3 * * *" becomes the schedule "0 3 * * *"; an expression shorter than two
        // characters makes substring throw StringIndexOutOfBoundsException.
        if (ipToLocationCron != null) {
            // the schedule drops the first two characters of the configured cron expression
            builder.cronCommand(confDirectory.getPath() + "/" + DOWNLOAD_SCRIPT)
                    .cronImage(CRON_IMAGE)
                    .cronSchedule(ipToLocationCron.substring(2))
                    .storageMountPath(storageMountPath);
        }

        // The claim name is applied on its own, while class and size are applied only as a pair;
        // if either of them is null, neither is set.
        if (storageClaimName != null) {
            builder.storageClaimName(storageClaimName);
        }
        if (storageSize != null && storageClassName != null) {
            builder.storageClassName(storageClassName)
                    .storageSize(storageSize);
        }
        // The finished description goes into the provisioning builder of the current generation
        // run.
        builder.build(Current.provisioningBuilder());
    }

    private void generateIPReputationMapping() {
        // With no upload nothing is written; the path property still comes from
        // setIpReputationPath.
        if (ipReputationMappingFile == null) {
            return;
        }
        uploadFileToSpoolDir(ipReputationMappingFile.getFileName(), ipReputationMappingFile);
    }

    @Override
    protected void generateManagementConfigurations() {
        setProperty("management.server.address", "0.0.0.0");
        setProperty("management.server.port", getManagementPort());
        setProperty("management.endpoints.web.exposure.include", "health,liveness");

    }

    /**
     * Writes into confDirectory with the same owner, group and rw-r----- mode as the config file,
     * but attaches no restart command.
     */
    private void uploadFileToSpoolDir(String filename, Attachment attachment) {
        Artifact artifact = confDirectory
                .artifact(filename)
                .permissions("rw-r-----")
                .owner("nvauser")
                .group("nvbgroup");
        try (OutputStream out = artifact.getOutputStream()) {
            config.translate(attachment.getContent(), out);
        } catch (IOException e) {
            // The failure is reported against the master pattern's id with the file name in the
            // detail, so generation goes on.
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR).source(SourceType.PATTERN, getMasterPattern().getId())
                    .detail("Failed to create " + filename + ": " + e).build();
        }
    }

    private void generateDownloadScript() {
        // The template comes from the classpath next to this class; its placeholders are replaced
        // by the token, the storage mount path and the file selector.
        InputStream in = NevisAdaptGenerator.class.getResourceAsStream(DOWNLOAD_SCRIPT);
        ExpressionFilter scriptFilter = new ExpressionFilter();
        scriptFilter.put("_DOWNLOAD_TOKEN_", ipToLocationToken);
        scriptFilter.put("_DOWNLOAD_LOCATION_", storageMountPath);
        scriptFilter.put("_DATABASE_CODE_", ipToLocationFileSelector);
        // rwxr-xr-x makes the script executable by owner, group and others; the cron job runs it
        // from confDirectory.
        Artifact artifact = confDirectory
                .artifact(DOWNLOAD_SCRIPT)
                .permissions("rwxr-xr-x")
                .owner("nvauser")
                .group("nvbgroup")
                .onFileChange(restartCommand);
        try (OutputStream out = artifact.getOutputStream()) {
            scriptFilter.translate(in, out);
        } catch (IOException e) {
            addFileGenerationIssue(e, DOWNLOAD_SCRIPT);
        }
    }

    private void generateRiskScoreMapping() {
        // No permissions are set here, unlike the other files written by this class.
        Artifact artifact = confDirectory
                .artifact(RISK_SCORE_MAPPING_PROPERTIES_FILE_NAME)
                .owner("nvauser")
                .group("nvbgroup");

        // Collects every entry that setRiskScoreMappingProperty registered under RiskScoreMapping.
        PropertiesGenerator propertiesGenerator = new PropertiesGenerator(aggregator);
        Properties properties = propertiesGenerator.generate(at(RISK_SCORE_MAPPING_PROPERTIES_SIG));
        try (OutputStream out = artifact.getOutputStream()) {
            properties.store(out, null);
        } catch (IOException e) {
            // The detail includes the collected properties as text next to the exception.
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR).source(SourceType.PATTERN, getMasterPattern().getId())
                    .detail("Failed to create " + RISK_SCORE_MAPPING_PROPERTIES_FILE_NAME + " to " + properties + " :" + e).build();
        }
    }

    public void setRiskScoreMappingProperty(String key, String value) {
        // Each call adds a suggested entry to the RiskScoreMapping group; for example ("a", "b")
        // leads to a=b in riskscore-mapping.properties.
        newRequirementBuilder(at(RISK_SCORE_MAPPING_PROPERTIES_SIG, key)).suggest(value);
    }

    @Override
    protected RequirementBuilder getPropertyBuilder(String key) {
        // Scopes each property key under NevisAdaptProperty, the group generateConfiguration
        // collects into nevisadapt.properties.
        return newRequirementBuilder(at(NEVISADAPT_PROPERTIES_SIG, key));
    }

    @SuppressWarnings("squid:S3776")
    private void setProperties() {
        setProperty("nevisadapt.server.URL", serverURL);
        // Store locations get a "file:" prefix; secTokenTrustStorePath is written without one.
        setProperty("nevisadapt.server.trustStore", "file:" + trustStorePath);
        setProperty("nevisadapt.server.trustStorePassword", trustStorePass);

        setProperty("nevisadapt.server.keyStore", "file:" + keyStorePath);
        setProperty("nevisadapt.server.keyStorePassword", keyStorePass);
        setProperty("server.tls.client-auth", clientAuth);
        setProperty("sectoken.trustStore", secTokenTrustStorePath);
        setProperty("sectoken.trustStorePassword", secTokenTrustStorePass);
        // Reads ipToLocationPath after completeGeneration has already replaced it when a file was
        // uploaded.
        setProperty("nevisadapt.ipToLocationFilePath", "file:" + ipToLocationPath);
        setProperty("nevisadapt.ipToLocation.service.class", ipToLocationStorage);
        // Optional update settings are only written when set, so an unset value leaves the key out
        // of the file.
        if (ipToLocationCron != null) {
            setProperty("nevisadapt.ipToLocation.update.cron", ipToLocationCron);
        }
        if (ipToLocationToken != null) {
            setProperty("nevisadapt.ipToLocation.update.token", ipToLocationToken);
        }
        if (ipToLocationFileSelector != null) {
            setProperty("nevisadapt.ipToLocation.update.fileSelector", ipToLocationFileSelector);
        }

        setProperty("nevisadapt.ipReputationFilePath", "file:" + ipReputationPath);
        setProperty("nevisadapt.ipReputation.custom", String.valueOf(ipReputationCustomProperty));
        if (ipReputationUpdateCron != null) {
            setProperty("nevisadapt.ipReputation.update.cron", ipReputationUpdateCron);
        }
        if (ipReputationUpdateUrl != null) {
            setProperty("nevisadapt.ipReputation.update.url", ipReputationUpdateUrl.toString());
        }

        setProperty("nevisadapt.cookie.name", deviceCookieName);
        setProperty("nevisadapt.suspiciousCountryCodeList", suspiciousCountryCodeList);
        // Points at role-to-permission.properties inside confDirectory.
        setProperty("role.to.permission.mapping.file", "file:" + confDirectory.getPath() + "/role-to-permission.properties");
        setProperty("roles.default.technical-user", "ADAPT_TECHNICAL_USER");
        if (proxyHost != null) {
            setProperty("nevisadapt.proxy.host", proxyHost);
        }
        if (proxyPort != null) {
            setProperty("nevisadapt.proxy.port", proxyPort.toString());
        }
        if (maxSessionLifeTime != null) {
            setProperty("nevisadapt.max.session.lifetime", maxSessionLifeTime.toString());
        }
        // Fixed thresholds of 3 for device cookie, fingerprint and geolocation; none of them can
        // be configured through a setter.
        setProperty("nevisadapt.device.cookie.established.threshold", "3");
        setProperty("nevisadapt.fingerprint.established.threshold", "3");
        setProperty("nevisadapt.geolocation.established.threshold", "3");

        // Both conditions are needed: a Kubernetes deployment with a storage mount path; otherwise
        // neither key is written.
        if (kubernetes && storageMountPath != null) {
            setProperty("nevisadapt.kubernetes.deployment", "true");
            setProperty("nevisadapt.shared.location.directory", storageMountPath);
        }
        if (jweKey != null) {
            setProperty("feedback.generation.key", jweKey);
        }
        if(feedbackRedirectUrl != null) {
            setProperty("feedback.redirect.url", feedbackRedirectUrl.toString());
        }
        if (authSessionManagementUrl != null) {
            setProperty("nevisauth.sessionmanagement.host", authSessionManagementUrl);
        }
        if (rmCookieName != null) {
            setProperty("nevisadapt.rememberme.cookie.name", rmCookieName);
        }
        // The remember-me token lifetime is fixed at 30 days.
        setProperty("nevisadapt.rememberme.token.lifetime.days", "30");

        // Primitive flags are always written, defaulting to "false" when their setter was never
        // called.
        setProperty("nevisadapt.module.device.shared", String.valueOf(deviceSharingEnabled));
        setProperty("nevisadapt.module.device.cookie", String.valueOf(deviceCookieEnabled));
        setProperty("nevisadapt.module.fingerprint.device", String.valueOf(deviceFingerprintEnabled));
        setProperty("nevisadapt.module.fingerprint.browser", String.valueOf(browserFingerprintEnabled));

        setProperty("nevisadapt.module.geolocation.suspiciousCountry", String.valueOf(suspiciousCountryEnabled));
        setProperty("nevisadapt.module.geolocation.geoLocation", String.valueOf(geoLocationAnalyzerEnabled));
        setProperty("nevisadapt.module.geolocation.ipAddress", String.valueOf(ipAddressAnalyzerEnabled));

        setProperty("nevisadapt.module.device.cookie.disabled", String.valueOf(deviceAnalyzerDisabled));
        setProperty("nevisadapt.module.fingerprint.disabled", String.valueOf(fingerprintAnalyzerDisabled));
        setProperty("nevisadapt.module.geolocation.disabled", String.valueOf(geoIpAnalyzerDisabled));

        // These three keys are written unconditionally, with String.valueOf converting the Long
        // values.
        setProperty("nevisadapt.observation.timeframe.days", String.valueOf(timeframeDays));
        setProperty("nevisadapt.observation.cleanup.period.days", String.valueOf(cleanupPeriodDays));
        setProperty("nevisadapt.observation.untrusted.timeframe.days", String.valueOf(untrustedTimeframeDays));
        if (privateNetworkFilter != null) {
            setProperty("nevisadapt.ipReputation.service.privateNetworkFilter", privateNetworkFilter);
        }
        if (privateNetworkCountryCode != null) {
            setProperty("nevisadapt.ipReputation.service.privateNetworkCountryCode", privateNetworkCountryCode);
        }

        setProperty("nevisadapt.ipToLocation.verifyhostname", String.valueOf(geoLocationHostnameVerifierEnabled));
        setProperty("nevisadapt.ipReputation.verifyhostname", String.valueOf(ipReputationHostnameVerifierEnabled));

        // Runs last so the management keys end up in the same NevisAdaptProperty group as
        // everything above.
        generateManagementConfigurations();
    }

    public void setSuspiciousCountryCodeList(String suspiciousCountryCodeList) {
        this.suspiciousCountryCodeList = suspiciousCountryCodeList;
    }

    public void setDeviceCookieName(String deviceCookieName) {
        this.deviceCookieName = deviceCookieName;
    }

    @Override
    public String getComponentName() {
        return COMPONENT_NAME;
    }

    public void setIpToLocationMappingFile(Attachment ipToLocationMappingFile) {
        this.ipToLocationMappingFile = ipToLocationMappingFile;
    }

    public void setIpToLocationPath(String path) {
        // Relative paths are resolved against confDirectory, so confDirectory must be set first;
        // for example "ip.csv" becomes /conf/ip.csv, while "/data/ip.csv" and null are kept as
        // they are.
        if (path != null && !path.startsWith("/")) {
            ipToLocationPath = confDirectory.getPath().resolve(path).toString();
        } else {
            ipToLocationPath = path;
        }
    }

    public void setIpToLocationCron(String ipToLocationCron) {
        this.ipToLocationCron = ipToLocationCron;
    }

    public void setIpToLocationToken(String ipToLocationToken) {
        this.ipToLocationToken = ipToLocationToken;
    }

    public void setIpToLocationFileSelector(String ipToLocationFileSelector) {
        this.ipToLocationFileSelector = ipToLocationFileSelector;
    }

    public void setIpToLocationStorage(String ipToLocationStorage) {
        this.ipToLocationStorage = ipToLocationStorage;
    }

    public void setIpReputationMappingFile(Attachment ipReputationMappingFile) {
        this.ipReputationMappingFile = ipReputationMappingFile;
    }

    public void setIpReputationPath(String path) {
        // Same resolution as setIpToLocationPath: "rep.csv" becomes /conf/rep.csv, while absolute
        // paths and null are stored unchanged.
        if (path != null && !path.startsWith("/")) {
            ipReputationPath = confDirectory.getPath().resolve(path).toString();
        } else {
            ipReputationPath = path;
        }
    }

    public void setIpReputationUpdateCron(String ipReputationUpdateCron) {
        this.ipReputationUpdateCron = ipReputationUpdateCron;
    }

    public void setIpReputationUpdateUrl(URL ipReputationUpdateUrl) {
        this.ipReputationUpdateUrl = ipReputationUpdateUrl;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public void setProxyPort(Integer proxyPort) {
        this.proxyPort = proxyPort;
    }

    /**
     * Written as nevisadapt.max.session.lifetime only when non-null.
     */
    public void setMaxSessionLifetime(Long maxSessionLifetime) {
        this.maxSessionLifeTime = maxSessionLifetime;
    }

    /**
     * Also feeds the Kubernetes cron mount and the download script placeholder, not just the
     * properties.
     */
    public void setStorageMountPath(String storageMountPath) {
        this.storageMountPath = storageMountPath;
    }

    public void setStorageClaimName(String storageClaimName) {
        this.storageClaimName = storageClaimName;
    }

    public void setStorageSize(String storageSize) {
        this.storageSize = storageSize;
    }

    public void setStorageClassName(String storageClassName) {
        this.storageClassName = storageClassName;
    }

    public void setJweKey(String jweKey) {
        this.jweKey = jweKey;
    }


    public void setFeedbackRedirectUrl(URL feedbackRedirectUrl) {
        this.feedbackRedirectUrl = feedbackRedirectUrl;
    }

    public void setAuthSessionManagementUrl(String authSessionManagementUrl) {
        this.authSessionManagementUrl = authSessionManagementUrl;
    }

    public void setRmCookieName(String rmCookieName) {
        this.rmCookieName = rmCookieName;
    }

    /**
     * Returns the same component as getNevisComponentName.
     */
    public NevisComponent getNevisComponent() {
        return NevisComponent.NEVIS_ADAPT;
    }


    public void setIpReputationCustomProperty(boolean ipReputationCustomProperty) {
        this.ipReputationCustomProperty = ipReputationCustomProperty;
    }

    public boolean isIpReputationCustomProperty() {
        return ipReputationCustomProperty;
    }

    public String getPrivateNetworkFilter() {
        return privateNetworkFilter;
    }

    public void setPrivateNetworkFilter(String privateNetworkFilter) {
        this.privateNetworkFilter = privateNetworkFilter;
    }

    public String getPrivateNetworkCountryCode() {
        return privateNetworkCountryCode;
    }

    public void setPrivateNetworkCountryCode(String privateNetworkCountryCode) {
        this.privateNetworkCountryCode = privateNetworkCountryCode;
    }

    public void setDeviceSharingEnabled(boolean deviceSharingEnabled) {
        this.deviceSharingEnabled = deviceSharingEnabled;
    }

    public void setDeviceCookieEnabled(boolean deviceCookieEnabled) {
        this.deviceCookieEnabled = deviceCookieEnabled;
    }

    public void setDeviceFingerprintEnabled(boolean deviceFingerprintEnabled) {
        this.deviceFingerprintEnabled = deviceFingerprintEnabled;
    }

    public void setBrowserFingerprintEnabled(boolean browserFingerprintEnabled) {
        this.browserFingerprintEnabled = browserFingerprintEnabled;
    }

    public void setDeviceAnalyzerDisabled(boolean deviceAnalyzerDisabled) {
        this.deviceAnalyzerDisabled = deviceAnalyzerDisabled;
    }

    public void setGeoIpAnalyzerDisabled(boolean geoIpAnalyzerDisabled) {
        this.geoIpAnalyzerDisabled = geoIpAnalyzerDisabled;
    }

    public void setIpAddressAnalyzerEnabled(boolean ipAddressAnalyzerEnabled) {
        this.ipAddressAnalyzerEnabled = ipAddressAnalyzerEnabled;
    }

    public void setGeoLocationAnalyzerEnabled(boolean geoLocationAnalyzerEnabled) {
        this.geoLocationAnalyzerEnabled = geoLocationAnalyzerEnabled;
    }

    public boolean isSuspiciousCountryEnabled() {
        return suspiciousCountryEnabled;
    }

    public void setSuspiciousCountryEnabled(boolean suspiciousCountryEnabled) {
        this.suspiciousCountryEnabled = suspiciousCountryEnabled;
    }

    public boolean isGeoLocationHostnameVerifierEnabled() {
        return geoLocationHostnameVerifierEnabled;
    }

    public void setGeoLocationHostnameVerifierEnabled(boolean geoLocationHostnameVerifierEnabled) {
        this.geoLocationHostnameVerifierEnabled = geoLocationHostnameVerifierEnabled;
    }

    public boolean isIpReputationHostnameVerifierEnabled() {
        return ipReputationHostnameVerifierEnabled;
    }

    public void setIpReputationHostnameVerifierEnabled(boolean ipReputationHostnameVerifierEnabled) {
        this.ipReputationHostnameVerifierEnabled = ipReputationHostnameVerifierEnabled;
    }


    /**
     * Written as nevisadapt.module.fingerprint.disabled, separately from the device and browser
     * fingerprint enabled flags.
     */
    public void setFingerprintAnalyzerDisabled(boolean fingerprintAnalyzerDisabled) {
        this.fingerprintAnalyzerDisabled = fingerprintAnalyzerDisabled;

    }

    /**
     * Same value that setProperties writes to nevisadapt.observation.timeframe.days.
     */
    public Long getTimeframeDays() {
        return timeframeDays;
    }

    public void setTimeframeDays(Long timeframeDays) {
        this.timeframeDays = timeframeDays;
    }

    public Long getCleanupPeriodDays() {
        return cleanupPeriodDays;
    }

    public void setCleanupPeriodDays(Long cleanupPeriodDays) {
        this.cleanupPeriodDays = cleanupPeriodDays;
    }

    public Long getUntrustedTimeframeDays() {
        return untrustedTimeframeDays;
    }

    /**
     * Feeds nevisadapt.observation.untrusted.timeframe.days, which is written on every run.
     */
    public void setUntrustedTimeframeDays(Long untrustedTimeframeDays) {
        this.untrustedTimeframeDays = untrustedTimeframeDays;
    }

}
