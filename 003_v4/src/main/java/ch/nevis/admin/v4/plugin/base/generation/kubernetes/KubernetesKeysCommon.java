/*
 * Holds the shared state and YAML node assembly for the keystore and truststore builders, which
 * each emit one Kubernetes custom resource. A subclass constructor fills namespace, deployment
 * host, pattern id and API version, and a setter supplies patternName. The build step then calls
 * namePreprocessing, sets kind, spec and (optionally) annotation, and finally calls buildRootNode.
 * The root mapping is apiVersion, kind, optional annotations, metadata with the sanitized name,
 * namespace and a deploymentTarget label, then spec. The remaining helpers wrap sets and maps into
 * sequence and mapping nodes created by the shared factory.
 */
package ch.nevis.admin.v4.plugin.base.generation.kubernetes;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.NodeFactory;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.util.Map;
import java.util.Set;

/**
 * This class holds all the common things of {@link NevisTruststoreBuilder} and {@link NevisKeystoreBuilder}
 * <p>
 * Its methods and members are only relevant when generating a kubernetes environment
 */
class KubernetesKeysCommon {

    /**
     * The factory is looked up once per instance at construction, and every node built here or in
     * the subclasses comes from it.
     */
    protected final NodeFactory factory = ServiceProvider.get(NodeFactory.class);

    private static final String API_VERSION_STR = "apiVersion";
    private static final String KIND_STR = "kind";
    private static final String METADATA_STR = "metadata";
    private static final String SPEC_STR = "spec";
    protected static final String API_VERSION = "operator.nevis-security.ch/v1";
    /**
     * The first placeholder takes the sanitized pattern name and the second the pattern id, so
     * "abc" and "42" give "k8s-abc-42.yaml".
     */
    protected static final String RESOURCE_NAME_FORMAT = "k8s-%s-%s.yaml";
    protected static final String NEVIS_KEYSTORE = "NevisKeyStore";
    protected static final String NEVIS_TRUSTSTORE = "NevisTrustStore";
    public static final String KUBERNETES = "KUBERNETES";

    /**
     * namePreprocessing overwrites deploymentHost in place, so after it runs both the
     * deploymentTarget label and the subclasses' display labels see the processed value.
     */
    protected String deploymentHost;
    protected String namespace;
    protected String patternId;

    /**
     * patternName keeps the raw value given by the caller, while sanitizedPatternName is derived
     * from it and used for the metadata name and the file name.
     */
    String patternName;
    String sanitizedPatternName;

    /**
     * Neither builder shown sets databaseName, so it is normally null and its sanitized copy stays
     * null too.
     */
    String databaseName;
    String sanitizedDatabaseName;

    protected String apiVersion;
    protected String kind;

    protected Node spec;
    protected Node annotation;

    MappingNode buildRootNode() {
        MappingNode rootNode = factory.mapping();
        rootNode.val(API_VERSION_STR, apiVersion);
        rootNode.val(KIND_STR, kind);
        // When annotation is null, the annotations key is left out entirely; the truststore
        // builder never sets it.
        if (annotation != null) {
            rootNode.val("annotations", annotation);
        }
        // Metadata is built at call time from the current fields, so namePreprocessing must
        // already have run or the metadata name is still null.
        rootNode.val(METADATA_STR, buildMetaData());
        rootNode.val(SPEC_STR, spec);
        return rootNode;
    }

    private MappingNode buildMetaData() {
        MappingNode metadataNode = factory.mapping();
        metadataNode.val("name", sanitizedPatternName);
        metadataNode.val("namespace", namespace);
        metadataNode.val("labels", buildLabels());
        return metadataNode;
    }

    private MappingNode buildLabels() {
        MappingNode labelsNode = factory.mapping();
        labelsNode.val("deploymentTarget", deploymentHost);
        return labelsNode;
    }

    /**
     * This must run before buildRootNode and before the subclasses format names. deploymentHost is
     * replaced by its own processed result, so each extra call processes the previous output
     * again.
     */
    void namePreprocessing() {
        deploymentHost = KubernetesUtil.namePreprocessing(deploymentHost);
        sanitizedPatternName = KubernetesUtil.namePreprocessing(patternName);
        sanitizedDatabaseName = databaseName == null ? null : KubernetesUtil.namePreprocessing(databaseName);
    }

    /**
     * Entries follow the set's iteration order. An empty set gives an empty sequence, and a null
     * set throws NullPointerException in the for-each loop.
     */
    SequenceNode buildSequence(Set<String> entries) {
        SequenceNode sequence = factory.sequence();
        for (String entry : entries) {
            sequence.val(entry);
        }
        return sequence;
    }

    SequenceNode buildSequenceForMappingNode(Set<MappingNode> entries) {
        SequenceNode sequence = factory.sequence();
        for (MappingNode entry : entries) {
            sequence.val(entry);
        }
        return sequence;
    }

    MappingNode buildMapping(String key, Node value) {
        MappingNode mapping = factory.mapping();
        mapping.val(key, value);
        return mapping;
    }

    /**
     * Keys are added in the map's iteration order, which is unspecified for a HashMap.
     */
    MappingNode buildMapping(Map<String, Node> entries) {
        MappingNode mapping = factory.mapping();
        for (Map.Entry<String, Node> entry : entries.entrySet()) {
            String key = entry.getKey();
            Node value = entry.getValue();
            mapping.val(key, value);
        }
        return mapping;
    }
}
