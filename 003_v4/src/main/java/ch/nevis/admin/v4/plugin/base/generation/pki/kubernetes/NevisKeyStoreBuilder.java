/*
 * Builds the spec of a NevisKeyStore custom resource from values set through the fluent setters,
 * which KubernetesStoreGenerator calls before build. buildSpec writes the CN when present, a usage
 * value, and a "san" mapping that holds "dns" and "email" sequences, and getKind supplies the
 * resource kind.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.kubernetes;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.KubernetesCustomResourceBuilderBase;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Build YAML used to create NevisKeyStore custom resources.
 */
public class NevisKeyStoreBuilder extends KubernetesCustomResourceBuilderBase {

  private static final String KIND = "NevisKeyStore";

  private String usage;
  private String cn;
  private Set<String> dns;
  private Set<String> email;

  public NevisKeyStoreBuilder(String patternName) {
    super(patternName, KubernetesUtil.namePreprocessing(patternName));
  }

  @Override
  protected MappingNode buildSpec() {
    final MappingNode specNode = factory.mapping();

    // A null CN leaves the "cn" key out of the spec entirely.
    if (cn != null) {
      specNode.val("cn", cn);
    }

    // The usage key is always written; when no usage is set, it gets a fixed placeholder text.
    specNode.val("usage", usage == null ? "<reserved for future use>" : usage);

    // A HashMap has no fixed key order, so "dns" and "email" may appear in either order in the
    // mapping.
    Map<String, Node> sanMap = new HashMap<>();
    sanMap.put("dns", buildSequence(dns));
    sanMap.put("email", buildSequence(email));
    specNode.val("san", buildMapping(sanMap));
    return specNode;
  }

  public NevisKeyStoreBuilder usage(String usage) {
    this.usage = usage;
    return this;
  }

  public NevisKeyStoreBuilder cn(String cn) {
    this.cn = cn;
    return this;
  }

  public NevisKeyStoreBuilder dns(Set<String> dns) {
    this.dns = dns;
    return this;
  }

  public NevisKeyStoreBuilder email(Set<String> email) {
    this.email = email;
    return this;
  }

  MappingNode buildMapping(Map<String, Node> entries) {
    final MappingNode mapping = factory.mapping();
    for (Map.Entry<String, Node> entry : entries.entrySet()) {
      final String key = entry.getKey();
      final Node value = entry.getValue();

      mapping.val(key, value);
    }
    return mapping;
  }

  @Override
  protected String getKind() {
    return KIND;
  }
}
