/*
 * Builds the spec of a NevisTrustStore custom resource: a "keystores" list of name and namespace
 * references and, when any PEM certificates were given, an "extraCerts" list. trustedCerts splits
 * one PEM text into separate certificate blocks, and getContentHashCode combines the key store
 * names with those blocks. Both keystores and trustedCerts must be set before buildSpec or
 * getContentHashCode runs.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.kubernetes;

import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.KubernetesCustomResourceBuilderBase;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Build YAML used to create NevisTrustStore custom resources.
 */
public class NevisTrustStoreBuilder extends KubernetesCustomResourceBuilderBase {

  private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(NevisTrustStoreBuilder.class);
  private static final String KIND = "NevisTrustStore";

  private Set<String> keystores;
  private Set<String> trustedCerts;

  public NevisTrustStoreBuilder(String patternName) {
    super(patternName, KubernetesUtil.namePreprocessing(patternName));
  }

  @Override
  protected MappingNode buildSpec() {
    final MappingNode specNode = factory.mapping();

    // An empty key store set is only logged; the resource is still built, with an empty list.
    if (keystores.isEmpty()) {
      LOG.info("Empty truststore '{}'", name);
    }
    final SequenceNode keystoresNode = buildSequence(buildKeystoreNodes(keystores));
    specNode.val("keystores", keystoresNode);

    if (trustedCerts != null && !trustedCerts.isEmpty()) {
      final SequenceNode list = factory.sequence();
      for (String cert : trustedCerts) {
        list.val(cert);
      }

      specNode.val("extraCerts", list);
    }

    return specNode;
  }

  /**
   * Computes the hash code of the truststore content.
   *
   * @return trust store content hash code
   */
  public int getContentHashCode() {
    return Math.abs(keystores.hashCode() + trustedCerts.hashCode());
  }

  private Iterable<MappingNode> buildKeystoreNodes(Set<String> keystores) {
    final Set<MappingNode> keystoreNodes = new HashSet<>();
    keystores.forEach(keystore -> keystoreNodes.add(buildKeystoreNode(keystore)));
    return keystoreNodes;
  }

  private MappingNode buildKeystoreNode(String keystore) {
    final MappingNode keystoreNode = factory.mapping();
    keystoreNode.val("name", keystore);
    // Every reference carries this resource's own namespace; a null namespace throws
    // NullPointerException.
    keystoreNode.val("namespace", Objects.requireNonNull(namespace));
    return keystoreNode;
  }

  public NevisTrustStoreBuilder keystores(Set<String> keystores) {
    this.keystores = keystores;
    return this;
  }

  public NevisTrustStoreBuilder trustedCerts(String trustedCerts) {
    // Always replaces the set, so a null argument leaves an empty set rather than null.
    this.trustedCerts = new LinkedHashSet<>();
    if (trustedCerts == null) {
      return this;
    }

    StringBuilder sb = new StringBuilder();
    String sanitizedCerts = trustedCerts.replace("\r\n", "\n");
    // Blank lines are dropped, and other lines accumulate until a line starting with "-----END"
    // closes a block. E.g. "-----BEGIN X-----\r\nMIIB\r\n\r\n-----END X-----" gives one entry
    // "-----BEGIN X-----\nMIIB\n-----END X-----\n". Text after the last END line is discarded, and
    // identical blocks collapse into one.
    for (String line : sanitizedCerts.split("\n")) {
      if (!line.trim().isEmpty()) {
        sb.append(line);
      }
      if (line.startsWith("-----END")) {
        sb.append("\n");
        this.trustedCerts.add(sb.toString());
        sb = new StringBuilder();
      } else if (!line.trim().isEmpty()) {
        sb.append("\n");
      }
    }

    return this;
  }

  @Override
  protected String getKind() {
    return KIND;
  }
}
