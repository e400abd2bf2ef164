/*
 * Builds one operator custom resource as a node tree and registers it as a provisioning artifact.
 * The constructor reads the pattern id, namespace and service name from the current generation
 * context and deployment host, so instances must be created while generation is running. build
 * calls buildRootNode, which writes apiVersion, kind, metadata and spec. Subclasses supply the
 * kind and spec and may override labels, annotations and the file name part. Optional spec entries
 * come from the host's Kubernetes attributes, and a root runAsUser is reported through createIssue
 * rather than thrown.
 */
package ch.nevis.admin.v4.plugin.base.generation.kubernetes;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.issue.Issue;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueRegistry;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.NodeFactory;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.core.api.provisioning.ProvisioningBuilder;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.util.DeploymentHosts;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.NodeUtil;

import java.util.Objects;

public abstract class KubernetesCustomResourceBuilderBase {

    /**
     * The first placeholder is the file name part and the second is the pattern id, so part
     * "orders" with id "p1" gives "k8s-orders-p1.yaml".
     */
    protected static final String RESOURCE_NAME_FORMAT = "k8s-%s-%s.yaml";
    protected static final String BASELINE_POLICY = "baseline";


    private static final String PLACEHOLDER_POSTFIX = "{{postfix}}";


    protected final NodeFactory factory = ServiceProvider.get(NodeFactory.class);
    /**
     * Written as metadata.name: the custom name if one was given, else the preprocessed primary
     * host name.
     */
    protected String name;
    /**
     * Defaults to the context's deployable pattern id. buildAnnotations and getResourceFileName
     * both fail with NullPointerException if it is null.
     */
    protected String patternId;
    protected String serviceName;
    protected String namespace;

    protected String patternName;

    protected String sanitizedPatternName;
    /**
     * Set by NevisDatabaseBuilder.databaseName; the base class never reads either field.
     */
    protected String databaseName;

    protected String sanitizedDatabaseName;


    /**
     * patternName must not be null. A null namespace is tolerated and is later left out of
     * metadata.
     */
    protected KubernetesCustomResourceBuilderBase(String patternName, String customName) {

        Objects.requireNonNull(patternName);
        this.patternId = Current.generationContext().getDeployablePatternId();
        this.patternName = patternName;
        this.namespace = KubernetesUtil.getK8sValueOnRoot(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE);
        serviceName = KubernetesUtil.namePreprocessing(DeploymentHosts.getCurrent().getPrimaryName());

        if(customName != null) {
            name = customName;
        } else {
            name = serviceName;
        }

        sanitizedPatternName = KubernetesUtil.namePreprocessing(patternName);
    }


    /**
     * Keys go in as apiVersion, kind, metadata, spec, so buildSpec runs last, after labels and
     * annotations are built.
     */
    protected MappingNode buildRootNode() {
        MappingNode root = factory.mapping();
        root.val("apiVersion", "operator.nevis-security.ch/v1");
        root.val("kind", getKind());
        root.val("metadata", buildMetaData());
        root.val("spec", buildSpec());
        return root;
    }

    protected abstract MappingNode buildSpec();

    protected abstract String getKind();

    protected MappingNode buildMetaData() {
        MappingNode map = factory.mapping();
        map.val("name", name);
        if (this.namespace != null){
            map.val("namespace", namespace);
        }
        map.val("labels", buildLabels());

        // Checked for null so that an override of buildAnnotations can return null to drop the
        // annotations block entirely.
        MappingNode annotations = buildAnnotations();
        if(annotations != null) {
            map.val("annotations", annotations);
        }

        return map;
    }

    protected MappingNode buildAnnotations(){

        MappingNode annotations = factory.mapping();
        // projectKey is retrieved from the generation context
        annotations.val("projectKey", Current.generationContext().getProjectKey());
        // The check comes after the projectKey write, so a missing pattern id aborts the whole
        // build with NullPointerException.
        Objects.requireNonNull(patternId);
        annotations.val("patternId", patternId);

        return annotations;
    }

    protected MappingNode buildLabels() {
        MappingNode labels = factory.mapping();
        labels.val("deploymentTarget", serviceName);
        return labels;
    }

    protected void addPodSecurity(MappingNode spec) {
        MappingNode podSecurity = buildPodSecurity();
        spec.val("podSecurity", podSecurity);
    }

    protected static void addTimeZone(MappingNode spec) {
        String timeZone = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_TIME_ZONE);
        if (timeZone != null) {
            spec.val("timeZone", timeZone);
        }
    }

    /**
     * The affinity attribute is a whole node rather than a string. Its postfix placeholders are
     * replaced before it is placed under spec.affinity.
     */
    protected static void addAffinity(MappingNode spec) {
        Node attributeNode = KubernetesUtil.getK8sValueNodeOnHost(KubernetesAttribute.KUBERNETES_AFFINITY.getVal());
        if (attributeNode != null) {
            replacePostfix(attributeNode);
            spec.val("affinity", attributeNode);
        }
    }


    protected static void replacePostfix(Node node) {
        // Uses the postfix of the current generation context, so the same affinity template can
        // yield different values in different generation contexts.
        String replacement = Current.generationContext().getPostfix();
        NodeUtil.replace(node, PLACEHOLDER_POSTFIX, replacement);
    }

    protected void addImagePullPolicy(MappingNode spec) {
        String imagePullPolicy = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_IMAGE_PULL_POLICY);
        if(imagePullPolicy != null) {
            spec.val("imagePullPolicy", imagePullPolicy);
        }
    }

    /**
     * Missing attributes are skipped, except policy, which falls back to baseline, and
     * automountServiceAccountToken, which is always written.
     */
    private MappingNode buildPodSecurity() {
        MappingNode security = factory.mapping();
        String securityPolicy = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_POD_SECURITY_POLICY);
        String profile = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_POD_SECURITY_SECCOMP_LOCALHOST_PROFILE);
        String runAsUser = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_POD_SECURITY_RUN_AS_USER);
        String fsGroup = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_POD_SECURITY_FS_GROUP);
        String automountServiceAccountToken = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_POD_SECURITY_AUTOMOUNT_SERVICE_ACCOUNT_TOKEN);

        if (runAsUser != null) {
            // Root is reported as an error issue, but the value is still written, so generation
            // continues and the issue registry carries the failure.
            if(runAsUser.equals("0")){
                createIssue("Setting the root user as runAsUser is not allowed");
            }
            // Long.valueOf throws NumberFormatException on a non-numeric attribute such as "abc",
            // and that exception is not turned into an issue.
            security.val("runAsUser", Long.valueOf(runAsUser));
        }
        if (fsGroup != null) {
            security.val("fsGroup", Long.valueOf(fsGroup));
        }
        security.val("policy", (securityPolicy == null) ? BASELINE_POLICY : securityPolicy);
        if (profile != null) {
            MappingNode seccomp = factory.mapping();
            seccomp.val("localhostProfile", profile);
            security.val("seccomp", seccomp);
        }

        // parseBoolean treats null, and anything other than a case-insensitive "true", as false,
        // so an unset attribute gives false.
        security.val("automountServiceAccountToken", Boolean.valueOf(Boolean.parseBoolean(automountServiceAccountToken)));

        return security;
    }


    public SequenceNode buildSequence(Iterable<?> entries) {
        SequenceNode sequence = factory.sequence();
        for (Object entry : entries) {
            sequence.val(entry);
        }
        return sequence;
    }


    /**
     * serviceName is checked here because it feeds the label: service "web", pattern "Orders" and
     * kind NevisDatabase give "web: Orders (NevisDatabase)".
     */
    public Artifact build(ProvisioningBuilder builder){

        Objects.requireNonNull(serviceName);
        String resourceLabel = String.format("%s: %s (%s)", serviceName, patternName, getKind());
        return builder.kubernetesCustomResource(getResourceFileName(), resourceLabel).content(buildRootNode());

    }

    /**
     * Both parts are checked before formatting, so the text null never ends up in the file name.
     */
    protected String getResourceFileName() {
        Objects.requireNonNull(sanitizedPatternName);
        Objects.requireNonNull(patternId);
        return String.format(RESOURCE_NAME_FORMAT, getResourceFileNamePart(), patternId);
    }

    protected String getResourceFileNamePart(){
        return sanitizedPatternName;
    }

    /**
     * Does nothing when no issue registry is active. The issue source uses the context's pattern
     * id, not the patternId field, so a subclass override of that field does not move the issue.
     */
    protected static void createIssue(String reason) {
        // Create an issue for the current pattern
        IssueRegistry registry = Current.issueRegistry();
        if (registry == null) {
            return;
        }
        String patternId = Current.generationContext().getDeployablePatternId();
        Issue issue = registry.addNewIssue(IssueSeverity.ERROR, IssueCode.PROVISIONING_VALIDATION);
        issue.source(SourceType.PATTERN, patternId);
        issue.detail("Error while creating Kubernetes resource - " + reason);
        issue.build();
    }

}
