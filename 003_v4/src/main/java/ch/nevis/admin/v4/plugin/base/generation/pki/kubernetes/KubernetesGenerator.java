/*
 * For the target host of the current generation, turns aggregated requirements into provisioning
 * resources: one key store resource for each requirement key under "KeyStore" and one trust store
 * resource for each key under "TrustStore". The completeGeneration method runs both passes, key
 * stores first and then trust stores. Key store resources carry SAN entries typed "dns" or
 * "email", plus the host's primary name with and without the cluster namespace. Trust store
 * resources list the names of the key stores held by the matching inherited trust store builder.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.kubernetes;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.pki.Store;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisKeystoreBuilder;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisTruststoreBuilder;
import ch.nevis.admin.v4.plugin.base.generation.pki.PKIGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.pki.TrustStoreBuilder;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Generates key store and trust store resources for Kubernetes deployments.
 */
@Plugin("Kubernetes PKI Generator")
public class KubernetesGenerator extends PKIGeneratorBase {

  private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(KubernetesGenerator.class);

  /**
   * Read once when the generator is created, from the root's Kubernetes cluster namespace
   * attribute, and used to build the namespace-qualified DNS name.
   */
  private final String namespace = KubernetesUtil.getK8sValueOnRoot(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE);

  private final String ownerServiceName = Current.generationContext().getTargetHost().getPrimaryName();

  public KubernetesGenerator() {
    // The deployable pattern of the current generation context is handed to the base class.
    super(Current.generationContext().getDeployablePattern());
  }

  public void completeGeneration() {
    LOG.trace("generating keystores");
    for (Map.Entry<String, List<GenerationRequirement>> entry : aggregator.groupRequirementsByKey(at("KeyStore")).entrySet()) {
      String keyStoreName = entry.getKey();
      generateKeyStore(keyStoreName);
    }

    LOG.trace("generating truststores");
    for (Map.Entry<String, List<GenerationRequirement>> entry : aggregator.groupRequirementsByKey(at("TrustStore")).entrySet()) {
      String trustStoreName = entry.getKey();
      // The builder is looked up by the same key the aggregator grouped on, so its key stores
      // supply the trusted entries.
      TrustStoreBuilder trustStore = trustStores.get(trustStoreName);
      List<Store> trustedKeyStores = trustStore.getKeyStores();
      generateTrustStore(trustStoreName, trustedKeyStores);
    }
  }

  private void generateKeyStore(String keyStoreName) {
    LOG.debug("generating CRD for Key Store '{}'", keyStoreName);

    Signature signature = at("KeyStore", keyStoreName);
    Set<String> dnsNames = new LinkedHashSet<>();
    Set<String> emails = new LinkedHashSet<>();

    // SAN keys whose required "Type" is neither "dns" nor "email" are skipped.
    for (Map.Entry<String, List<GenerationRequirement>> entry : aggregator.groupRequirementsByKey(signature.at("SAN")).entrySet()) {
      String san = entry.getKey();
      Signature sanSig = signature.at("SAN", san);
      String type = aggregator.requiredStringValue(sanSig.at("Type"));
      if ("dns".equals(type)) {
        dnsNames.add(san);
      } else if ("email".equals(type)) {
        emails.add(san);
      }
    }

    // For host "proxy" in namespace "prod", this adds "proxy" and then "proxy.prod". The
    // insertion-ordered set keeps SANs first and drops a name already listed.
    dnsNames.add(ownerServiceName);
    dnsNames.add(ownerServiceName + "." + namespace);
    // When no cn is set, null is passed to the builder.
    Optional<String> cn = aggregator.stringValue(signature.at("cn"));

    new NevisKeystoreBuilder().patternName(keyStoreName)
        .cn(cn.orElse(null))
        .dns(dnsNames)
        .email(emails)
        .build(Current.provisioningBuilder());
  }

  private void generateTrustStore(String trustStoreName, List<Store> keyStores) {
    LOG.debug("generating CRD for Trust Store '{}'", trustStoreName);

    // Duplicate key store names collapse into one entry, and their order is not kept.
    Set<String> keyStoreNames = new HashSet<>();

    for (Store keyStore : keyStores) {
      keyStoreNames.add(keyStore.getName());
    }

    new NevisTruststoreBuilder().patternName(trustStoreName)
        .keystores(keyStoreNames)
        .build(Current.provisioningBuilder());

  }

}
