/*
 * Builds the Kubernetes keystore custom resource artifact for the deployable pattern currently
 * being generated. The constructor captures the cluster namespace from the root inventory, plus
 * the target host's primary name and the pattern id from the generation context. Fluent setters
 * supply cn, usage, dns, email and the pattern name. build sanitizes the names, fills kind, spec
 * and annotations, and registers the root node with the provisioning builder under a generated
 * file name and display label. Annotations are produced only when the pattern name's suffix after
 * its last hyphen names an existing pattern in the configuration project.
 */
package ch.nevis.admin.v4.plugin.base.generation.kubernetes;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.core.api.project.PatternHolder;
import ch.nevis.admin.v4.core.api.provisioning.ProvisioningBuilder;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class NevisKeystoreBuilder extends KubernetesKeysCommon {

    private String usage;
    private String cn;
    private Set<String> dns;
    private Set<String> email;

    /**
     * This needs an active generation context, and its values are fixed at construction rather
     * than at build time.
     */
    public NevisKeystoreBuilder() {
        this.namespace = KubernetesUtil.getK8sValueOnRoot(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE);
        this.deploymentHost = Current.generationContext().getTargetHost().getPrimaryName();
        this.patternId = Current.generationContext().getDeployablePatternId();
        this.apiVersion = API_VERSION;
    }

    public Artifact build(ProvisioningBuilder provisioningBuilder) {
        // This must come before the name formatting below. The file name uses
        // sanitizedPatternName, while the label combines the already-processed deploymentHost with
        // the raw patternName.
        namePreprocessing();

        this.kind = NEVIS_KEYSTORE;
        this.spec = buildSpecNode();
        // Both spec and annotations read cn, so the cn setter must be called before build for
        // either to carry it.
        this.annotation = buildAnnotationsNode();

        String kubernetesCustomResourceLabel = String.format("%s: %s (%s)", deploymentHost, patternName, this.kind);
        String kubernetesCustomResourceName = String.format(RESOURCE_NAME_FORMAT, sanitizedPatternName, patternId);
        return provisioningBuilder
                .kubernetesCustomResource(kubernetesCustomResourceName, kubernetesCustomResourceLabel)
                .content(buildRootNode());
    }

    private MappingNode buildAnnotationsNode() {
        // The text after the last hyphen is treated as a pattern id; for example, "a-b-c" yields
        // "c". A name ending in a hyphen yields an empty id.
        int hyphenIdx = patternName.lastIndexOf('-');

        // KeyStore is virtualHost specific
        if (hyphenIdx != -1){
            String virtualHostId = patternName.substring(hyphenIdx + 1);
            // Only the presence of this pattern matters, because its content is not read further.
            Optional<Pattern> vh = Current.configurationProject().getPattern(virtualHostId);

            if(vh.isPresent()) {
                MappingNode annotationNode = this.factory.mapping();
                annotationNode.val("proxyName", getProxyPatternName());
                // cn is passed as it stands, even if it was never set.
                annotationNode.val("frontendAddress", this.cn);
                return annotationNode;
            }
        }
        // Returning null makes buildRootNode omit the annotations key.
        return null;
    }

    /**
     * This resolves the holder of this builder's own pattern id, not the suffix pattern, and
     * returns its processed name; it returns an empty string when no holder exists.
     */
    private String getProxyPatternName(){
        Optional<PatternHolder> patternHolder = Current.configurationProject().getPatternHolder(patternId);
        if (patternHolder.isPresent()){
            return KubernetesUtil.namePreprocessing(patternHolder.get().getPatternName());
        }
        return "";
    }

    private MappingNode buildSpecNode() {
        MappingNode specNode = factory.mapping();

        // cn is omitted from spec when unset, while usage below always appears.
        if (this.cn != null){
            specNode.val("cn", this.cn);
        }
        // When no usage was given, fixed placeholder text is written instead of omitting the key.
        specNode.val("usage", this.usage == null  ? "<reserved for future use>" : this.usage);

        // san always carries both dns and email. Both sets must therefore be non-null before
        // build, because buildSequence iterates them; empty sets yield empty sequences.
        Map<String,Node> sanMap = new HashMap<>();
        sanMap.put("dns",buildSequence(this.dns));
        sanMap.put("email",buildSequence(this.email));

        specNode.val("san", buildMapping(sanMap));

        return specNode;
    }

    public NevisKeystoreBuilder usage(String usage) {
        this.usage = usage;
        return this;
    }

    public NevisKeystoreBuilder cn(String cn) {
        this.cn = cn;
        return this;
    }

    public NevisKeystoreBuilder dns(Set<String> dns) {
        this.dns = dns;
        return this;
    }

    public NevisKeystoreBuilder email(Set<String> email) {
        this.email = email;
        return this;
    }

    public NevisKeystoreBuilder patternName(String patternName) {
        this.patternName = patternName;
        return this;
    }
}
