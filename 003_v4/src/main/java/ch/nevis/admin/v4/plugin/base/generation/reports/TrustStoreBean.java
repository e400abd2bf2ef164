/*
 * Concrete store bean for truststores; it only supplies the key under which the StoreBean node is
 * registered as dynamic data.
 */
package ch.nevis.admin.v4.plugin.base.generation.reports;

import ch.nevis.admin.v4.core.api.node.MappingNode;

public class TrustStoreBean extends StoreBean {

    public static final String KEY = "report-truststore";

    public TrustStoreBean(String name) {
        super(name);
    }

    public TrustStoreBean(MappingNode node) {
        super(node);
    }

    @Override
    public String getKey() {
        return KEY;
    }
}
