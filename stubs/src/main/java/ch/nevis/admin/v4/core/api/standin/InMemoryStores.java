// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.standin;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.core.api.pki.CryptoService;
import ch.nevis.admin.v4.core.api.pki.PKIProvisioningService;
import ch.nevis.admin.v4.core.api.pki.Store;
import ch.nevis.admin.v4.core.api.pki.StoreContent;
import ch.nevis.admin.v4.core.api.pki.StoreContentType;
import ch.nevis.admin.v4.core.api.pki.StoreRepository;
import ch.nevis.admin.v4.core.api.pki.StoreType;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The host's store database in memory, shared by PKIProvisioningService and StoreRepository: stores
 * by (type, inventory key, host, name) and their contents. It outlives generations.
 */
public final class InMemoryStores implements PKIProvisioningService, StoreRepository {

    private final Map<String, Store> stores = new LinkedHashMap<>();
    private final Map<String, List<StoreContent>> contents = new LinkedHashMap<>();

    private static String key(Store store) {
        return key(store.getInventoryKey(), store.getHost(), store.getType(), store.getName());
    }

    private static String key(String inventoryKey, String host, Object type, String name) {
        return type + "|" + inventoryKey + "|" + host + "|" + name;
    }

    private static Store copy(Store store) {
        Store copy = new Store(store.getType());
        copy.setInventoryKey(store.getInventoryKey());
        copy.setHost(store.getHost());
        copy.setName(store.getName());
        return copy;
    }

    /** Adds content to the store, as if uploaded by a user or a deployment script (e.g. a CSR or a certificate). */
    public synchronized void addStoreContent(Store store, StoreContent content) {
        contents.computeIfAbsent(key(store), k -> new ArrayList<>()).add(content);
    }

    @Override
    public synchronized void registerStore(Store store) {
        stores.putIfAbsent(key(store), copy(store));
    }

    @Override
    public synchronized List<StoreContent> getStoreContents(Store store, StoreContentType type) {
        return getContents(store).stream().filter(c -> c.getType() == type).toList();
    }

    /**
     * Names each key store and, once it has a certificate, gives that and its CA chain as PEM; the chain is the
     * store's CA certificates, else the internal CA, which signed it.
     */
    @Override
    public String createTrustRequest(String trustStoreName, List<Store> keyStores) {
        MappingNode request = Nodes.SERVICE.mapping().val("truststore", trustStoreName);
        SequenceNode list = request.childSequence("keystores");
        for (Store keyStore : keyStores) {
            MappingNode entry = Nodes.SERVICE.mapping().val("inventoryKey", keyStore.getInventoryKey())
                    .val("host", keyStore.getHost()).val("name", keyStore.getName());
            List<StoreContent> certificates = getStoreContents(keyStore, StoreContentType.CERTIFICATE);
            if (!certificates.isEmpty()) {
                List<StoreContent> chain = getStoreContents(keyStore, StoreContentType.CA_CERTIFICATE);
                entry.val("certificate", pem(certificates)).val("caChain", pem(chain.isEmpty() ? List.of(getInternalCA()) : chain));
            }
            list.add(entry);
        }
        return Nodes.SERVICE.getString(request);
    }

    private static String pem(List<StoreContent> contents) {
        return contents.stream().map(c -> new String(c.getContent(), StandardCharsets.US_ASCII)).collect(Collectors.joining());
    }

    @Override
    public StoreContent getInternalCA() {
        CryptoService crypto = ServiceProvider.get(CryptoService.class);
        StoreContent content = new StoreContent(StoreContentType.CA_CERTIFICATE);
        content.setFileName("ca.pem");
        content.setContent(crypto.asPEM(((StandInCrypto) crypto).getCaCertificate()).getBytes(StandardCharsets.US_ASCII));
        return content;
    }

    @Override
    public synchronized Store find(String inventoryKey, String host, StoreType type, String name) {
        return stores.get(key(inventoryKey, host, type, name));
    }

    @Override
    public synchronized Store create(Store store) {
        return stores.computeIfAbsent(key(store), k -> copy(store));
    }

    @Override
    public synchronized List<StoreContent> getContents(Store store) {
        return new ArrayList<>(contents.getOrDefault(key(store), List.of()));
    }

    @Override
    public synchronized StoreContent upsertContent(Store store, StoreContent content) {
        List<StoreContent> list = contents.computeIfAbsent(key(store), k -> new ArrayList<>());
        list.removeIf(c -> c.getFileName() != null && c.getFileName().equals(content.getFileName()));
        list.add(content);
        return content;
    }
}
