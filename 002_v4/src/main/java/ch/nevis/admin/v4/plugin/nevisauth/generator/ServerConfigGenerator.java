/*
 * Builds nevisauth.yml from the requirements that NevisAuthGenerator.withServerProperty records
 * under the "Server" signature. generate reads each property name and its string value, and add
 * routes it by prefix into one of several lazily created mapping nodes, keyed by the last dotted
 * segment. After all properties are read, the sub-nodes are nested as server.tls,
 * management.server and management.healthchecks under a root, which is then serialized and
 * written. The nodes live in fields, so a second generate call on the same instance would start
 * from nodes that are already filled.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator;

import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.NodeConverter;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.io.ByteArrayInputStream;
import java.util.Objects;
import java.util.Optional;

public class ServerConfigGenerator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(ServerConfigGenerator.class);
    private final RequirementsAggregator aggregator;
    private MappingNode server;
    private MappingNode serverTLS;
    private MappingNode management;
    private MappingNode managementServer;
    private MappingNode managementHealthchecks;

    public ServerConfigGenerator(RequirementsAggregator aggregator) {
        this.aggregator = aggregator;
    }

    private void add(String name, String value) {

        LOG.debug("generating env.conf property '{}'", name);

        // "server.tls." must be tested before "server." because every TLS name also starts with
        // "server."; otherwise server.tls.keystore would land in the server node as keystore.
        if (name.startsWith("server.tls.")) {
            add(getServerTLS(), name, value);
        } else if (name.startsWith("server.")) {
            add(getServer(), name, value);
        } else if (name.startsWith("management.server.")) {
            add(getManagementServer(), name, value);
        } else if (name.startsWith("management.healthchecks.")) {
            add(getManagementHealthchecks(), name, value);
        } else {
            // Any other prefix is logged and not written, including "management." names that fall
            // under neither server nor healthchecks.
            LOG.error("unsupported nevisauth.yml property '{}' will be dropped.", name);
        }
    }

    private MappingNode getServer() {
        if (server == null) {
            server = Node.mapping();
        }
        return server;
    }

    private MappingNode getServerTLS() {
        if (serverTLS == null) {
            serverTLS = Node.mapping();
        }
        return serverTLS;
    }

    /**
     * No add branch targets this node directly; generate creates it only when a management server
     * or healthchecks node exists.
     */
    private MappingNode getManagement() {
        if (management == null) {
            management = Node.mapping();
        }
        return management;
    }


    private MappingNode getManagementServer() {
        if (managementServer == null) {
            managementServer = Node.mapping();
        }
        return managementServer;
    }

    private MappingNode getManagementHealthchecks() {
        if (managementHealthchecks == null) {
            managementHealthchecks = Node.mapping();
        }
        return managementHealthchecks;
    }

    /**
     * Only the part after the last dot is kept, so "server.tls.keystore-passphrase" becomes the
     * key "keystore-passphrase". Two names routed to one node that share a last segment therefore
     * share one key.
     */
    private static void add(MappingNode mappingNode, String fullName, String value) {
        String lastName = fullName.substring(fullName.lastIndexOf('.') + 1);
        mappingNode.val(lastName, value);
    }

    public void generate(Directory conf, CommandInstruction restart) {
        Objects.requireNonNull(conf);
        Objects.requireNonNull(restart);

        Signature properties = Signature.of(NevisAuthGenerator.SERVER_PROPERTY);
        // Properties without a string value are skipped, so they create no node.
        for (String name : aggregator.groupRequirementsByKey(properties).keySet()) {
            Signature ownSig = Signature.of(NevisAuthGenerator.SERVER_PROPERTY, name);
            Optional<String> value = aggregator.stringValue(ownSig);
            value.ifPresent(s -> add(name, s));
        }
        // Nesting runs after all adds. getServer() creates a server node here even when only TLS
        // properties were set.
        if (serverTLS != null) {
            getServer().val("tls", serverTLS);
        }
        if (managementServer != null) {
            getManagement().val("server", managementServer);
        }
        if (managementHealthchecks != null) {
            getManagement().val("healthchecks", managementHealthchecks);
        }

        // If no property was routed, root stays an empty mapping and is still written.
        MappingNode root = Node.mapping();
        if (server != null) {
            root.val("server", server);
        }
        if (management != null) {
            root.val("management", management);
        }

        NodeConverter converter = ServiceProvider.get(NodeConverter.class);

        // String.getBytes() without a charset uses the platform default encoding.
        byte[] content = converter.getString(root).getBytes();
        // The restart command is attached, so a changed nevisauth.yml triggers a restart.
        conf.artifact("nevisauth.yml")
                .permissions("rw-r-----")
                .owner("nvauser")
                .group("nvbgroup")
                .onFileChange(restart)
                .readFrom(new ByteArrayInputStream(content));
    }
}
