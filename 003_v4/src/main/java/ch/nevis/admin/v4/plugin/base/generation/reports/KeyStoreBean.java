/*
 * Concrete store bean for keystores; it only supplies the key under which the StoreBean node is
 * registered as dynamic data.
 */
package ch.nevis.admin.v4.plugin.base.generation.reports;

import ch.nevis.admin.v4.core.api.node.MappingNode;

public class KeyStoreBean extends StoreBean {

    public static final String KEY = "report-keystore";

    public KeyStoreBean(String name) {
        super(name);
    }

    public KeyStoreBean(MappingNode node) {
        super(node);
    }

    @Override
    public String getKey() {
        return KEY;
    }
}
