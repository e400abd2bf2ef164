/*
 * Tests the builders that write Kubernetes custom resources for a component, an ingress and a
 * database, plus the autoscaler settings taken from host attributes. Each run uses pattern p1
 * named "My Proxy" on host proxy, with the given Kubernetes attributes. The generated resources
 * are then compared as YAML text keyed by file name.
 */
package ch.nevis.admin.v4.plugin.base.generation.kubernetes;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class KubernetesBuildersTest {

    private static GenerationResult run(Map<KubernetesAttribute, ?> attributes, GenerationRunner.PatternCode code) {
        // The host name is expected to appear as the deploymentTarget label and as the name of the
        // component and the ingress service. The pattern name "My Proxy" becomes my-proxy in the
        // file names.
        return new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "My Proxy").host("proxy")
                .kubernetes(attributes).run(code);
    }

    @Test
    void customResourcesOfComponentIngressAndDatabase() {
        // The cluster version 8.2411.0 is expected to win over the builder's default 8.2405.0.
        // runAsUser 0 is expected in podSecurity and to raise a root-user issue.
        GenerationResult result = run(Map.of(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE, "ns",
                KubernetesAttribute.KUBERNETES_VERSION, "8.2411.0", KubernetesAttribute.KUBERNETES_POD_SECURITY_RUN_AS_USER, "0"), () -> {
            new NevisComponentBuilder("My Proxy").type(NevisComponent.NEVIS_PROXY).ports(Map.of("http", 8080)).defaultVersion("8.2405.0")
                    .livenessPortName("http").livenessPath("/live").readinessPortName("http").readinessPath("/ready")
                    .keyStoreNames(Set.of("ks")).trustStoreNames(Set.of("ts")).databaseName("db").build(Current.provisioningBuilder());
            new NevisIngressBuilder("My Proxy").hosts(List.of(new IngressHost(8080L, "https", "www.example.test")))
                    .tlsSecrets(Map.of("www.example.test", "tls")).build(Current.provisioningBuilder());
            new NevisDatabaseBuilder("My DB").type(NevisComponent.NEVIS_DETECT_FEATURE_CORRELATOR).databaseType("postgresql").host("db.example.test")
                    .port(5432L).databaseName("proxy").credentialsName("creds").defaultVersion("1.0").done();
        });
        // The shared header: %s takes the resource kind and then its name; the namespace comes
        // from the attributes.
        String metadata = "apiVersion: operator.nevis-security.ch/v1\nkind: %s\nmetadata:\n  name: %s\n  namespace: ns\n  labels:\n"
                + "    deploymentTarget: proxy\n  annotations:\n    projectKey: project\n    patternId: p1\nspec:\n";
        String podSecurity = "  podSecurity:\n    runAsUser: 0\n    policy: baseline\n    automountServiceAccountToken: false\n";
        Map<String, String> resources = result.kubernetesResources();
        // The expected file order matches the order of the builder calls.
        assertEquals(List.of("k8s-my-proxy-p1.yaml", "k8s-my-proxy-ingress-p1.yaml", "k8s-my-db-p1.yaml"), List.copyOf(resources.keySet()));
        String component = resources.get("k8s-my-proxy-p1.yaml");
        assertTrue(component.startsWith(metadata.formatted("NevisComponent", "proxy") + "  type: NevisProxy\n  replicas: 1\n"
                + "  version: 8.2411.0\n  gitInitVersion: 1.3.0\n  runAsNonRoot: true\n  ports:\n    http: 8080\n  livenessProbe:\n"
                + "    http:\n      httpGet:\n        path: /live\n"), component);
        // Values not set on the builder, such as git and the database requiredVersion, are
        // expected to be written as null.
        assertTrue(component.endsWith("  git: null\n  database:\n    name: db\n    requiredVersion: null\n  keystores:\n  - ks\n"
                + "  truststores:\n  - ts\n" + podSecurity), component);
        // The ingress is named after the pattern and points at service proxy on port 8080.
        assertEquals(metadata.formatted("NevisIngress", "my-proxy") + "  hosts:\n  - host: www.example.test\n    protocol: https\n"
                + "    servicePort: 8080\n    serviceName: proxy\n  tlsSecrets:\n    www.example.test: tls\n", resources.get("k8s-my-proxy-ingress-p1.yaml"));
        // The database resource is named after its databaseName, "proxy". The version is written
        // quoted ('1.0') so YAML reads it as a string, and migrate is true though no builder call
        // set it.
        assertEquals(metadata.formatted("NevisDatabase", "proxy") + "  type: NevisDetectFeatureCorrelator\n  databaseType: postgresql\n  version: '1.0'\n"
                + "  url: db.example.test\n  port: 5432\n  database: proxy\n  migrate: true\n  rootCredentials:\n    name: creds\n"
                + podSecurity, resources.get("k8s-my-db-p1.yaml"));
        // Two issues are expected: one for the component and one for the database, both of which
        // carry the runAsUser 0 pod security.
        assertEquals(2, result.issues().stream().filter(i -> i.getDetail().endsWith("root user as runAsUser is not allowed")).count());
    }

    @Test
    void autoscalerKeepsTheUtilizationTargetOfTheHost() {
        // Only the autoscaler attributes are set here, so the component uses its builder's default
        // version.
        GenerationResult result = run(Map.of(KubernetesAttribute.KUBERNETES_CLUSTER_NAMESPACE, "ns",
                KubernetesAttribute.KUBERNETES_AUTOSCALER_MIN_REPLICAS, "1", KubernetesAttribute.KUBERNETES_AUTOSCALER_MAX_REPLICAS, "3",
                KubernetesAttribute.KUBERNETES_AUTOSCALER_CPU_AVERAGE_UTILIZATION_TARGET, "80"), () ->
                new NevisComponentBuilder("My Proxy").type(NevisComponent.NEVIS_PROXY).ports(Map.of("http", 8080)).defaultVersion("8.2405.0")
                        .livenessPortName("http").livenessPath("/live").readinessPortName("http").readinessPath("/ready")
                        .build(Current.provisioningBuilder()));
        String component = result.kubernetesResources().get("k8s-my-proxy-p1.yaml");
        // The minimum, maximum and CPU target are expected to be copied from the host attributes
        // into the autoscaler block.
        assertTrue(component.contains("  autoscaler:\n    minReplicas: 1\n    maxReplicas: 3\n    CPUAverageUtilizationTarget: 80\n"), component);
    }
}
