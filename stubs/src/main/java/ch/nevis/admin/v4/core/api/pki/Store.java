// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.pki;

/** Identity of a key or trust store: type, inventory key, host and name. */
public class Store {
    private final StoreType type;
    private String inventoryKey;
    private String host;
    private String name;

    public Store(StoreType type) {
        this.type = type;
    }

    public StoreType getType() {
        return type;
    }

    public String getInventoryKey() {
        return inventoryKey;
    }

    public void setInventoryKey(String inventoryKey) {
        this.inventoryKey = inventoryKey;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
