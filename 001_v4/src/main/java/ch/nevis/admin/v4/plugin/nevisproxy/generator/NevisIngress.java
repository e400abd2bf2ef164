/*
 * Records requirements for one named ingress, all under the Ingress/<name> signature. Construction
 * already marks Enabled with mustBe(true). Each with method then returns a RequirementBuilder for
 * one sub-key, on which callers state the required values. Requirements go only into the
 * aggregator handed to BaseBuilder; nothing in this class reads them back.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class NevisIngress extends BaseBuilder {

    /**
     * Sub-key names joined onto the ingress signature; whatever reads ingress requirements must
     * use the same strings.
     */
    static final String NODE = "Ingress";
    static final String ENABLED = "Enabled";
    static final String ANNOTATION = "Annotation";
    static final String INGRESS_PATH = "Path";
    static final String TLS_SETTINGS = "tlsSettings";
    static final String NODE_PORT_SERVICE = "nodePortService";
    static final String TLS_SECRET = "TLSSecret";
    static final String INGRESS_CLASS_NAME = "IngressClassName";

    static final String VERIFY_CLIENT = "VerifyClient";
    static final String VERIFY_DEPTH = "VerifyDepth";
    static final String CA_SECRET = "CASecret";
    static final String CA_SECRET_NAMESPACE = "CASecretNamespace";
    static final String ERROR_PAGE = "ErrorPage";
    static final String PASS_CERT = "PassCert";
    private final Signature signature;

    /**
     * The signature depends only on name, so two instances with the same name add requirements to
     * the same keys.
     */
    protected NevisIngress(RequirementsAggregator aggregator, String name) {
        super(aggregator);
        this.signature = Signature.of(NODE, name);

        // Creating the builder alone already adds the Enabled requirement, with no call from the
        // caller needed.
        withEnabled().mustBe(true);
    }

    private RequirementBuilder withEnabled() {
        return newRequirementBuilder(signature.at(ENABLED));
    }

    /**
     * Specifies additional annotations to add to the ingress resource.
     *
     * @param name the name of the annotation
     * @return a requirement builder to specify the values of this annotation
     */
    public RequirementBuilder withAnnotation(String name) {
        return newRequirementBuilder(signature.at(ANNOTATION, name));
    }

    /**
     * Specifies additional requirements to the path.
     *
     * @return a requirement builder to specify the values of the ingress path
     */
    public RequirementBuilder withIngressPath() {
        return newRequirementBuilder(signature.at(INGRESS_PATH));
    }

    /**
     * Returns a builder for Ingress/<name>/tlsSettings; like the methods below, each call makes a
     * fresh builder for its one key.
     */
    public RequirementBuilder withTlsSettings() {
        return newRequirementBuilder(signature.at(TLS_SETTINGS));
    }

    public RequirementBuilder withNodePortService() {
        return newRequirementBuilder(signature.at(NODE_PORT_SERVICE));
    }

    /**
     * Keyed additionally by host, so each host carries its own TLS secret requirement.
     */
    public RequirementBuilder withIngressTLSSecret(String host) {
        return newRequirementBuilder(signature.at(TLS_SECRET, host));
    }

    public RequirementBuilder withVerifyClient() {
        return newRequirementBuilder(signature.at(VERIFY_CLIENT));
    }

    public RequirementBuilder withIngressClassName() {
        return newRequirementBuilder(signature.at(INGRESS_CLASS_NAME));
    }

    public RequirementBuilder withVerifyDepth() {
        return newRequirementBuilder(signature.at(VERIFY_DEPTH));
    }

    public RequirementBuilder withCASecret() {
        return newRequirementBuilder(signature.at(CA_SECRET));
    }

    public RequirementBuilder withCASecretNamespace() {
        return newRequirementBuilder(signature.at(CA_SECRET_NAMESPACE));
    }

    /**
     * Maps to the ErrorPage key, and withPropagateClientCert below maps to PassCert.
     */
    public RequirementBuilder withClientCertErrorPage() {
        return newRequirementBuilder(signature.at(ERROR_PAGE));
    }

    public RequirementBuilder withPropagateClientCert() {
        return newRequirementBuilder(signature.at(PASS_CERT));
    }
}
