/*
 * Builds the spec of a NevisComponent custom resource as a tree of mapping and sequence nodes.
 * Fluent setters collect values from the calling pattern, and the constructor and many add methods
 * also read per-host Kubernetes inventory attributes through KubernetesUtil. The overridden
 * buildSpec writes the sections in a fixed order, and each add method writes a key only when its
 * inputs are present. Host values usually win over the setter-provided defaults. Invalid
 * combinations are reported through createIssue and the affected section is left out, so the build
 * continues. Setters must be called before buildSpec.
 */
package ch.nevis.admin.v4.plugin.base.generation.kubernetes;

import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Fluent builder: every setter returns this, and the shared fields are read only when buildSpec
 * runs. The one exception is buildDatabase, which also writes back to requiredDBVersion.
 */
public class NevisComponentBuilder extends KubernetesCustomResourceBuilderBase {
    private static final String KIND = "NevisComponent";

    /**
     * Fallback for the gitInitVersion key, used when the host sets no KUBERNETES_GIT_INIT_VERSION.
     */
    public static final String GIT_INIT_VERSION = "1.3.0";

    /**
     * Default failureThreshold for the startup probe only. With the default 5 second period this
     * allows 50 × 5 = 250 seconds of failed checks before Kubernetes treats startup as failed.
     */
    private static final Long STARTUP_FAILURE_THRESHOLD = 50L;

    /**
     * Written as maxUnavailable only when the host sets neither maxUnavailable nor minAvailable.
     */
    private static final String KUBERNETES_PDB_DEFAULT_MAX_UNAVAILABLE = "50%";

    private NevisComponent type;
    private Integer replicas;
    private String defaultVersion;
    private Map<String, Integer> ports;
    private Map<String, Integer> udpPorts;
    /**
     * Read from the host once in the constructor and never reassigned. When non-null it takes
     * precedence over defaultVersion.
     */
    private final String version;
    /**
     * Starts as the host value. buildDatabase replaces it with defaultRequiredDBVersion when it is
     * null.
     */
    private String requiredDBVersion;
    private String defaultRequiredDBVersion;
    private String scheme;
    private String livenessPath;
    private String livenessPortName;
    private String readinessPath;
    private String readinessPortName;
    private String defaultCPULimit;
    private String defaultCPURequest;
    private String defaultMemoryLimit;
    private String defaultMemoryRequest;

    protected String cronSchedule;
    protected String cronImage;
    protected String cronCommand;

    protected String storageClaimName;
    protected String storageMountPath;

    protected String storageClassName;
    protected String storageSize;

    /**
     * The three name sets start empty and accumulate across setter calls. Being HashSets, they
     * drop duplicates and do not keep insertion order.
     */
    private Set<String> keyStoreNames = new HashSet<>();
    private Set<String> trustStoreNames = new HashSet<>();
    private Set<String> ingressNames = new HashSet<>();

    /**
     * Probe timing overrides. A null value makes buildProbe fall back to its built-in defaults, or
     * omit the key for the delays.
     */
    private Long periodSeconds;
    private Long timeoutSeconds;
    private Long startupFailureThreshold;
    private Long livenessDelay;
    private Long readinessDelay;
    private Long startupDelay;

    /**
     * Host attributes are read here rather than in buildSpec, so the host context must already be
     * available when the builder is constructed.
     */
    public NevisComponentBuilder(String patternName) {
        super(patternName, null);
        this.version = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_VERSION);
        this.requiredDBVersion = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_REQUIRED_DB_VERSION);
        this.replicas = KubernetesUtil.getK8sReplicasValue();
    }

    @Override
    protected String getKind() {
        return KIND;
    }

    @Override
    protected MappingNode buildSpec() {
        MappingNode spec = factory.mapping();
        spec.val("type", type.toString());
        addReplicas(spec);
        addVersion(spec);
        addGitInitVersion(spec);
        addGitMirror(spec);
        spec.val("runAsNonRoot", true);
        addPorts(spec);
        addSizing(spec);
        addStorage(spec);
        addCron(spec);
        addProbes(spec);
        addPodDisruptionBudget(spec);

        // The cast selects the String overload of val, so "git" is written with a null value
        // instead of an ambiguous call.
        spec.val("git", (String) null);

        addDatabase(spec);
        addKeyMaterial(spec);
        addIngresses(spec);
        addAffinity(spec);
        addTopologySpread(spec);
        addCustomVolumes(spec);
        addPodSecurity(spec);

        addLabels(spec);

        addTimeZone(spec);
        addImagePullPolicy(spec);

        return spec;
    }

    private void addStorage(MappingNode spec) {
        if (storageClaimName != null && storageMountPath != null) {
            spec.val("persistentVolumes", buildPersistentVolumes());
        }
    }

    private void addCron(MappingNode spec) {
        if (cronCommand != null && cronSchedule != null && cronImage != null) {
            spec.val("cronJob", buildCronJob());
        }
    }

    private void addSizing(MappingNode spec) {
        MappingNode resources = buildResources();
        if (resources.size() > 0) {
            spec.val("resources", resources);
        }
        MappingNode autoscaler = buildAutoscaler();
        if (autoscaler != null) {
            spec.val("autoscaler", autoscaler);
        }
    }

    private void addReplicas(MappingNode spec) {
        if (this.replicas != null) {
            // Widens the Integer to a Long so the replica count is stored like the other numeric
            // values. For example, 3 becomes 3L.
            spec.val("replicas", Long.valueOf(this.replicas.intValue()));
        }
    }

    /**
     * Precedence: host version, then defaultVersion. If both are null, no version key is written.
     */
    private void addVersion(MappingNode spec) {
        if (this.version != null) {
            spec.val("version", this.version);
        } else if (this.defaultVersion != null) {
            spec.val("version", this.defaultVersion);
        }
    }

    private static void addGitInitVersion(MappingNode spec) {
        // Unlike most sections, gitInitVersion is always written: the host value, or "1.3.0" when
        // absent.
        String gitInitVersion = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_GIT_INIT_VERSION);
        spec.val("gitInitVersion", gitInitVersion != null ? gitInitVersion : GIT_INIT_VERSION);
    }

    private void addGitMirror(MappingNode spec) {
        Node gitMirror = buildGitMirror();
        if (gitMirror != null) {
            spec.val("gitMirror", gitMirror);
        }
    }

    private void addPorts(MappingNode spec) {
        if (this.ports != null && !this.ports.isEmpty()) {
            spec.val("ports", buildPorts(this.ports));
        }
        if (this.udpPorts != null && !this.udpPorts.isEmpty()) {
            spec.val("udpPorts", buildPorts(this.udpPorts));
        }
    }

    private void addProbes(MappingNode spec) {
        // A liveness port name turns the probe on. The port must be one of the keys in ports,
        // otherwise an issue is raised, though the probe is still written.
        if (this.livenessPortName != null) {
            checkLivenessPort();
            spec.val("livenessProbe", buildLivenessProbe());
        }
        // A readiness port name produces two probes that share the readiness port and path: the
        // readiness probe, and a startup probe that also carries a failureThreshold.
        if (this.readinessPortName != null) {
            checkReadinessPort();
            spec.val("readinessProbe", buildReadinessProbe());
            spec.val("startupProbe", buildStartupProbe());
        }
    }

    private void addPodDisruptionBudget(MappingNode spec) {
        MappingNode podDisruptionBudget = buildPodDisruptionBudget();
        if (podDisruptionBudget != null) {
            spec.val("podDisruptionBudget", podDisruptionBudget);
        }
    }

    private void addDatabase(MappingNode spec) {
        // Keyed on the sanitized name, which databaseName sets together with the raw name. Without
        // a database name no database section appears.
        if (sanitizedDatabaseName != null) {
            spec.val("database", buildDatabase());
        }
    }

    private void addKeyMaterial(MappingNode spec) {
        if (keyStoreNames != null && !keyStoreNames.isEmpty()) {
            spec.val("keystores", buildKeystores());
        }
        if (trustStoreNames != null && !trustStoreNames.isEmpty()) {
            spec.val("truststores", buildTruststores());
        }
    }

    private void addIngresses(MappingNode spec) {
        // Empty sets are skipped, so a component with no ingresses gets no ingresses key at all.
        if (ingressNames != null && !ingressNames.isEmpty()) {
            spec.val("ingresses", buildIngresses());
        }
    }

    private static void addTopologySpread(MappingNode spec) {
        // The host value is a whole node tree. replacePostfix runs on it before it is inserted
        // unchanged under topologySpreadConstraints.
        Node attributeNode = KubernetesUtil.getK8sValueNodeOnHost(KubernetesAttribute.KUBERNETES_TOPOLOGY_SPREAD_CONSTRAINTS.getVal());
        if (attributeNode != null) {
            replacePostfix(attributeNode);
            spec.val("topologySpreadConstraints", attributeNode);
        }
    }

    private static void addCustomVolumes(MappingNode spec) {
        Node customVolumes = KubernetesUtil.getK8sValueNodeOnHost(KubernetesAttribute.KUBERNETES_CUSTOM_VOLUMES.getVal());
        if (customVolumes != null) {
            spec.val("customVolumes", customVolumes);
        }
    }

    private static void addLabels(MappingNode spec) {
        Node labels = KubernetesUtil.getK8sValueNodeOnHost(KubernetesAttribute.KUBERNETES_LABELS.getVal());
        if (labels != null) {
            // Only a mapping is accepted. A scalar or sequence raises an issue and the labels key
            // is omitted.
            if (labels.isMapping()) {
                spec.val("labels", labels);
            } else {
                createIssue(KubernetesAttribute.KUBERNETES_LABELS.getVal() + " has to be a map.");
            }
        }
    }

    private Node buildTruststores() {
        return buildSequence(trustStoreNames);
    }

    private Node buildKeystores() {
        return buildSequence(keyStoreNames);
    }

    private Node buildIngresses() {
        return buildSequence(ingressNames);
    }

    private Node buildLivenessProbe() {
        return buildProbe(this.livenessPortName, this.livenessPath, livenessDelay, null);
    }

    private Node buildReadinessProbe() {
        return buildProbe(this.readinessPortName, this.readinessPath, readinessDelay, null);
    }

    private Node buildStartupProbe() {
        // The startup probe uses the readiness port and path with its own delay. Its failure
        // threshold comes from the setter, or 50 when unset.
        return buildProbe(this.readinessPortName, this.readinessPath, startupDelay, (this.startupFailureThreshold != null ? this.startupFailureThreshold : STARTUP_FAILURE_THRESHOLD));
    }

    /**
     * Returns a one-entry mapping from the port name to the probe body. A null path selects a TCP
     * socket probe with a default timeout of 4 seconds. Otherwise an HTTP GET probe is built with
     * a default timeout of 6 seconds. For example, with path "/health" and no overrides the body
     * is httpGet {path: /health}, periodSeconds 5, timeoutSeconds 6. The timeoutSeconds setter
     * overrides both defaults.
     */
    private Node buildProbe(String portName, String path, Long initialDelaySeconds, Long failureThreshold) {
        MappingNode node = factory.mapping();
        MappingNode probeNode;
        long timeout;
        if (path == null) {
            probeNode = buildTcpSocketProbe();
            timeout = timeoutSeconds != null ? timeoutSeconds : 4L;
        } else {
            probeNode = buildHttpGetProbe(this.scheme, path);
            timeout = timeoutSeconds != null ? timeoutSeconds : 6L;
        }
        // Zero, negative or null delays are omitted rather than written.
        if (initialDelaySeconds != null && initialDelaySeconds > 0) {
            probeNode.val("initialDelaySeconds", initialDelaySeconds);
        }
        probeNode.val("periodSeconds", (periodSeconds != null ? periodSeconds : 5L));
        probeNode.val("timeoutSeconds", timeout);

        // Only the startup probe passes a threshold. Liveness and readiness pass null, so the key
        // is left out.
        if (failureThreshold != null) {
            probeNode.val("failureThreshold", failureThreshold);
        }

        node.val(portName, probeNode);
        return node;
    }

    /**
     * Returns null, meaning no autoscaler section, unless the host sets both min and max replicas.
     * The replica counts become longs when they parse and stay strings otherwise.
     */
    private MappingNode buildAutoscaler() {
        MappingNode node = factory.mapping();
        String minReplicas = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_AUTOSCALER_MIN_REPLICAS);
        String maxReplicas = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_AUTOSCALER_MAX_REPLICAS);
        String memoryAverageValueTarget = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_AUTOSCALER_MEMORY_AVERAGE_VALUE_TARGET);
        String cpuAverageValueTarget = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_AUTOSCALER_CPU_AVERAGE_VALUE_TARGET);
        String memoryAverageUtilizationTarget = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_AUTOSCALER_MEMORY_AVERAGE_UTILIZATION_TARGET);
        String cpuAverageUtilizationTarget = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_AUTOSCALER_CPU_AVERAGE_UTILIZATION_TARGET);

        if (minReplicas != null && maxReplicas != null) {
            setLongOrString(node, "minReplicas", minReplicas);
            setLongOrString(node, "maxReplicas", maxReplicas);
            // Returns early with only the derived CPU target when the host sets no value or
            // utilization target.
            if (cpuAverageValueTarget == null && memoryAverageValueTarget == null
                    && cpuAverageUtilizationTarget == null && memoryAverageUtilizationTarget == null) {
                // Example: min "2", max "5", no targets, CPU limit "2". The derived target is
                // 2000m × 0.7 = "1400m". val returns the node itself, so it serves as the result
                // here.
                return node.val("CPUAverageValueTarget", calculateCPUAverageValueTarget());
            }
            if (cpuAverageValueTarget != null) {
                node.val("CPUAverageValueTarget", cpuAverageValueTarget);
            }
            if (memoryAverageValueTarget != null) {
                node.val("memoryAverageValueTarget", memoryAverageValueTarget);
            }
            if (cpuAverageUtilizationTarget != null) {
                // Unlike setLongOrString, a non-numeric utilization target is not caught:
                // Long.parseLong throws NumberFormatException.
                long utilization = Long.parseLong(cpuAverageUtilizationTarget);
                node.val("CPUAverageUtilizationTarget", utilization);
            }
            if (memoryAverageUtilizationTarget != null) {
                long utilization = Long.parseLong(memoryAverageUtilizationTarget);
                node.val("memoryAverageUtilizationTarget", utilization);
            }
            return node;
        } else {
            return null;
        }
    }

    /**
     * Disabled only by the exact string "false". Any other value, or no value, keeps the budget.
     */
    private MappingNode buildPodDisruptionBudget() {
        MappingNode pdbNode = factory.mapping();
        String enabled = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_PDB_ENABLED);
        if ("false".equals(enabled)) {
            return null;
        }
        String maxUnavailable = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_PDB_MAX_UNAVAILABLE);
        String minAvailable = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_PDB_MIN_AVAILABLE);

        // Neither bound set: the default "50%" is written as a string.
        if (maxUnavailable == null && minAvailable == null) {
            pdbNode.val("maxUnavailable", KUBERNETES_PDB_DEFAULT_MAX_UNAVAILABLE);
            return pdbNode;
        } else if (maxUnavailable != null && minAvailable != null) {
            createIssue("Invalid PodDisruptionBudget definition, maxUnavailable and minAvailable can't be used together.");
            return null;
        } else if (maxUnavailable != null) {
            setLongOrString(pdbNode, "maxUnavailable", maxUnavailable);
        }
        // Reached when exactly one bound is set, so only one key is written. For example, "1"
        // becomes 1L, while "25%" stays a string.
        if (minAvailable != null) {
            setLongOrString(pdbNode, "minAvailable", minAvailable);
        }
        return pdbNode;
    }

    /**
     * Writes a number when the whole string parses as a long and the raw string otherwise. For
     * example, "3" gives 3L and "30%" gives "30%".
     */
    private static void setLongOrString(MappingNode node, String key, String stringValue) {
        try {
            Long longValue = Long.parseLong(stringValue);
            node.val(key, longValue);
        } catch (NumberFormatException ignored) {
            node.val(key, stringValue);
        }
    }

    /**
     * Looks up the probe port among the TCP ports only, so ports must be set whenever a readiness
     * port name is set.
     */
    private void checkReadinessPort() {
        if (!ports.containsKey(readinessPortName)) {
            createIssue("readiness port not valid: " + readinessPortName);
        }
    }

    private void checkLivenessPort() {
        if (!ports.containsKey(livenessPortName)) {
            createIssue("liveness port not valid: " + livenessPortName);
        }
    }

    /**
     * Fills requiredDBVersion from the default when the host gave none and stores the result in
     * the field. Later calls therefore reuse that value, and the host value, when present, always
     * wins.
     */
    private MappingNode buildDatabase() {
        if (requiredDBVersion == null) {
            this.requiredDBVersion = this.defaultRequiredDBVersion;
        }
        MappingNode databaseNode = factory.mapping();
        // addDatabase already checks the name for null. requireNonNull guards direct callers.
        databaseNode.val("name", Objects.requireNonNull(sanitizedDatabaseName));
        databaseNode.val("requiredVersion", this.requiredDBVersion);
        return databaseNode;
    }

    private MappingNode buildCronJob() {
        MappingNode cronJobNode = factory.mapping();
        cronJobNode.val("image", this.cronImage);
        // The single command string is wrapped in a one-element sequence because the command key
        // holds a list.
        SequenceNode cronCommands = factory.sequence();
        cronCommands.val(this.cronCommand);
        cronJobNode.val("command", cronCommands);
        cronJobNode.val("schedule", this.cronSchedule);
        return cronJobNode;
    }

    /**
     * Produces a one-element list holding a single volume. A claim template is added only when
     * both storage class and size are set, otherwise only claimName and mountPath are written.
     */
    private SequenceNode buildPersistentVolumes() {
        MappingNode persistentVolume = factory.mapping();
        persistentVolume.val("claimName", this.storageClaimName);
        persistentVolume.val("mountPath", this.storageMountPath);
        if (storageClassName != null && storageSize != null) {
            persistentVolume.val("claimTemplate", buildClaimTemplate(this.storageClassName, this.storageSize));
        }
        SequenceNode persistentVolumes = factory.sequence();
        persistentVolumes.val(persistentVolume);
        return persistentVolumes;
    }

    /**
     * The git mirror exists only when the host names a claim. The template needs a storage class,
     * and prioritize is written only for the exact string "true".
     */
    private MappingNode buildGitMirror() {
        String gitClaimName = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_GIT_INIT_MIRROR_CLAIM_NAME);
        if (gitClaimName == null) {
            return null;
        }
        MappingNode gitMirror = factory.mapping();
        gitMirror.val("claimName", gitClaimName);
        Node claimTemplate = buildGitClaimTemplate();
        if (claimTemplate != null) {
            gitMirror.val("claimTemplate", claimTemplate);
        }

        String prioritize = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_GIT_INIT_MIRROR_PRIORITIZE);
        if ("true".equals(prioritize)) {
            gitMirror.val("prioritize", true);
        }

        return gitMirror;
    }

    private MappingNode buildGitClaimTemplate() {
        String storageClass = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_GIT_INIT_MIRROR_STORAGE_CLASS_NAME);
        if (storageClass == null) {
            return null;
        }
        String size = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_GIT_INIT_MIRROR_SIZE);
        // When a storage class is set without a size, the size defaults to "20Gi".
        return buildClaimTemplate(storageClass, size != null ? size : "20Gi");
    }

    /**
     * Shared by the component storage and the git mirror. Every generated claim requests the
     * ReadWriteMany access mode with the given class and storage size.
     */
    private MappingNode buildClaimTemplate(String storageClassName, String size) {
        SequenceNode accessModes = factory.sequence();
        accessModes.val("ReadWriteMany");

        MappingNode resources = factory.mapping();
        MappingNode requests = factory.mapping();
        resources.val("requests", requests);
        requests.val("storage", size);

        MappingNode claimTemplate = factory.mapping();
        claimTemplate.val("accessModes", accessModes);
        claimTemplate.val("storageClassName", storageClassName);
        claimTemplate.val("resources", resources);
        return claimTemplate;
    }

    /**
     * Port names pass through namePreprocessing, the same normalization used for database names.
     * Values go through toString to Long, so 8080 becomes 8080L.
     */
    private MappingNode buildPorts(Map<String, Integer> ports) {
        MappingNode portNode = factory.mapping();
        ports.forEach((key, value) -> {
            portNode.val(KubernetesUtil.namePreprocessing(key), Long.valueOf(value.toString()));
        });
        return portNode;
    }

    /**
     * Inventory values and defaults are not mixed field by field. Defaults are used only when the
     * host sets none of the four values. For example, a host that sets only CPU limit "1" yields
     * limits {cpu: "1"}, and all defaults are ignored.
     */
    private MappingNode buildResources() {
        MappingNode resources = buildInventoryResources();
        if (resources.size() == 0) {
            resources = buildDefaultResources();
        }
        return resources;
    }

    private MappingNode buildInventoryResources() {
        String cpuLimit = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_RESOURCES_LIMITS_CPU);
        String memoryLimit = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_RESOURCES_LIMITS_MEMORY);
        String cpuRequest = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_RESOURCES_REQUESTS_CPU);
        String memoryRequest = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_RESOURCES_REQUESTS_MEMORY);
        return buildResourceBlock(cpuLimit, memoryLimit, cpuRequest, memoryRequest);
    }

    private MappingNode buildDefaultResources() {
        return buildResourceBlock(this.defaultCPULimit, this.defaultMemoryLimit, this.defaultCPURequest, this.defaultMemoryRequest);
    }

    /**
     * Empty limits or requests groups are omitted. When all four inputs are null the result is an
     * empty mapping, which addSizing then skips.
     */
    private MappingNode buildResourceBlock(String cpuLimit, String memoryLimit, String cpuRequest, String memoryRequest) {
        MappingNode limits = buildResourceNode(cpuLimit, memoryLimit);
        MappingNode requests = buildResourceNode(cpuRequest, memoryRequest);
        MappingNode resources = factory.mapping();
        if (limits.size() > 0) {
            resources.val("limits", limits);
        }
        if (requests.size() > 0) {
            resources.val("requests", requests);
        }
        return resources;
    }

    private MappingNode buildResourceNode(String cpu, String memory) {
        MappingNode resourceNode = factory.mapping();
        if (cpu != null) {
            resourceNode.val("cpu", cpu);
        }
        if (memory != null) {
            resourceNode.val("memory", memory);
        }
        return resourceNode;
    }

    /**
     * Host CPU limit first, then defaultCPULimit. The same order is used when
     * buildInventoryResources falls back to defaults.
     */
    private String calculateKubernetesCPULimit() {
        String value = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_RESOURCES_LIMITS_CPU);
        if (value != null) {
            return value;
        }
        return defaultCPULimit;
    }

    /**
     * Target is 70% of the CPU limit, truncated to whole millicores and suffixed with "m". For
     * example, "1.5" gives 1500 and then "1050m", and "333m" gives 333 and then 233.1, so "233m".
     */
    private String calculateCPUAverageValueTarget() {
        String limit = calculateKubernetesCPULimit();
        int limitInMillicore = calculateMillicore(limit);
        int targetInMillicore = (int) (limitInMillicore * 0.7);
        return targetInMillicore + "m";
    }

    /**
     * Plain numbers are read as cores and multiplied by 1000, so "2" becomes 2000. Anything else
     * keeps only its digits, so "500m" becomes 500. A value with no digits makes Integer.parseInt
     * fail, and a null limit is not handled by the catch, so a CPU limit must resolve whenever the
     * derived target is used.
     */
    private static int calculateMillicore(String resourceString) {
        int inMillicore;
        try {
            inMillicore = (int) (Double.parseDouble(resourceString) * 1000);
        } catch (NumberFormatException ignored) {
            String millicoreString = resourceString.replaceAll("\\D+", "");
            inMillicore = Integer.parseInt(millicoreString);
        }
        return inMillicore;
    }

    private MappingNode buildHttpGetProbe(String scheme, String path) {
        MappingNode node = factory.mapping();
        MappingNode httpGetNode = factory.mapping();
        // The scheme is optional. When null, the key is omitted and the probe uses the Kubernetes
        // default scheme.
        if (scheme != null) {
            httpGetNode.val("scheme", scheme);
        }
        httpGetNode.val("path", path);
        node.val("httpGet", httpGetNode);
        return node;
    }

    private MappingNode buildTcpSocketProbe() {
        MappingNode node = factory.mapping();
        // Holds only a true flag rather than a port, because the enclosing mapping in buildProbe
        // already names the port.
        node.val("tcpSocket", Boolean.TRUE);
        return node;
    }

    //Setters

    public NevisComponentBuilder type(NevisComponent type) {
        this.type = type;
        return this;
    }

    public NevisComponentBuilder databaseName(String databaseName) {
        // A null name is ignored, so an earlier value is kept. Both the raw and the sanitized name
        // are stored, and addDatabase checks the sanitized one.
        if (databaseName == null) {
            return this;
        }
        this.databaseName = databaseName;
        this.sanitizedDatabaseName = KubernetesUtil.namePreprocessing(databaseName);
        return this;
    }

    public NevisComponentBuilder defaultRequiredDBVersion(String defaultRequiredDBVersion) {
        this.defaultRequiredDBVersion = defaultRequiredDBVersion;
        return this;
    }

    public NevisComponentBuilder ports(Map<String, Integer> ports) {
        this.ports = ports;
        return this;
    }

    public NevisComponentBuilder scheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public NevisComponentBuilder livenessPortName(String livenessPortName) {
        this.livenessPortName = livenessPortName;
        return this;
    }

    public NevisComponentBuilder livenessPath(String livenessPath) {
        this.livenessPath = livenessPath;
        return this;
    }

    public NevisComponentBuilder readinessPortName(String readinessPortName) {
        this.readinessPortName = readinessPortName;
        return this;
    }

    public NevisComponentBuilder readinessPath(String readinessPath) {
        this.readinessPath = readinessPath;
        return this;
    }

    public NevisComponentBuilder livenessDelay(Long livenessDelay) {
        this.livenessDelay = livenessDelay;
        return this;
    }

    public NevisComponentBuilder readinessDelay(Long readinessDelay) {
        this.readinessDelay = readinessDelay;
        return this;
    }

    public NevisComponentBuilder startupDelay(Long startupDelay) {
        this.startupDelay = startupDelay;
        return this;
    }

    public NevisComponentBuilder periodSeconds(Long periodSeconds) {
        this.periodSeconds = periodSeconds;
        return this;
    }

    public NevisComponentBuilder timeoutSeconds(Long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        return this;
    }

    public NevisComponentBuilder startupFailureThreshold(Long startupFailureThreshold) {
        this.startupFailureThreshold = startupFailureThreshold;
        return this;
    }

    public NevisComponentBuilder defaultVersion(String defaultVersion) {
        this.defaultVersion = defaultVersion;
        return this;
    }

    public NevisComponentBuilder trustStoreNames(Set<String> trustStoreNames) {
        // Adds to the existing set instead of replacing it, so repeated calls merge names. The
        // argument must not be null, because addAll throws NullPointerException on it.
        this.trustStoreNames.addAll(trustStoreNames);
        return this;
    }

    public NevisComponentBuilder keyStoreNames(Set<String> keyStoreNames) {
        this.keyStoreNames.addAll(keyStoreNames);
        return this;
    }

    public NevisComponentBuilder ingressNames(Set<String> ingressNames) {
        this.ingressNames.addAll(ingressNames);
        return this;
    }

    public NevisComponentBuilder defaultCPULimit(String defaultCPULimit) {
        this.defaultCPULimit = defaultCPULimit;
        return this;
    }

    public NevisComponentBuilder defaultMemoryLimit(String defaultMemoryLimit) {
        this.defaultMemoryLimit = defaultMemoryLimit;
        return this;
    }

    public NevisComponentBuilder defaultCPURequest(String defaultCPURequest) {
        this.defaultCPURequest = defaultCPURequest;
        return this;
    }

    public NevisComponentBuilder defaultMemoryRequest(String defaultMemoryRequest) {
        this.defaultMemoryRequest = defaultMemoryRequest;
        return this;
    }

    public NevisComponentBuilder udpPorts(Map<String, Integer> udpPorts) {
        // Stored as given. addPorts skips a null or empty map, so no udpPorts key is written.
        this.udpPorts = udpPorts;
        return this;
    }
    public NevisComponentBuilder cronCommand(String cronCommand) {
        // A cron job is emitted only when command, image and schedule are all set. Any one missing
        // drops the whole section without an issue.
        this.cronCommand = cronCommand;
        return this;
    }

    public NevisComponentBuilder cronImage(String cronImage) {
        this.cronImage = cronImage;
        return this;
    }

    public NevisComponentBuilder cronSchedule(String cronSchedule) {
        this.cronSchedule = cronSchedule;
        return this;
    }

    public NevisComponentBuilder storageMountPath(String storageMountPath) {
        // Storage needs both mount path and claim name. The class and size below only add a claim
        // template on top of them.
        this.storageMountPath = storageMountPath;
        return this;
    }

    public NevisComponentBuilder storageClaimName(String storageClaimName) {
        this.storageClaimName = storageClaimName;
        return this;
    }

    public NevisComponentBuilder storageClassName(String storageClassName) {
        this.storageClassName = storageClassName;
        return this;
    }

    public NevisComponentBuilder storageSize(String storageSize) {
        this.storageSize = storageSize;
        return this;
    }
}
