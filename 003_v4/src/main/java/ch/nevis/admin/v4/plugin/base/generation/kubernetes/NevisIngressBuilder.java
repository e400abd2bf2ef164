/*
 * Fluent builder for a NevisIngress resource whose metadata name is the preprocessed pattern name
 * instead of the service name. Setters store host entries, canary routing, annotation and TLS
 * secret maps, and client-certificate options. buildSpec emits each one only when it is set, emits
 * maps only when they are non-empty, and emits authTls only when verifyClient is set to something
 * other than off. Every host entry carries this builder's serviceName, and the file name part gets
 * an -ingress suffix.
 */
package ch.nevis.admin.v4.plugin.base.generation.kubernetes;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NevisIngressBuilder extends KubernetesCustomResourceBuilderBase {

    private static final String KIND = "NevisIngress";

    /**
     * Stored as given. An empty list still writes an empty hosts sequence; only null omits it.
     */
    private List<IngressHost> hosts;

    /**
     * Placed under spec.canary unchanged.
     */
    private Node canaryRouting;

    /**
     * Goes into spec.annotations, separate from the projectKey and patternId annotations in
     * metadata.
     */
    private Map<String,String> annotations;

    private Map<String,String> tlsSecrets;

    private String path;
    private Boolean useTlsSettings;
    private Boolean useNodePortService;
    private String ingressClassName;

    private String verifyClient;
    private String caSecret;
    private String caSecretNamespace;
    /**
     * Truncated to a whole number when written, for example 2.7 becomes 2.
     */
    private BigDecimal verifyDepth;
    private String errorPage;
    private Boolean passCertificateToUpstream;

    public NevisIngressBuilder(String patternName) {
        // The custom name equals sanitizedPatternName, so metadata.name follows the pattern rather
        // than the host.
        super(patternName, KubernetesUtil.namePreprocessing(patternName));
    }

    @Override
    protected String getKind() {
        return KIND;
    }

    @Override
    protected MappingNode buildSpec() {
        MappingNode spec = factory.mapping();

        if(hosts != null) {
            spec.val("hosts", buildHosts());
        }
        if(canaryRouting != null ){
            spec.val("canary", canaryRouting);
        }
        if(annotations != null && !annotations.isEmpty()) {
            spec.val("annotations", buildIngressAnnotations());
        }
        if(tlsSecrets != null && !tlsSecrets.isEmpty()){
            spec.val("tlsSecrets",buildTlsSecrets());
        }
        if(path != null){
            spec.val("path",path);
        }
        if(ingressClassName != null){
            spec.val("ingressClassName",ingressClassName);
        }
        // Both true and false are written; only null omits useTlsSettings.
        if(useTlsSettings != null){
            spec.val("useTlsSettings",useTlsSettings);
        }
        // nodePort appears only for true, so its enabled flag is never false.
        if(useNodePortService != null && useNodePortService){
            MappingNode nodePort = factory.mapping();
            nodePort.val("enabled",useNodePortService);
            spec.val("nodePort",nodePort);
        }
        // The comparison with off is case-sensitive, so "OFF" still produces authTls.
        if(this.verifyClient != null && !"off".equals(verifyClient)) {
            // Create object only if authTls has to be part of the object, verifyClient is null or off -> omit object
            spec.val("authTls", buildAuthTls());
        }

        return spec;
    }

    private MappingNode buildIngressAnnotations() {
        MappingNode map = factory.mapping();
        // Each entry becomes a key of the mapping, in the map's own iteration order.
        annotations.forEach(map::val);
        return map;
    }

    private MappingNode buildTlsSecrets() {
        MappingNode map = factory.mapping();
        tlsSecrets.forEach(map::val);
        return map;
    }

    private MappingNode buildAuthTls() {
        MappingNode authTls = factory.mapping();

        // caSecretNamespace is ignored unless caSecret is set.
        if(caSecret != null) {
            MappingNode secret = factory.mapping();
            authTls.val("secret", secret);
            secret.val("name", caSecret);
            if(caSecretNamespace != null) {
                secret.val("namespace", caSecretNamespace);
            }
        }

        // buildSpec only calls this with a verifyClient that is neither null nor off, so this key
        // is always written.
        if(this.verifyClient != null) {
            authTls.val("verifyClient", verifyClient);
        }

        if(this.verifyDepth != null) {
            authTls.val("verifyDepth", Long.valueOf(verifyDepth.longValue()));
        }

        if(this.errorPage != null) {
            authTls.val("errorPage", errorPage);
        }

        // A false passCertificateToUpstream is written too; only null omits it.
        if(this.passCertificateToUpstream != null) {
            authTls.val("passCertificateToUpstream", passCertificateToUpstream);
        }

        return authTls;
    }

    /**
     * Each IngressHost becomes one mapping holding its non-null values plus serviceName. The null
     * check sits inside the loop, so an empty host list never triggers it.
     */
    private Node buildHosts(){
        SequenceNode node = factory.sequence();

        for(IngressHost host: hosts){
            MappingNode hostNode = factory.mapping();
            if(host.getHost() != null){
                hostNode.val("host",host.getHost());
            }
            if(host.getProtocol() != null){
                hostNode.val("protocol",host.getProtocol());
            }
            if(host.getServicePort() != null){
                hostNode.val("servicePort",host.getServicePort());
            }
            Objects.requireNonNull(serviceName);
            hostNode.val("serviceName", serviceName);

            node.val(hostNode);
        }

        return node;
    }

    /**
     * Adds -ingress to the sanitized pattern name, so "orders" with id "p1" gives
     * "k8s-orders-ingress-p1.yaml".
     */
    @Override
    protected String getResourceFileNamePart() {
        return sanitizedPatternName + "-ingress";
    }

    /**
     * The list is kept by reference, so changes made to it before build appear in the output.
     */
    public NevisIngressBuilder hosts(List<IngressHost> hosts){
        this.hosts = hosts;
        return this;
    }
    public NevisIngressBuilder annotations(Map<String,String> annotations){
        this.annotations = annotations;
        return this;
    }
    public NevisIngressBuilder tlsSecrets(Map<String,String> tlsSecrets){
        this.tlsSecrets = tlsSecrets;
        return this;
    }
    public NevisIngressBuilder canaryRouting(Node canaryRouting){
        this.canaryRouting = canaryRouting;
        return this;
    }

    public NevisIngressBuilder path(String path){
        this.path = path;
        return this;
    }

    public NevisIngressBuilder ingressClassName(String ingressClassName){
        this.ingressClassName = ingressClassName;
        return this;
    }

    public NevisIngressBuilder useTlsSettings(Boolean useTlsSettings){
        this.useTlsSettings = useTlsSettings;
        return this;
    }

    public NevisIngressBuilder useNodePortService(Boolean useNodePortService){
        this.useNodePortService = useNodePortService;
        return this;
    }

    public NevisIngressBuilder caSecret(String caSecret) {
        this.caSecret = caSecret;
        return this;
    }

    public NevisIngressBuilder caSecretNamespace(String caSecretNamespace) {
        this.caSecretNamespace = caSecretNamespace;
        return this;
    }

    public NevisIngressBuilder verifyClient(String verifyClient) {
        this.verifyClient = verifyClient;
        return this;
    }

    public NevisIngressBuilder verifyDepth(BigDecimal verifyDepth) {
        this.verifyDepth = verifyDepth;
        return this;
    }

    public NevisIngressBuilder errorPage(String errorPage) {
        this.errorPage = errorPage;
        return this;
    }

    public NevisIngressBuilder passCertificateToUpstream(Boolean passCertificateToUpstream) {
        this.passCertificateToUpstream = passCertificateToUpstream;
        return this;
    }
}
