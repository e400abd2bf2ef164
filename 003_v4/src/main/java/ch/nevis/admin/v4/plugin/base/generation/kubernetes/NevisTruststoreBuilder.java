/*
 * Builds the Kubernetes truststore custom resource that lists which keystores it trusts. The
 * constructor captures the cluster namespace, the target host's primary name, the API version and
 * the pattern id. The caller then sets the keystore names and pattern name, and build sanitizes
 * names, sets kind and spec, and hands the root node to the provisioning builder. No annotation is
 * ever set, so the root has no annotations key.
 */
package ch.nevis.admin.v4.plugin.base.generation.kubernetes;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.provisioning.ProvisioningBuilder;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.util.HashSet;
import java.util.Set;

public class NevisTruststoreBuilder extends KubernetesKeysCommon {

    private Set<String> keystores;

    public NevisTruststoreBuilder() {
        this.namespace = KubernetesUtil.getK8sValueOnRoot(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE);
        this.deploymentHost = Current.generationContext().getTargetHost().getPrimaryName();
        this.apiVersion = API_VERSION;
        this.patternId = Current.generationContext().getDeployablePatternId();
    }

    /**
     * keystores must be set to a non-null set before this is called, since buildKeystoreNodes
     * calls forEach on it.
     */
    public Artifact build(ProvisioningBuilder provisioningBuilder) {
        namePreprocessing();

        this.kind = NEVIS_TRUSTSTORE;
        this.spec = buildSpecNode();
        String kubernetesCustomResourceLabel = String.format("%s: %s (%s)", deploymentHost, patternName, this.kind);
        String kubernetesCustomResourceName = String.format(RESOURCE_NAME_FORMAT, sanitizedPatternName, patternId);

        return provisioningBuilder
                .kubernetesCustomResource(kubernetesCustomResourceName, kubernetesCustomResourceLabel)
                .content(buildRootNode());
    }

    private MappingNode buildSpecNode() {
        MappingNode specNode = factory.mapping();
        // Each keystore becomes a name/namespace mapping that uses this builder's namespace, so
        // every listed keystore is placed in the truststore's own namespace.
        specNode.val("keystores", buildSequenceForMappingNode(buildKeystoreNodes(this.keystores)));
        return specNode;
    }

    private Set<MappingNode> buildKeystoreNodes(Set<String> keystores) {
        // Collecting into a HashSet means the output sequence follows HashSet iteration order, not
        // the order of the input set.
        Set<MappingNode> keystoreNodes = new HashSet<>();
        keystores.forEach(keystore -> keystoreNodes.add(buildKeystoreNode(keystore)));

        return keystoreNodes;
    }

    private MappingNode buildKeystoreNode(String keystore) {
        MappingNode keystoreNode = factory.mapping();

        // Keystore names are written exactly as given and are not passed through
        // namePreprocessing.
        keystoreNode.val("name", keystore);
        keystoreNode.val("namespace", this.namespace);

        return keystoreNode;
    }

    public NevisTruststoreBuilder keystores(Set<String> keystores) {
        this.keystores = keystores;
        return this;
    }

    public NevisTruststoreBuilder patternName(String patternName) {
        this.patternName = patternName;
        return this;
    }
}
