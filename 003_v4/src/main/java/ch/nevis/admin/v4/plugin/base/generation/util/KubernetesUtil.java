package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.inventory.AttributeResolver;
import ch.nevis.admin.v4.core.api.inventory.InventoryProvider;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.pattern.IssueCollector;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.property.URL;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;

/**
 * Static helpers for Kubernetes generation. Every lookup reads the thread's Current generation
 * context and inventory, so results depend on the generation in progress.
 */
public final class KubernetesUtil {
    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(KubernetesUtil.class);

    public static final String KUBERNETES = "KUBERNETES";
    public static final String DEFAULT_INSTANCE_NAME = "default";
    public static final String DEFAULT_HOST = "0.0.0.0";
    public static final Integer ADAPT_DEFAULT_PORT = 8888;
    public static final Integer AUTH_DEFAULT_PORT = 8991;
    public static final Integer IDM_DEFAULT_PORT = 8989;
    public static final Integer LOGREND_DEFAULT_PORT = 8988;
    public static final Integer FIDO_DEFAULT_PORT = 9443;
    public static final Integer META_DEFAULT_PORT = 8996;
    public static final Integer PERSISTENCY_DEFAULT_PORT = 8181;

    public static final URL DEFAULT_HTTP_BIND_ADDRESS;
    public static final URL DEFAULT_HTTPS_BIND_ADDRESS;
    static {
        try {
        DEFAULT_HTTP_BIND_ADDRESS = new URL("http://" + DEFAULT_HOST + ":8080");
        DEFAULT_HTTPS_BIND_ADDRESS = new URL("https://" + DEFAULT_HOST + ":8443");
        } catch (MalformedURLException e) {
            throw new PluginRuntimeException("failed static init", e);
        }
    }


    public static final String CUSTOM_INSTANCE_NAME_MESSAGE = "[Kubernetes] Custom instance name is not supported. "
            + "Instead using '" + DEFAULT_INSTANCE_NAME + "'. Please clear this property.";

    public static final String CUSTOM_BIND_ADDRESS_MESSAGE = "[Kubernetes] Custom bind addresses are not supported. "
            + "Use '" + DEFAULT_HOST + ":8080' for HTTP and '" + DEFAULT_HOST + ":8443' for HTTPs. "
            + "Best clear this property.";

    public static final String CUSTOM_PORT_MESSAGE = "[Kubernetes] Custom port is not supported. "
            + "Instead using '%s'. Please clear this property.";

    public static final String LOGGING_TO_STDOUT_MESSAGE = "[Kubernetes] Logging will be done to standard output.";

    public static final String REQUIRED_TO_DEPLOY_KUBERNETES =
            "[Kubernetes] This field is required if you deploy to Kubernetes.";

    public static final String PATTERN_TO_DEPLOY_KUBERNETES =
            "[Kubernetes] This pattern is for Kubernetes deployment only.";

    public static final String PATTERN_NOT_SUPPORTED_IN_KUBERNETES =
            "[Kubernetes] This pattern does not support Kubernetes deployment.";

    public static final String INVALID_DOMAIN_MESSAGE = "[Kubernetes] Domain '%s' is invalid - must consist of lower case alphanumeric "
            + "characters or '-' only, and must start and end with an alphanumeric character.";

    /**
     * Applied after lowercasing, so anything other than a-z or 0-9 becomes '-', including '.' and
     * '_'.
     */
    private static final Pattern NON_LOWERCASE = Pattern.compile("[^a-z0-9]");
    /**
     * The backreference matches two or more dashes in a row. Replacing with "$1" collapses, for
     * example, "a---b" to "a-b".
     */
    private static final Pattern REPEATED_DASH = Pattern.compile("(-)\\1+");
    /**
     * One or more dot-separated labels. Each label starts and ends with a-z or 0-9 and may contain
     * '-' in between.
     */
    private static final Pattern DNS_1123 = Pattern.compile("[a-z0-9]([-a-z0-9]*[a-z0-9])?(\\.[a-z0-9]([-a-z0-9]*[a-z0-9])?)*");

    private KubernetesUtil() {
        // don't instantiate
    }

    /**
     * Intended to be used only for error handling.
     * @return the list of mandatory k8s keys
     */
    private static List<String> getMandatory(){
        // A fresh list is built on every lookup; callers only test membership with contains.
        return new ArrayList<>(KubernetesAttribute.getMandatory());
    }

    /**
     * Looks for the attribute <b>ON THE TOP LEVEL</b>.
     * So the target host is <b>NOT</b> added to the key
     *
     * @param key the attribute to look up
     * @return the attribute value, or null if not found
     */
    public static String getK8sValueOnRoot(KubernetesAttribute key) {
        return getK8sValue(key.getVal(), false);
    }


    /**
     * Looks for the attribute <b>ON THE HOST NODE</b>.
     * So the target host <b>IS</b> added to the key
     *
     * @param key the attribute to look up
     * @return the attribute value, or null if not found
     */
    public static String getK8sValueOnHost(KubernetesAttribute key) {
        return getK8sValue(key.getVal(), true);
    }

    public static String getK8sValueOnHost(String key) {
        return getK8sValue(key, true);
    }

    /**
     * Gets the K8s docker image version
     * @param defaultImageVersion the default version to be applied if no custom version defined
     * @return the custom version if defined, default version otherwise
     */
    public static String getImageVersion(String defaultImageVersion) {
        // Resolved on the target host. Returns the default when the attribute is absent, during
        // PERIODIC generation, or when no resolver is available.
        String customImageVersion = getK8sValue(KubernetesAttribute.KUBERNETES_VERSION.getVal(), true);
        if (customImageVersion != null) {
            return customImageVersion;
        }
        return defaultImageVersion;
    }

    public static Node getK8sValueNodeOnHost(String key) {
        return getK8sValueNode(key);
    }

    /**
     * Gets Kubernetes replicas value for StatefulSet.
     * @return number of STS replicas on kubernetes
     */
    public static int getK8sReplicasValue() {
        // The default of 1 also applies during PERIODIC generation, because every lookup returns
        // null there.
        String value = getK8sValueOnHost(KubernetesAttribute.KUBERNETES_REPLICAS);
        if (value == null) {
            return 1;
        }
        // A value that is not an integer throws NumberFormatException.
        return Integer.parseInt(value);
    }

    /**
     * Retrieves an attribute from the inventory. <br/>
     * Adds an error issue if a mandatory attribute is missing.
     *
     * @param key the attribute key
     * @param isOnHost Whether to resolve the attribute on the target host (true) or at the top level (false)
     * @return the attribute value, or null if not found
     */
    private static String getK8sValue(final String key, final boolean isOnHost) {
        final AttributeResolver attributeResolver = getAttributeResolver();
        // A null resolver means either PERIODIC generation or an inventory without a resolver. The
        // latter case was already reported, so no second issue is added here.
        if (null == attributeResolver) {
            return null;
        }
        final String hostKey = getHostKey(isOnHost);
        final Optional<String> result = attributeResolver.resolveAttribute(hostKey, key);
        // Only mandatory keys produce an ERROR issue when missing. Optional keys simply yield
        // null.
        if (getMandatory().contains(key) && !result.isPresent()) {
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.INVENTORY_FAILURE)
                    .source(SourceType.INVENTORY, Current.inventoryProvider().getInventoryKey())
                    .detail(String.format("Failed to generate Kubernetes with selected inventory, missing mandatory key '%s'", key))
                    .build();
            return null;
        }
        return result.orElse(null);
    }

    private static Node getK8sValueNode(final String key) {
        final AttributeResolver attributeResolver = getAttributeResolver();
        if (null == attributeResolver) {
            return null;
        }
        final String hostKey = getHostKey(true);
        final Optional<Node> result = attributeResolver.resolveAttributeNode(hostKey, key);
        if (getMandatory().contains(key) && !result.isPresent()) {
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.INVENTORY_FAILURE)
                    .source(SourceType.INVENTORY, Current.inventoryProvider().getInventoryKey())
                    .detail(String.format("Failed to generate Kubernetes with selected inventory, missing mandatory key '%s'", key))
                    .build();
            return null;
        }
        return result.orElse(null);
    }

    private static AttributeResolver getAttributeResolver() {
        // Saving runs skip inventory access entirely. Callers get null, the same as for a missing
        // attribute, and no issue is raised.
        if (GenerationType.PERIODIC == Current.generationContext().getType()) {
            LOG.debug("Don't get k8s values in saving mode");
            return null;
        }
        final InventoryProvider kubernetesInventory = Current.inventoryProvider();
        final AttributeResolver attributeResolver = kubernetesInventory.getAttributeResolver();
        // An inventory that offers no attribute resolver is reported as an ERROR issue.
        if (attributeResolver == null) {
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.INVENTORY_FAILURE)
                    .source(SourceType.INVENTORY, Current.inventoryProvider().getInventoryKey())
                    .detail(String.format("Failed to generate Kubernetes with selected inventory %s, it should Kubernetes inventory ",
                            Current.inventoryProvider().getInventoryKey()))
                    .build();
            return null;
        }
        return attributeResolver;
    }


    /**
     * A null host key makes the resolver look at the top level of the inventory instead of under
     * the host.
     */
    private static String getHostKey(final boolean isOnHost) {
        if (!isOnHost) {
            return null;
        }
        return Current.generationContext().getTargetHost().getPrimaryName();
    }

    /**
     * Returns the index of the first character of the input string that is not a '-' char
     * @param text source string
     * @return index of the char
     */
    private static int findFirstAlphanumericChar(final String text) {
        // Requires at least one character other than '-'. An empty or all-dash string makes charAt
        // throw StringIndexOutOfBoundsException.
        int idx = 0;
        while (text.charAt(idx) == '-') {
            idx++;
        }
        return idx;
    }

    /**
     * Returns the position in the text where the last string of '-' chars starts
     * @param text source string
     * @return index where '-' block starts
     */
    private static int findLastAlphanumericChar(final String text) {
        // Returns an exclusive end index for substring. For example, "ab--" gives 2. The same
        // precondition as above applies.
        int idx = text.length() - 1;
        while (text.charAt(idx) == '-') {
            idx--;
        }
        return idx + 1;
    }

    /**
     * Checks if a given String is a valid domain candidate for
     * pattern matching
     * @param domain String to be matched
     * @return true if matches
     */
    public static boolean isValidDomain(String domain) {
        return DNS_1123.matcher(domain).matches();
    }

    /**
     * Ensures this name is valid for K8s resources.<br/>
     * Input <b>must</b> be a non-null string.
     * @param name to convert
     * @return converted name
     */
    public static String namePreprocessing(String name) {
        // Example: "My_App..Name-" becomes "my_app..name-", then "my-app--name-", then
        // "my-app-name-", then "my-app-name". Input with no a-z or 0-9 character throws
        // StringIndexOutOfBoundsException.
        Objects.requireNonNull(name);
        final String n0 = name.toLowerCase();
        final String n1 = NON_LOWERCASE.matcher(n0).replaceAll("-");
        final String n2 = REPEATED_DASH.matcher(n1).replaceAll("$1");
        final String n3 = n2.substring(findFirstAlphanumericChar(n2), findLastAlphanumericChar(n2));
        // limit to 63 characters
        final String n4 = (n3.length() > 63) ? n3.substring(0, 63) : n3;
        // Cutting at 63 can leave a trailing dash again. Dash runs were already collapsed, so
        // removing one character is enough.
        if (n4.endsWith("-")) {
            return n4.substring(0, n4.length() - 1);
        }
        return n4;
    }

    /**
     * Checks if a given String is a valid domain candidate for
     * naming K8s resources.
     * @param name String to be matched
     * @return true if matches
     */
    public static boolean isValidName(String name) {
        // A name is valid only if preprocessing leaves it unchanged. A null name returns false,
        // but a name with no alphanumerics still throws.
        return (name != null) && (name.equals(namePreprocessing(name)));
    }

    /**
     * Decides if the current deployment is to Kubernetes
     *
     * @return {@code true}, if we deploy to Kubernetes
     */
    public static boolean isKubernetesDeployment() {
        final InventoryProvider inventoryProvider = Current.inventoryProvider();
        if (inventoryProvider == null) {
            return false;
        }
        final String schemaType = inventoryProvider.getSchemaType();
        // equalsIgnoreCase returns false when the schema type is null.
        return KUBERNETES.equalsIgnoreCase(schemaType);
    }

    /**
     * Gets listen host for plugins, using the current deployment host as default.
     * @return listen host
     */
    public static String getListenHost() {
        return getListenHost(DeploymentHosts.getCurrent().getPrimaryName());
    }

    /**
     * Returns the host name to bind a process there.<br />
     * For Kubernetes deployments, the listening process
     * binds on all interfaces.
     *
     * @param defaultHost Default host value
     * @return The host name or IP needed for the binding
     */
    public static String getListenHost(final String defaultHost) {
        if (isKubernetesDeployment()) {
            // Same value as DEFAULT_HOST: bind on all interfaces.
            return "0.0.0.0";
        }
        return defaultHost;
    }

    /** Add a failure to the issue collector, if the deployment shall not be done to
     * Kubernetes.
     *
     * @param collector the collector to report to
     */
    public static void requireKubernetes(final IssueCollector collector) {
        // Only DEPLOYMENT generations are checked. Other generation types pass silently.
        if (GenerationType.DEPLOYMENT != Current.generationContext().getType()) {
            return;
        }
        if (!isKubernetesDeployment()) {
            collector.fail(PATTERN_TO_DEPLOY_KUBERNETES);
        }
    }

    /** Add a failure to the issue collector, if the deployment shall be done to
     * Kubernetes.
     *
     * @param collector the collector to report to
     */
    public static void prohibitKubernetes(final IssueCollector collector) {
        // Only DEPLOYMENT generations are checked. Other generation types pass silently.
        if (GenerationType.DEPLOYMENT != Current.generationContext().getType()) {
            return;
        }
        if (isKubernetesDeployment()) {
            collector.fail(PATTERN_NOT_SUPPORTED_IN_KUBERNETES);
        }
    }

    /**
     * Warns the user if a custom port shall be used for a Kubernetes container.
     *
     * @param collector the collector to report to
     * @param inputPort the configured port
     * @param fixedPort the port that is used in Kubernetes
     */
    public static void validatePort(final IssueCollector collector, final Integer inputPort, final Integer fixedPort) {
        // equals compares port values, not Integer identity. inputPort must not be null.
        if (!inputPort.equals(fixedPort) && isKubernetesDeployment()) {
            collector.warn(String.format(CUSTOM_PORT_MESSAGE, fixedPort), "port");
        }
    }

    /**
     * Returns the port type to use - input if Kubernetes is not deployed, or
     * fixed port if it is.
     *
     * @param inputPort Port read from input parameters
     * @param fixedPort the port that is used in Kubernetes
     * @return Input port or fixed port, depends on deployment type
     */
    public static Integer resolvePort(final Integer inputPort, final Integer fixedPort) {
        // Outside Kubernetes the configured port is returned unchanged, even if it is null.
        if (isKubernetesDeployment()) {
            return fixedPort;
        }
        return inputPort;
    }
}
