/*
 * Holds one ingress host entry that NevisIngressBuilder reads through package-private getters,
 * leaving out whichever of the three values is null.
 */
package ch.nevis.admin.v4.plugin.base.generation.kubernetes;

public class IngressHost {

    String protocol;
    String host;
    Long servicePort;

    /**
     * Parameter order is port, protocol, host.
     */
    public IngressHost(Long servicePort, String protocol, String host) {
        this.servicePort = servicePort;
        this.protocol = protocol;
        this.host = host;
    }

    Long getServicePort() {
        return servicePort;
    }

    String getProtocol() {
        return protocol;
    }

    String getHost() {
        return host;
    }
}
