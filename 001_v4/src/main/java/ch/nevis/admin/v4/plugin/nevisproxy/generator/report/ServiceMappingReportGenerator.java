/*
 * Turns a generated web.xml object into a report mapping with the host name and one service entry
 * per reportable servlet mapping. report first indexes the servlets by name and caches each
 * filter-mapping, then walks the servlet mappings. Each entry gets its path, owning pattern and
 * realm, the filters covering it, and backend URLs. The URLs are read from connector servlets,
 * either directly or through the servlets named in a mapping servlet's ServletRules. Owning
 * patterns come from the authorship tracker's author strings, resolved to pattern IDs and looked
 * up in the current configuration project.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator.report;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.core.api.project.PatternHolder;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.jaxb.web.FilterMapping;
import ch.nevis.admin.v4.jaxb.web.InitParam;
import ch.nevis.admin.v4.jaxb.web.Servlet;
import ch.nevis.admin.v4.jaxb.web.ServletClass;
import ch.nevis.admin.v4.jaxb.web.ServletMapping;
import ch.nevis.admin.v4.jaxb.web.ServletName;
import ch.nevis.admin.v4.jaxb.web.UrlPattern;
import ch.nevis.admin.v4.jaxb.web.WebApp;
import ch.nevis.admin.v4.plugin.base.generation.generator.AuthorshipTracker;
import ch.nevis.admin.v4.plugin.base.generation.util.DeploymentHosts;
import ch.nevis.admin.v4.plugin.base.generation.util.PluginRuntimeException;
import ch.nevis.admin.v4.plugin.nevisproxy.util.HostUtil;
import ch.nevis.admin.v4.plugin.nevisproxy.util.PathMappingUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Generates nevisProxy service mapping report from generated web.xml object.
 */
public class ServiceMappingReportGenerator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(ServiceMappingReportGenerator.class);

    /**
     * Servlet classes are recognised by these suffixes with endsWith, so any prefix before the
     * '::' is accepted.
     */
    private static final String HTTPS_CONNECTOR_SERVLET = "::HttpsConnectorServlet";
    private static final String HTTP_CONNECTOR_SERVLET = "::HttpConnectorServlet";
    private static final String SERVLET_MAPPING_SERVLET = "::ServletMappingServlet";


    private final AuthorshipTracker authors;
    /**
     * Servlet index keyed by servlet name, rebuilt on each report call and used to resolve
     * mappings and ServletRules entries.
     */
    private Map<String, Servlet> servlets;
    /**
     * Filter mappings collected by cacheFilterMapping and scanned by getFilters for every service.
     */
    private List<ServiceMappingReportFilterMapping> filterMappings = new ArrayList<>();


    public ServiceMappingReportGenerator(AuthorshipTracker authors) {
        this.authors = authors;
    }


    /**
     * Generates nevisProxy service mapping report from generated web.xml object.
     */
    public MappingNode report(WebApp webXml) {
        // Collectors.toMap throws IllegalStateException if two servlets share a name.
        this.servlets = webXml.getServlet().stream().collect(Collectors.toMap(servlet -> servlet.getServletName().getvalue(), servlet -> servlet));

        MappingNode report = Node.mapping();
        report.val("host", DeploymentHosts.getCurrent().getPrimaryName());

        // Filter mappings must be cached before any servlet mapping is reported, since getFilters
        // reads them.
        for (FilterMapping fm : webXml.getFilterMapping()) {
            cacheFilterMapping(fm);
        }

        for (ServletMapping sm : webXml.getServletMapping()) {
            reportServletMapping(sm, report);
        }

        return report;
    }

    private void cacheFilterMapping(FilterMapping fm) {
        final String filterName = fm.getFilterName().getvalue();
        final List<Object> targets = fm.getUrlPatternOrServletName();
        // Each filter-mapping must name exactly one URL pattern or servlet name; zero or several
        // targets abort generation.
        if (targets == null || targets.isEmpty()) {
            throw new PluginRuntimeException("no target found for filter-mapping");
        }
        if (targets.size() > 1) {
            throw new PluginRuntimeException("unexpected number of filter-mapping targets");
        }

        ServiceMappingReportFilterMapping filterMapping = new ServiceMappingReportFilterMapping();
        filterMapping.setFilterName(filterName);
        filterMapping.setExcludeUrlRegex(fm.getExcludeUrlRegex());

        final Object target = targets.get(0);
        if (target instanceof UrlPattern) {
            final String urlPattern = ((UrlPattern) target).getvalue();
            LOG.debug("found filter-mapping {} for url-pattern {}", filterName, urlPattern);
            filterMapping.setUrlPattern(urlPattern);
        } else if (target instanceof ServletName) {
            final String servletName = ((ServletName) target).getvalue();
            LOG.debug("found filter-mapping {} for servlet-name {}", filterName, servletName);
            filterMapping.setServletName(servletName);
        } else {
            throw new PluginRuntimeException("unexpected target for filter-mapping");
        }
        filterMappings.add(filterMapping);
    }

    private void reportServletMapping(ServletMapping servletMapping, MappingNode report) {
        String servletName = servletMapping.getServletName().getvalue();
        // Mappings to the default hosting servlet, and any servlet name or URL whose lowercase
        // form contains nevislogrend, are left out of the report.
        if (servletName.equals("Hosting_Default") || servletName.toLowerCase().contains("nevislogrend")) {
            LOG.debug("servlet-mapping with servlet-name '{}' won't be reported.", servletName);
            return;
        }

        if (servletMapping.getUrlPattern() == null) {
            return;
        }
        String urlPattern = servletMapping.getUrlPattern().getvalue();
        if (urlPattern.toLowerCase().contains("nevislogrend")) {
            LOG.debug("servlet-mapping with url-pattern '{}' won't be reported.", urlPattern);
            return;
        }

        // Without an author or a known pattern, the mapping is skipped with a warning rather than
        // reported without ownership.
        String patternId = getBestAuthor(servletMapping);
        if (patternId == null) {
            LOG.warn("no author found for servlet-mapping with url-pattern '{}'", urlPattern);
            return;
        }
        Optional<Pattern> optionalPattern = Current.configurationProject().getPattern(patternId);
        if (optionalPattern.isEmpty()) {
            LOG.warn("no pattern found with ID '{}'", patternId);
            return;
        }

        MappingNode result = Node.mapping();
        result.val("path", urlPattern);

        Optional<PatternHolder> patternHolder = Current.configurationProject().getPatternHolder(patternId);
        if (patternHolder.isPresent()) {
            PatternHolder holder = patternHolder.get();
            final String patternClassSimpleName = holder.getPatternClass().getSimpleName();
            // WebSocket patterns get no pattern ID or name here; for a ServletRules servlet, the
            // author of a referenced connector may fill them in later.
            if (!"WebSocket".equals(patternClassSimpleName)) {
                result.val("patternId", patternId);
                result.val("patternName", holder.getPatternName());
            }
        }
        // Realm and filters are filled in before the servlet is checked, but a missing servlet or
        // servlet-class still drops the whole entry.
        reportRealm(optionalPattern.get(), result);
        result.val("filters", getFilters(servletName, urlPattern));

        Servlet servlet = servlets.get(servletName);
        if (servlet == null) {
            LOG.warn("servlet '{}' mapped to '{}' does not exist", servletName, urlPattern);
            return;
        }
        String servletClass = getServletClass(servlet);
        if (servletClass == null) {
            LOG.warn("found servlet with servlet-name '{}' but without servlet-class", servletName);
            return;
        } else if (servletClass.endsWith(HTTPS_CONNECTOR_SERVLET) || servletClass.endsWith(HTTP_CONNECTOR_SERVLET)) {
            addHttpConnectorServlet(urlPattern, servlet, servletClass, result);
        } else if (servletClass.endsWith(SERVLET_MAPPING_SERVLET)) {
            addServletMappingServlet(urlPattern, servlet, result);
        }

        report.childSequence("services").val(result);
    }

    /**
     * Reads the first entry of the servlet-class-or-jsp-file list as a ServletClass and returns
     * its value.
     */
    private static String getServletClass(Servlet servlet) {
        Object servletClassCandidate = servlet.getServletClassOrJspFile().get(0);
        return ((ServletClass) servletClassCandidate).getvalue();
    }

    private String getFilters(String servletName, String servletUrlPattern) {
        StringBuilder sb = new StringBuilder();
        for (ServiceMappingReportFilterMapping filterMapping : filterMappings) {
            final String filterName = filterMapping.getFilterName();
            if (servletName.equals(filterMapping.getServletName())) {
                sb.append(filterName).append(" (").append(servletName).append(")<br>");
            }
            if (filterMapping.applies(servletUrlPattern)) {
                sb.append(filterName).append(" (").append(filterMapping.getUrlPattern()).append(")<br>");
            }
        }
        return sb.toString();
    }

    /**
     * Nothing is added when the servlet has no ServletRules init-param; among the referenced
     * servlets only connectors add backends, each under the frontend servlet path.
     */
    private void addServletMappingServlet(String servletPath, Servlet servlet, MappingNode result) {
        String value = getServletRules(servlet);
        if (value == null) {
            return;
        }

        List<Servlet> servletList = getServlets(value);

        for (Servlet referencedServlet : servletList) {
            String servletClass = ((ServletClass) referencedServlet.getServletClassOrJspFile().get(0)).getvalue();
            if (servletClass.endsWith(HTTPS_CONNECTOR_SERVLET) || servletClass.endsWith(HTTP_CONNECTOR_SERVLET)) {
                addHttpConnectorServlet(servletPath, referencedServlet, servletClass, result);
                // Takes ownership from the first referenced connector whose author resolves, since
                // only then does addAuthor set patternId, which makes later connectors skip this
                // step.
                if (!result.contains("patternId")) {
                    addAuthor(result, referencedServlet);
                }
            }
        }
    }

    private void addAuthor(MappingNode node, Servlet servlet) {
        String patternId = getBestAuthor(servlet);
        if (patternId == null) {
            return;
        }

        node.val("patternId", patternId);
        Optional<PatternHolder> ph = Current.configurationProject().getPatternHolder(patternId);
        if (ph.isEmpty()) {
            return;
        }
        node.val("patternName", ph.get().getPatternName());
    }

    /**
     * Each line of ServletRules is trimmed; lines starting with 'Condition:' and names not in the
     * servlet index are ignored, and repeated names give repeated entries. E.g. 'Condition: x',
     * 'BackendA', 'Unknown' on separate lines yields just BackendA.
     */
    private List<Servlet> getServlets(String servletRules) {
        List<Servlet> results = new ArrayList<>();
        for (String line : servletRules.split("\n")) {
            if (line.trim().startsWith("Condition:")) {
                continue;
            }
            String candidate = line.trim();
            if (this.servlets.containsKey(candidate)) {
                results.add(this.servlets.get(candidate));
            }
        }

        return results;
    }

    /**
     * Returns the value of the first init-param named ServletRules, or null when there is none.
     */
    private static String getServletRules(Servlet servlet) {
        for (final InitParam param : servlet.getInitParam()) {
            if ("ServletRules".equals(param.getParamName().getvalue())) {
                return param.getParamValue().getvalue();
            }
        }
        return null;
    }

    /**
     * A pattern whose class name contains 'Realm' counts as its own realm. A public
     * getRealmPattern method, if the class has one, overrides that with its result, null included.
     * NoSuchMethodException just means there is no such getter; invocation failures abort
     * generation.
     */
    private static void reportRealm(Pattern pattern, MappingNode report) {
        Class<? extends Pattern> patternClass = pattern.getClass();
        Pattern realm = null;

        if (patternClass.getName().contains("Realm")) {
            realm = pattern;
        }

        try {
            Method method = patternClass.getMethod("getRealmPattern");
            realm = (Pattern) method.invoke(pattern);
        } catch (NoSuchMethodException e) {
            // It's acceptable that no method was found.
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new PluginRuntimeException("Getter found but cannot be invoked", e);
        }

        if (realm != null) {
            addRealm(realm, report);
        }
    }

    /**
     * Selects the first author which doesn't have '#' inside URL and returns its pattern ID.
     */
    private String getBestAuthor(Object element) {
        // Returns null with a warning when the tracker has no authors for the element.
        String elementAuthors = authors.getAuthors(element);
        if (elementAuthors == null) {
            LOG.warn("found XML element without author");
            return null;
        }
        String[] foundAuthors = elementAuthors.split("[\\s,]+");
        String author = getMainAuthor(foundAuthors);


        int endOfServiceName = author.contains("#") ? author.indexOf('#') : author.length();

        return author.substring("pattern://".length(), endOfServiceName);
    }

    /**
     * Falls back to the first author when all of them contain '#'.
     */
    private static String getMainAuthor(String[] authors) {
        for (String author : authors) {
            if (!author.contains("#")) {
                return author;
            }
        }

        return authors[0];
    }

    private static void addRealm(Pattern realm, MappingNode report) {
        Objects.requireNonNull(realm);
        Objects.requireNonNull(report);

        String realmId = Current.configurationProject().getPatternId(realm);
        String realmName = Current.configurationProject().getPatternName(realm);

        report.val("realmId", realmId);
        report.val("realmName", realmName);
    }

    private static void addHttpConnectorServlet(String path, Servlet servlet, String className, MappingNode serviceReport) {
        // Without an InetAddress init-param, the servlet adds no backend addresses at all.
        Optional<String> inetAddress = getInitParamValue("InetAddress", servlet);
        if (inetAddress.isEmpty()) {
            return;
        }

        Optional<String> useSSLParam = getInitParamValue("UseSSL", servlet);
        // HTTPS is used only for an HttpsConnectorServlet; there UseSSL defaults to true, so only
        // an explicit value other than true switches it to http.
        boolean useSSL = className.endsWith(HTTPS_CONNECTOR_SERVLET) && Boolean.parseBoolean(useSSLParam.orElse("true"));


        String backendPath = path;
        String mappingType = getInitParamValue("MappingType", servlet).orElse(null);
        // With MappingType pathinfo, the backend path is the URIPrefix init-param, or '/' when
        // that is unset, instead of the frontend path.
        if ("pathinfo".equals(mappingType)) {
            backendPath = getInitParamValue("URIPrefix", servlet).orElse("/");
        }

        SequenceNode backendAddressNode = serviceReport.childSequence("backendAddresses");

        final String schemePrefix = useSSL ? "https://" : "http://";
        // InetAddress may list several addresses separated by whitespace, and each becomes one
        // URL. The URL is the scheme plus address passed through
        // HostUtil.removeDefaultPortsFromHost, followed by the path prefix PathMappingUtil derives
        // from the backend path.
        String[] backendAddresses = inetAddress.get().split("\\s+");
        for (String backendAddress : backendAddresses) {
            String completeURL = HostUtil.removeDefaultPortsFromHost(schemePrefix + backendAddress)
                    + PathMappingUtil.mappingExpressionToPathPrefix(backendPath);
            backendAddressNode.val(completeURL);
        }
    }

    /**
     * Value of the first init-param with exactly this name; empty when no init-param has it.
     */
    private static Optional<String> getInitParamValue(String name, Servlet servlet) {
        return servlet.getInitParam().stream()
                .filter(ip -> name.equals(ip.getParamName().getvalue()))
                .findFirst()
                .map(ip -> ip.getParamValue().getvalue());
    }
}
