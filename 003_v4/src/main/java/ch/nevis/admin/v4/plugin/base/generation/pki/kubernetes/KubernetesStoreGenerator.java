/*
 * Turns the deployed pattern's aggregated KeyStore and TrustStore requirements into NevisKeyStore
 * and NevisTrustStore custom resources. The constructor fixes the service host name and its
 * "service.namespace" form, and generateKeyStore reuses both as subject alternative names.
 * completeGeneration first emits one key store resource per distinct KeyStore key, then one trust
 * store resource per TrustStore key, and hands each to the current provisioning builder.
 * getContentHashCode rebuilds the same trust store builder without emitting it, so its hash
 * follows the key store names and trusted PEM that completeGeneration would write.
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
import ch.nevis.admin.v4.plugin.base.generation.pki.StoreGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.pki.TrustStoreBuilder;
import ch.nevis.admin.v4.plugin.base.generation.util.DeploymentHosts;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Generates store based on requirements using Kubernetes primitives.
 */
@Plugin("Kubernetes Store Generator")
public class KubernetesStoreGenerator extends StoreGeneratorBase {

  private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(KubernetesStoreGenerator.class);

  private final String service;
  /**
   * Namespace-qualified service name, e.g. service "proxy" in namespace "prod" gives "proxy.prod".
   */
  private final String dns;

  public KubernetesStoreGenerator() {
    super(Current.generationContext().getDeployablePattern());
    final String namespace = KubernetesUtil.getK8sValueOnRoot(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE);

    this.service = DeploymentHosts.getCurrent().getPrimaryName();
    this.dns = service + "." + namespace;
  }

  @Override
  public void completeGeneration() {
    LOG.trace("generating key stores");
    for (Map.Entry<String, List<GenerationRequirement>> keyStoreSection : aggregator.groupRequirementsByKey(at("KeyStore")).entrySet()) {
      final String keyStoreName = keyStoreSection.getKey();
      generateKeyStore(keyStoreName);
    }

    LOG.trace("generating trust stores");
    for (Map.Entry<String, List<GenerationRequirement>> trustStoreSection : aggregator.groupRequirementsByKey(at("TrustStore")).entrySet()) {
      final String trustStoreName = trustStoreSection.getKey();
      // Trust stores are handled after every key store, and they refer to key stores only by name.
      final NevisTrustStoreBuilder builder = getTrustStoreBuilder(trustStoreName);
      builder.build(Current.provisioningBuilder());
    }
  }

  public NevisTrustStoreBuilder getTrustStoreBuilder(String trustStoreName) {
    final Signature signature = at("TrustStore", trustStoreName);

    final TrustStoreBuilder trustStore = trustStores.get(trustStoreName);
    // Throws NullPointerException when no TrustStoreBuilder is registered under this name.
    Objects.requireNonNull(trustStore);
    final List<Store> trustedKeyStores = trustStore.getKeyStores();

    // A missing trusted_pem becomes null, which NevisTrustStoreBuilder.trustedCerts turns into an
    // empty certificate set.
    final String trustedPem = aggregator.stringValue(signature.at("trusted_pem")).orElse(null);
    return getTrustStoreBuilder(trustStoreName, trustedKeyStores, trustedPem);
  }

  private void generateKeyStore(String keyStoreName) {
    LOG.debug("generating Kubernetes resource for Key Store '{}'", keyStoreName);
    final Signature signature = at("KeyStore", keyStoreName);

    // Insertion-ordered sets keep the SAN order stable between runs and drop duplicates, e.g. a
    // SAN entry equal to the service name.
    final Set<String> dnsNames = new LinkedHashSet<>();
    final Set<String> emails = new LinkedHashSet<>();

    String cn = aggregator.stringValue(signature.at("cn")).orElse(null);
    if (cn != null) {
      LOG.debug("using CN {} for service {}", cn, service);
      if (cn.equals(service) || cn.equals(dns) || cn.contains(".")) {
        dnsNames.add(service);
        dnsNames.add(dns);
        LOG.debug("added DNS names for service '{}' and service.namespace '{}' to SAN.", service, dns);
      }
    } else {
      LOG.warn("CN of key store '{}' used by service '{}' is undefined", keyStoreName, service);
    }

    // Each SAN key must have a Type; only "dns" and "email" are kept, and entries of any other
    // type are ignored.
    for (Map.Entry<String, List<GenerationRequirement>> entry : aggregator.groupRequirementsByKey(signature.at("SAN")).entrySet()) {
      final String san = entry.getKey();
      final Signature sanSig = signature.at("SAN", san);

      final String type = aggregator.requiredStringValue(sanSig.at("Type"));
      if ("dns".equals(type)) {
        dnsNames.add(san);
      } else if ("email".equals(type)) {
        emails.add(san);
      }
    }

    String usage = aggregator.stringValue(signature.at("usage")).orElse(null);

    // create key store
    new NevisKeyStoreBuilder(keyStoreName)
        .cn(cn)
        .usage(usage)
        .dns(dnsNames)
        .email(emails)
        .build(Current.provisioningBuilder());
  }

  private static NevisTrustStoreBuilder getTrustStoreBuilder(String trustStoreName, Iterable<? extends Store> keyStores, String trustedCerts) {
    LOG.debug("generating Kubernetes resource for Trust Store '{}'", trustStoreName);

    final Set<String> keyStoreNames = new LinkedHashSet<>();
    // Only the key store names reach the resource, in iteration order and without duplicates.
    for (Store keyStore : keyStores) {
      keyStoreNames.add(keyStore.getName());
    }

    return new NevisTrustStoreBuilder(trustStoreName)
        .keystores(keyStoreNames)
        .trustedCerts(trustedCerts);
  }

  @Override
  public int getContentHashCode(String trustStoreName) {
    // Builds a fresh builder from the current requirements on each call, so the result changes
    // whenever the key store names or trusted certificates change.
    return getTrustStoreBuilder(trustStoreName).getContentHashCode();
  }
}
