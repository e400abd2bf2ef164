package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.Utils;
import ch.nevis.admin.v4.jaxb.web.FilterClass;
import ch.nevis.admin.v4.jaxb.web.FilterName;
import ch.nevis.admin.v4.jaxb.web.InitParam;
import ch.nevis.admin.v4.jaxb.web.ParamName;
import ch.nevis.admin.v4.jaxb.web.ParamValue;
import ch.nevis.admin.v4.jaxb.web.ServletClass;
import ch.nevis.admin.v4.jaxb.web.ServletName;
import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.ExpressionFilter;
import ch.nevis.admin.v4.plugin.base.generation.generator.InitParamHolder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.property.TextProperty;
import ch.nevis.admin.v4.plugin.base.generation.util.SessionDefaults;
import ch.nevis.admin.v4.plugin.base.generation.util.XMLHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

/**
 * Builder for Host requirement model.
 * <p>
 * Local and global definitions are created automatically, when calling
 * methods on the builder.
 */
public class HostGenerationContext extends BaseBuilder {

	private static final Logger LOG = ServiceProvider.get(LogService.class)
		.getLogger(HostGenerationContext.class);

	static final String HOST = "Host";
	static final String NAVAJO_CONTEXT = "Context";
	static final String CONTEXT_PARAM = "ContextParam";
	static final String LISTENER = "Listener";
	static final String USE_CORE_RULE_SET = "CRS";
	static final String CORE_RULE_SET_VERSION = "3.3.5";
	static final String MIME_MAPPING = "MimeMapping";

	private final Signature hostSignature;

	private final String hostKey;
	private final Path hostDir;
	private final Directory hostDirectory;
	private final Directory hostWebDirectory;
	private final CommandInstruction restart;
	private String sessionServletName;
	private String sessionResourceMapping;
	private Boolean urlEncoding;
	/**
	 * Starts from the session default. setInitialSessionTimeout(null) makes the unauthentic
	 * session filter fail.
	 */
	private Long initialSessionTimeout = SessionDefaults.INITIAL_SESSION_TIMEOUT;
	private boolean shouldGenerateModQoSServerConfig;
	private RestartPolicy restartPolicy;

	HostGenerationContext(
		final RequirementsAggregator aggregator,
		final Path hostDir,
		final String hostKey,
		final CommandInstruction restart) {
		super(aggregator);
		this.hostKey = hostKey;
		hostSignature = Signature.of(HOST, hostKey);
		this.hostDir = hostDir;
		hostDirectory = Current.provisioningBuilder().directory(hostDir);
		// Points to the same WEB-INF directory that addHostConfig("/WEB-INF/...") writes into.
		hostWebDirectory = hostDirectory.directory("WEB-INF");
		this.restart = restart;
	}

	public void setSessionServletName(String sessionServletName) {
		this.sessionServletName = sessionServletName;
	}

	public RequirementBuilder withKubernetesDatabase() {
		return newRequirementBuilder(hostSignature.at("k8sDB"));
	}

	public RequirementBuilder withContextSetting(String key) {
		return newRequirementBuilder(hostSignature.at("Context", key));
	}

	public String getHostKey() {
		return hostKey;
	}

	public Path getHostDir() {
		return hostDir;
	}

	public Directory getHostDirectory() {
		return hostDirectory;
	}

	public Directory getHostWebDirectory() {
		return hostWebDirectory;
	}

	public void setURLEncoding(Boolean urlEncoding) {
		this.urlEncoding = urlEncoding;
	}

	/**
	 * Allows to set the initial session timeout, from which filters (or
	 * servlets) will infer the maximum inactive interval.
	 */
	public void setInitialSessionTimeout(final Long initialSessionTimeout) {
		this.initialSessionTimeout = initialSessionTimeout;
	}

	/**
	 * Return the default session servlet name defined in the corresponding host
	 * (i.e. {@code LocalSessionStoreServlet})
	 *
	 * @return default session servlet
	 */
	public String getSessionServletName() {
		// The first call with no name set registers the default servlet as a side effect. That
		// call also stores the name, so later calls return it without adding the servlet again.
		// Set sessionResourceMapping before this first call, or no servlet mapping is created.
		if (sessionServletName == null) {
			final String servletName = "LocalSessionStoreServlet";
			getDefaultSessionManagementServlet(servletName);
			return servletName;
		}
		return sessionServletName;
	}

	public void setSessionResourceMapping(String sessionResourceMapping) {
		this.sessionResourceMapping = sessionResourceMapping;
	}

	/**
	 * Creates an (unauthentic) session management filter builder.
	 *
	 * @param filterName
	 *            session management filter name
	 * @return session management filter
	 */
	public Filter addSessionManagementFilterBase(String filterName) {
		final Filter filter = addFilter(filterName);
		filter.withClass("ch::nevis::nevisproxy::filter::session::SessionManagementFilter");
		filter.withPurpose(FilterPurpose.SESSION_TRACKING);

		final String servletName = getSessionServletName();
		filter.addInitParam("Servlet").mustBe(servletName);
		return filter;
	}

	public void addCookieSettings(final Filter filter, String cookieName) {
		filter.addInitParam("Identification").mustBe("COOKIE");
		filter.addInitParam("Cookie.Name").mustBe(cookieName);
		// The session cookie is always marked Secure, so it is only sent over HTTPS.
		filter.addInitParam("Cookie.Secure").mustBe(true);
	}

	/**
	 * Creates an unauthentic session management filter builder initialized for
	 * the given host.
	 *
	 * @param name
	 *            unique session management filter name
	 * @return session management filter
	 */
	public Filter getCookieSessionManagementFilterUnauthentic(final String name) {
		Objects.requireNonNull(name);
		final String sanitizedName = Utils.sanitize(name);
		final String filterName = "SessionHandler_" + sanitizedName;

		final Filter filter = addSessionManagementFilterBase(filterName);
		final String cookieName = "Session_" + sanitizedName;
		addCookieSettings(filter, cookieName);

		// Upper bounds, so a stricter value from elsewhere still applies.
		filter.addInitParam("MaxInactiveInterval").atMost(initialSessionTimeout);
		filter.addInitParam("MaxLifetime").atMost(SessionDefaults.MAX_SESSION_LIFETIME);
		// Capped at 120 seconds. A timeout of 60 gives 60, and a timeout of 1800 gives 120. A null
		// initialSessionTimeout fails at longValue().
		filter.addInitParam("UpdateTimeStampMinInterval").suggest(Math.min(SessionDefaults.MIN_TIMESTAMP_INTERVAL, initialSessionTimeout.longValue()));

		return filter;
	}

	/**
	 * Adds a new default session servlet.
	 *
	 * @param servletName
	 *            servlet name
	 * @return servlet
	 */
	public Servlet getDefaultSessionManagementServlet(String servletName) {
		final Servlet servlet = addServlet(servletName);
		servlet.withClass("ch::nevis::nevisproxy::servlet::cache::local::LocalSessionStoreServlet");
		servlet.addInitParam("MaxInactiveInterval").suggest(SessionDefaults.INITIAL_SESSION_TIMEOUT);
		servlet.addInitParam("MaxLifetime").suggest(SessionDefaults.MAX_SESSION_LIFETIME);
		// Only suggested, so a value set elsewhere on this servlet takes precedence.
		servlet.addInitParam("MemorySize").suggest(512000000);

		// Storing the name here is what stops getSessionServletName from registering the default
		// servlet a second time.
		setSessionServletName(servletName);

		if (sessionResourceMapping != null) {
			addServletMapping(sessionResourceMapping).withServlet().mustBe(servletName);
		}
		return servlet;
	}

	/**
	 * Creates a filter which disables the REST API for session storage, if the
	 * request is not a DELETE.
	 *
	 * @return session store protection filter
	 */
	public Filter addSessionStoreProtectionFilter() {
		final Filter filter = addFilter("REST_Protection_LuaFilter");
		filter.withClass("ch::nevis::isiweb4::filter::lua::LuaFilter");
		filter.addInitParam("Script.InputHeaderFunctionName").mustBe("inputHeader");
		filter.addInitParam("Script.OutputFunctionName").mustBe("output");
		// Requests other than DELETE get 403. On a 200 response, Content-Type is removed and body
		// chunks are dropped by returning nil. Other statuses pass their body through unchanged.
		final String script = "    function inputHeader(req, res)\n"
			+ "       if req:getMethod() ~= \"DELETE\" then\n"
			+ "          res:send(403)\n"
			+ "       end\n"
			+ "    end\n"
			+ "    function output(req, res, chunk)\n"
			+ "       if res:getStatus() == 200 then\n"
			+ "          res:removeHeader(\"Content-Type\")\n"
			+ "          return nil\n"
			+ "       end\n"
			+ "       return chunk\n"
			+ "    end\n";
		filter.addInitParam("Script").mustBe(script);
		return filter;
	}

	/**
	 * Creates an error filter to handle error codes
	 *
	 * @return an error build instance.
	 */
	public Filter addErrorFilter(String name) {
		final String filterName = "ErrorHandler_" + Utils.sanitize(name);

		final Filter filter = addFilter(filterName);
		filter.withClass("ch::nevis::isiweb4::filter::error::ErrorFilter");
		filter.withPurpose(FilterPurpose.ERROR_HANDLING);

		final RequirementBuilder rb = filter.addInitParam("PlaceHolders");

		// Entries are added as newline-separated items, so other contributions to PlaceHolders are
		// kept.
		rb.mustContain("\n", "TRANSFER_ID:TRANSFER_ID");
		rb.mustContain("\n", "TIMESTAMP:TIMESTAMP");

		return filter;
	}

	/**
	 * Adds an error filter with the specified status codes.
	 * 
	 * @param codes
	 *            HTTP status codes
	 */
	public void generateErrorFilter(final Iterable<String> codes) {
		final Filter filter = addErrorFilter("Default");
		final RequirementBuilder param = filter.addInitParam("StatusCode");

		for (final String code : codes) {
			final String headerAction = getHeaderAction(code);
			// Each code adds one line such as
			// "500:Hosting_Default:/errorpages/500.html:reset-header:keep-status-code". The page
			// is served by the Hosting_Default servlet.
			param.mustContain("\n", code + ":Hosting_Default:/errorpages/" + code + ".html:" + headerAction
				+ ":keep-status-code");
		}

		// Mapped to all paths in the START phase.
		filter.addMapping("/*", FilterPhase.START);
	}

	/**
	 * Only 404 and 502 keep the original response headers; every other code resets them.
	 */
	private static String getHeaderAction(final String code) {
		return "404".equals(code) || "502".equals(code)
			? "keep-header"
			: "reset-header";
	}

	private HostDirectory addHostedDirectory(String name) {
		return new HostDirectory(aggregator, name, hostSignature);
	}

	/**
	 * Adds a filter entry with the given name.
	 *
	 * @param name
	 *            filter name
	 * @return filter builder
	 */
	public Filter addFilter(String name) {
		return new Filter(aggregator, name, hostSignature);
	}

	public Filter noFilter(final FilterPurpose purpose) {
		// A placeholder filter named after its purpose, for example "__Dummy_" followed by the
		// purpose name. It records that a purpose is deliberately left without a real filter.
		return new Filter(aggregator, "__Dummy_" + purpose, hostSignature).withPurpose(purpose);
	}

	/**
	 * Adds a servlet entry with the given name.
	 *
	 * @param name
	 *            servlet name
	 * @return servlet builder
	 */
	public Servlet addServlet(String name) {
		return new Servlet(aggregator, name, hostSignature);
	}

	/**
	 * Adds a servlet mapping with the given mapping path.
	 *
	 * @param mapping
	 *            mapping path
	 * @return servlet mapping builder
	 */
	public ServletMapping addServletMapping(String mapping) {
		final ServletMapping servletMapping = new ServletMapping(aggregator, mapping, hostSignature);
		servletMapping.withUrlPattern(mapping);
		return servletMapping;
	}

	/**
	 * Triggers the use of OWASP Core rule set
	 *
	 * @return requirement builder
	 */
	private RequirementBuilder useCoreRuleSet() {
		return newRequirementBuilder(hostSignature.at(USE_CORE_RULE_SET));
	}

	/**
	 * Changes Core rule set version
	 *
	 * @return requirement builder
	 */
	private RequirementBuilder coreRuleSetVersion() {
		// The version constant also serves as the signature key, so changing CORE_RULE_SET_VERSION
		// changes the key as well as the suggested value.
		return newRequirementBuilder(hostSignature.at(CORE_RULE_SET_VERSION));
	}

	public RequirementBuilder addContextParam(String name) {
		return newRequirementBuilder(hostSignature.at(CONTEXT_PARAM, name));
	}

	public RequirementBuilder addListenerClass(String className) {
		// The class name is part of the requirement key; the value is fixed.
		return newRequirementBuilder(hostSignature.at(LISTENER, className)).mustBe("");
	}

	public RequirementBuilder addMimeTypeMapping(String extension) {
		return newRequirementBuilder(hostSignature.at(MIME_MAPPING, extension));
	}

	public CommandInstruction getRestartCommand() {
		return restart;
	}

	/**
	 * Paths are expected as "/dir/.../file" with a leading slash, so parts[0] is empty. A length
	 * of 2 means a file at the host root, for example "/x.conf". "/WEB-INF/security_a.conf" splits
	 * into ["", "WEB-INF", "security_a.conf"]. Only the first directory level is set to delete
	 * unknown files; deeper levels are not.
	 */
	public Artifact addHostConfig(final String path) {
		final String[] parts = path.split("/");
		if (parts.length == 2) {
			final String file = parts[1];
			return hostDirectory.artifact(file);
		}

		String dir = parts[1];
		Directory directory = hostDirectory.directory(dir).deleteUnknownFiles(true);
		for (int i = 2; i < parts.length - 1; i++) {
			dir = parts[i];
			LOG.debug("creating sub-directory {} for path {}", dir, path);
			directory = directory.directory(dir);
		}
		final String file = parts[parts.length - 1];
		return directory.artifact(file);
	}

	/**
	 * Same path rules as addHostConfig, but each level is also registered as a hosted directory or
	 * file requirement. When a restart command exists, every directory level triggers it when a
	 * file is deleted. A root-level file gets no such hook.
	 */
	public Artifact addHostedResource(final String path) {
		final String[] parts = path.split("/");
		if (parts.length == 2) {
			final String file = parts[1];
			LOG.debug("adding root resource '{}' for path '{}'", file, path);
			new HostFile(aggregator, file, hostSignature);
			return hostDirectory.artifact(file);
		}

		String dir = parts[1];
		LOG.debug("adding managed parent directory '{}' for path '{}'", dir, path);
		HostDirectory hostedDirectory = addHostedDirectory(dir);
		Directory directory = hostDirectory.directory(dir).deleteUnknownFiles(true);
		if (restart != null) {
			directory.onFileDelete(restart);
		}
		for (int i = 2; i < parts.length - 1; i++) {
			dir = parts[i];
			LOG.debug("creating sub-directory {} for path {}", dir, path);
			hostedDirectory = hostedDirectory.addHostedDirectory(dir);
			directory = directory.directory(dir);
			if (restart != null) {
				directory.onFileDelete(restart);
			}
		}

		final String file = parts[parts.length - 1];
		LOG.debug("creating nested resource {} for path {}", file, path);
		hostedDirectory.addHostedFile(file);
		return directory.artifact(file);
	}

	public Servlet getDefaultServlet() {
		final Servlet servlet = addServlet("Hosting_Default");
		servlet.withClass("ch::nevis::isiweb4::servlet::defaults::DefaultServlet");
		return servlet;
	}

	public Servlet addDefaultServlet(final String mappingPath) {
		final Servlet servlet = getDefaultServlet();
		addServletMapping(mappingPath).withServlet().mustBe(servlet.getName());
		return servlet;
	}

	public void addCustomRuleSet(final NevisProxyGenerator generator, final InputStream is) {
		// A custom rule set switches the bundled core rule set off with a hard requirement.
		useCoreRuleSet().mustBe(false);
		final Directory hostBase = getHostDirectory();
		generator.unzipRuleSet(is, hostBase, restart);
	}

	public void setCRSVersion(final String version) {
		coreRuleSetVersion().mustBe(version);
	}

	/**
	 * Adds the ModSecurity filter and generation of the security.conf file
	 *
	 * @param patternName
	 *            The host name or a sub host name
	 * @param paranoiaLevel
	 *            The paranoia level
	 * @param whitelistRules
	 *            The rule IDs included in the included_rules variable (whitelist)
	 * @param exceptionRules
	 *            The rule IDs included in the rule_exceptions variable
	 * @param secRuleEngine
	 *            The security engine level (Off, DetectionOnly, On)
	 *
	 * @return the ModSecurity filter
	 */
	public Filter getModSecurityFilter(
		final String patternName,
		final int paranoiaLevel,
		final String whitelistRules,
		final String exceptionRules,
		final String secRuleEngine) {
		Objects.requireNonNull(patternName);
		Objects.requireNonNull(whitelistRules);
		Objects.requireNonNull(exceptionRules);
		Objects.requireNonNull(secRuleEngine);
		// Only suggested, so a hard requirement elsewhere wins. addCustomRuleSet uses
		// mustBe(false).
		useCoreRuleSet().suggest(true);
		coreRuleSetVersion().suggest(CORE_RULE_SET_VERSION);

		final String sanitizedName = Utils.sanitize(patternName);
		final Filter filter = addFilter("ModSecurity_" + sanitizedName);
		filter.withClass("ch::nevis::nevisproxy::filter::modsecurity::ModsecurityFilter");
		filter.withPurpose(FilterPurpose.MOD_SECURITY);

		// The file name is lower-cased from the sanitized name, so "MyHost" gives
		// "/WEB-INF/security_myhost.conf". Two pattern names that differ only in case end up with
		// the same file.
		final String fileName = "security_" + sanitizedName.toLowerCase() + ".conf";
		final Artifact artifact = addHostConfig("/WEB-INF/" + fileName);
		final String configFilePath = artifact.getPath().toString();
		filter.addInitParam("ConfigFile").mustBe(configFilePath);

		// Clears existing content so the rendered template replaces it instead of being appended.
		artifact.resetContent();
		final ExpressionFilter renderer = new ExpressionFilter();
		final String hostDirPath = getHostDir().toString();
		renderer.put("host_dir", hostDirPath);
		renderer.put("paranoia_level", String.valueOf(paranoiaLevel));
		renderer.put("rules_whitelist", whitelistRules);
		renderer.put("rules_exceptions", exceptionRules);
		renderer.put("sec_rule_engine", "SecRuleEngine " + secRuleEngine);
		// Resolved relative to this class's package on the classpath.
		final InputStream is = HostGenerationContext.class.getResourceAsStream("security.conf");

		// a change of the configuration file triggers a restart, unless the restart
		// policy has been set lazy
		final OutputStream os;
		// An unset policy (null) is not LAZY, so by default a content change triggers the restart
		// command.
		if (restartPolicy == RestartPolicy.LAZY) {
			os = artifact.getOutputStream();
		} else {
			os = artifact.onFileChange(restart).getOutputStream();
		}

		// A template rendering failure is recorded as an issue and the filter is still returned.
		try {
			renderer.translate(is, os);
		} catch (final IOException e) {
			Current.issueRegistry()
				.addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
				.detail("unable to generate application specific configuration file for ModSecurity")
				.build();
		}

		return filter;
	}

	public Boolean getURLEncoding() {
		return this.urlEncoding;
	}

	private static void errorMissingElement(final String importElement, final String missingElement,
		final String sourceProperty) {
		// Reported as a property validation error on the source property; the callers then skip
		// the element.
		Current.issueRegistry()
			.addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
			.detail("unable to import " + importElement + ": missing " + missingElement)
			.source(SourceType.PROPERTY, sourceProperty)
			.build();
	}

	/**
	 * Creates a servlet entry from the given JAXB model object.
	 * <p>
	 * In case a syntactical error occurred in the source property, this method will
	 * return {@code null} and add appropriate issues to the registry.
	 *
	 * @param xmlServlet
	 *            servlet model object
	 * @return servlet builder statement or {@code null}, if an error occurred
	 */
	public Servlet importServlet(
		final ch.nevis.admin.v4.jaxb.web.Servlet xmlServlet,
		final TextProperty sourceProperty,
		final String sourcePropertyName) {
		final ServletName servletName = xmlServlet.getServletName();
		if (servletName == null) {
			errorMissingElement("servlet", "servlet-name", sourcePropertyName);
			return null;
		}
		final Servlet servlet = addServlet(servletName.getvalue());

		final List<Object> servletClasses = xmlServlet.getServletClassOrJspFile();
		if (servletClasses == null || servletClasses.isEmpty()) {
			// config gets deleted; hence there shouldn't be any attributes defined
			servlet.forceCancel();
		} else {
			// Only the first entry is read, and it is handled as a servlet class.
			final ServletClass servletClass = (ServletClass) servletClasses.get(0);
			servlet.withClass(servletClass.getvalue())
				.fromProperty(sourcePropertyName);
		}

		// create non-controlled init-param; scan source text as some parameters might
		// already be controlled by the property
		final String sourcePropertyValue = sourceProperty.getValue();
		for (final InitParam xmlInitParam : xmlServlet.getInitParam()) {
			addInitParam(xmlInitParam, servlet, sourcePropertyValue, sourcePropertyName);
		}

		return servlet;
	}

	/**
	 * Creates a filter entry from the given JAXB model object.
	 * <p>
	 * In case a syntactical error occurred in the source property, this method will
	 * return {@code null} and add appropriate issues to the registry.
	 *
	 * @param xmlFilter
	 *            filter JAXB model object
	 * @return filter builder statement or {@code null}, if an error occurred
	 */
	public Filter importFilter(
		final ch.nevis.admin.v4.jaxb.web.Filter xmlFilter,
		final TextProperty sourceProperty,
		final String sourcePropertyName) {
		final FilterName filterName = xmlFilter.getFilterName();
		if (filterName == null) {
			errorMissingElement("filter", "filter-name", sourcePropertyName);
			return null;
		}
		final Filter filter = addFilter(filterName.getvalue());

		final FilterClass filterClass = xmlFilter.getFilterClass();
		// A missing filter-class cancels the whole filter entry.
		if (filterClass == null) {
			// config gets deleted; hence there shouldn't be any attributes defined
			filter.forceCancel();
		} else {
			filter.withClass(filterClass.getvalue())
				.fromProperty(sourcePropertyName);
		}

		final String filterLib = xmlFilter.getFilterLib();
		if (filterLib != null) {
			filter.withLib(filterLib);
		}

		// create non-controlled init-param; scan source text as some parameters might
		// already be controlled by the property
		final String sourcePropertyValue = sourceProperty.getValue();
		for (final InitParam xmlInitParam : xmlFilter.getInitParam()) {
			addInitParam(xmlInitParam, filter, sourcePropertyValue, sourcePropertyName);
		}

		return filter;
	}

	private static void addInitParam(
		final InitParam xmlInitParam,
		final InitParamHolder parentBuilder,
		final String sourcePropertyValue,
		final String sourcePropertyName) {
		Objects.requireNonNull(xmlInitParam);
		final ParamName xmlParamName = xmlInitParam.getParamName();
		if (xmlParamName == null) {
			errorMissingElement("init-param", "param-name", sourcePropertyName);
			return;
		}
		final String paramName = xmlParamName.getvalue();
		final RequirementBuilder builder = parentBuilder.addInitParam(paramName);
		final ParamValue paramValue = xmlInitParam.getParamValue();
		// A param-value element that is present but empty in the model cancels the parameter
		// instead of setting it.
		if (paramValue == null) {
			// config gets deleted; hence there shouldn't be any attributes defined
			builder.forceCancel();
			return;
		}
		final String value = paramValue.getvalue();
		// A param-value element without text fails here rather than being treated as empty.
		Objects.requireNonNull(value);
		final String sanitizedValue = value.trim();

		// When the property text uses a multi-value expression for this parameter, each non-blank
		// line becomes its own entry. Otherwise the whole value is forced as a single normalized
		// block.
		if (XMLHelper.containsMultiValueServiceExpression(sourcePropertyValue, paramName)) {
			for (final String line : sanitizedValue.split("\n")) {
				final String sanitizedLine = line.trim();
				if (!sanitizedLine.isEmpty()) {
					builder.mustContain("\n", sanitizedLine).fromProperty(sourcePropertyName);
				}
			}
		} else {
			builder.forceBe(prettyPrint(sanitizedValue)).fromProperty(sourcePropertyName);
		}
	}

	/**
	 * Trims every line, drops blank lines and joins the rest with "\n" without a trailing newline.
	 * For example, "  a \n\n b " becomes "a\nb", and blank-only input becomes "".
	 */
	private static String prettyPrint(final String sanitizedValue) {
		final StringBuilder sb = new StringBuilder();

		for (final String line : sanitizedValue.split("\n")) {
			final String sanitizedLine = line.trim();
			if (!sanitizedLine.isEmpty()) {
				sb.append(sanitizedLine).append("\n");
			}
		}

		final String value = sb.toString();
		if (value.endsWith("\n")) {
			return value.substring(0, sb.length() - 1);
		}
		return value;
	}

	public boolean isShouldGenerateModQoSServerConfig() {
		return shouldGenerateModQoSServerConfig;
	}

	public void setShouldGenerateModQoSServerConfig(boolean shouldGenerateModQoSServerConfig) {
		this.shouldGenerateModQoSServerConfig = shouldGenerateModQoSServerConfig;
	}

	public void setRestartPolicy(final RestartPolicy policy) {
		this.restartPolicy = policy;
	}
}
