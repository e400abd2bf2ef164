/*
 * Collects configuration requirements for one named connector. Each method opens a requirement
 * builder on a key under the connector's signature ("Connector" plus the given name): listen
 * address, port, server alias, SSL or H2 settings, and ingress name. withSSLSetting also records
 * that an SSL key was requested, which hasSSLSetting reports.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class Connector extends BaseBuilder {

    static final String CONNECTOR = "Connector";
    public static final String SSL = "SSL";
    static final String HTTP2 = "H2";
    static final String INGRESS_NAME = "Ingress";
    static final String PORT = "Port";
    static final String LISTEN = "Listen";
    static final String SERVER_ALIAS = "ServerAlias";

    private final Signature signature;
    /**
     * Set to true by any call to withSSLSetting and never reset. It shows only that an SSL
     * requirement was opened on this instance, not what value it got.
     */
    private boolean hasSSL;

    Connector(RequirementsAggregator aggregator, String connectorName) {
        super(aggregator);
        this.signature = Signature.of(CONNECTOR, connectorName);
    }

    public RequirementBuilder listen() {
        return newRequirementBuilder(signature.at(LISTEN));
    }

    public RequirementBuilder port() {
        return newRequirementBuilder(signature.at(PORT));
    }

    public RequirementBuilder alias() {
        return newRequirementBuilder(signature.at(SERVER_ALIAS));
    }

    public RequirementBuilder withSSLSetting(String key) {
        hasSSL = true;
        return newRequirementBuilder(signature.at(SSL,key));
    }

    public RequirementBuilder withH2Setting(String key) {
        return newRequirementBuilder(signature.at(HTTP2, key));
    }

    public RequirementBuilder withIngressName() {
        return newRequirementBuilder(signature.at(INGRESS_NAME));
    }

    public boolean hasSSLSetting() {
        return hasSSL;
    }


    public Signature getConnectorSignature() {
        return signature;
    }

}
