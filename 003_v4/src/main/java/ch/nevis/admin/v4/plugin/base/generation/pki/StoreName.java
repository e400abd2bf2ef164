package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.Host;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.util.List;

/**
 * This class provides functionalities for naming key and trust stores.
 */
public final class StoreName {

    private StoreName() {

    }

    /**
     * Create the name for a key store owned by the given pattern. On Kubernetes the name is prefixed with the service name of the
     * owner's first deployment host; {@code missing-owner} is returned when no such host exists.
     *
     * @param owner         the owner of the key store.
     * @param keyStoreName  the key store name.
     * @param shared		flag to create the name of a shared key store
     *
     * @return the final key store name.
     */
    static String getKeyStoreName(DeployablePattern owner, String keyStoreName, boolean shared) {
        // Outside Kubernetes the name gets no host prefix, but it still goes through
        // namePreprocessing. createStoreName, by contrast, returns it untouched.
        if (!KubernetesUtil.isKubernetesDeployment()) {
            return KubernetesUtil.namePreprocessing(keyStoreName);
        }
        List<Host> hosts = Current.generationContext().getDeploymentHosts(owner, true);
        // A null or empty host list yields the fixed name "missing-owner" instead of an exception.
        // Otherwise only the first deployment host's primary name becomes the prefix.
        if (hosts == null || hosts.isEmpty()) {
            return "missing-owner";
        }
        final String service = hosts.get(0).getPrimaryName();
        String prefix = createKubernetesStoreNamePrefix(service, shared);
        final String completeName = String.format("%s-%s", prefix, keyStoreName);
        return KubernetesUtil.namePreprocessing(completeName);
    }

    /**
     * Create the name for a store. On Kubernetes the name is prefixed with the service name of the target host.
     *
     * @param storeName 	the name of the store.
     *
     * @return the final store name.
     */
    public static String createStoreName(String storeName) {
        return createStoreName(storeName, false);
    }
    
    /**
     * Create the name for a store. On Kubernetes the name is prefixed with the service name of the target host.
     *
     * @param storeName 	the name of the store.
     * @param shared		flag to create the name of a shared store
     *
     * @return the final store name.
     */
    public static String createStoreName(String storeName, boolean shared) {
        // Outside Kubernetes the name is returned exactly as given, without namePreprocessing.
        if (!KubernetesUtil.isKubernetesDeployment()) {
            return storeName;
        }
        final String service = Current.generationContext().getTargetHost().getPrimaryName();
        String prefix = createKubernetesStoreNamePrefix(service, shared);
        final String combinedName = String.format("%s-%s", prefix, storeName);
        return KubernetesUtil.namePreprocessing(combinedName);
    }
    
    /**
     * Shared stores get the fixed "-sh4r3d" suffix and ignore the postfix. Otherwise the postfix
     * is appended with no separator. For example, service "proxy" with postfix "-canary" and store
     * "tls" gives "proxy-canary-tls" before preprocessing.
     */
    private static String createKubernetesStoreNamePrefix(String service, boolean shared) {
    	if(shared) {
    		return service + "-sh4r3d";
    	}
    	
        final String canary = Current.generationContext().getPostfix();
        if (canary != null) {
            return service + canary;
        }
        return service;
    }

}
