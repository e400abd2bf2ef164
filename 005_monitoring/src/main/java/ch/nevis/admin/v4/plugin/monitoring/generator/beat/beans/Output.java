package ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Output provides configurations for {@link #hosts} and
 * {@link #sslCertificateAuthorities}. These configuration will be
 * included in the Beat configuration. The module supports
 * {@link ElasticsearchOutput} and {@link LogstashOutput}.
 */
public abstract class Output<T extends Output<T>> implements Convertor {

    /**
     * Both lists stay null until first use. getHosts returns the live list, so changes made
     * through it reach toNode.
     */
    private List<String> hosts;
    private List<String> sslCertificateAuthorities;

    /**
     * Gets list of addresses with a protocol.
     * Address can contain host and port pair
     * such as https://127.0.0.1:443 or 127.0.0.1:123 or host:port
     * @return addresses
     */
    public List<String> getHosts() {
        return hosts;
    }

    /**
     * Adds an address with a protocol.
     * Address can contain host and port pair
     * such as https://127.0.0.1:443 or 127.0.0.1:123 or host:port
     * @param host address
     * @return this
     */
    public T addHost(String host) {
        // The list is created lazily. Duplicates are kept, and hosts are written in the order they
        // were added.
        if (hosts == null) {
            hosts = new ArrayList<>();
        }
        hosts.add(host);
        return self();
    }

    /**
     * Adds list of addresses with a protocol.
     * Address can contain host and port pair
     * such as https://127.0.0.1:443 or 127.0.0.1:123 or host:port
     * @param hosts list of addresses
     * @return this
     */
    public T addHosts(String... hosts) {
        if (this.hosts == null) {
            this.hosts = new ArrayList<>();
        }
        // A null array throws NullPointerException; null elements are added as they are.
        this.hosts.addAll(Arrays.asList(hosts));
        return self();
    }

    /**
     * Adds list of addresses with a protocol.
     * Address can contain host and port pair
     * such as https://127.0.0.1:443 or 127.0.0.1:123 or host:port
     * @param hosts list of addresses
     * @return this
     */
    public T addHosts(List<String> hosts) {
        if (this.hosts == null) {
            this.hosts = new ArrayList<>();
        }
        // A null list throws NullPointerException.
        this.hosts.addAll(hosts);
        return self();
    }

    /**
     * Gets locations of certificate authority files.
     * @return locations of certificate authority files
     */
    public List<String> getSslCertificateAuthorities() {
        return sslCertificateAuthorities;
    }

    /**
     * Sets locations of certificate authority files.
     * @param sslCertificateAuthorities locations of certificate authority files
     * @return this
     */
    public T setSslCertificateAuthorities(List<String> sslCertificateAuthorities) {
        // The given list is stored, not copied, so later changes by the caller show up in toNode.
        // Passing null clears it.
        this.sslCertificateAuthorities = sslCertificateAuthorities;
        return self();
    }

    @SuppressWarnings("unchecked cast")
    private T self() {
        // This is correct only while each subclass passes itself as T, as ElasticsearchOutput and
        // LogstashOutput do.
        return (T) this;
    }

    @Override
    public Node toNode() {
        MappingNode doc = Convertor.getFactory().mapping(); 
        // Without at least one host nothing is written, not even the certificate authorities, and
        // the result is an empty mapping.
        if (hosts != null && !hosts.isEmpty()) {
            SequenceNode list = Convertor.getFactory().sequence();
            hosts.forEach(list::val);
            doc.val("hosts", list);
            if (sslCertificateAuthorities != null && !sslCertificateAuthorities.isEmpty()) {
                SequenceNode cas = Convertor.getFactory().sequence();
                sslCertificateAuthorities.forEach(cas::val);
                // The key is passed as the single dotted string "ssl.certificate_authorities".
                doc.val("ssl.certificate_authorities", cas);
            }
        }
        return doc;
    }
}
