// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.service;

import ch.nevis.admin.v4.core.api.standin.InMemoryBinaryCache;
import ch.nevis.admin.v4.core.api.standin.InMemoryProperties;
import ch.nevis.admin.v4.core.api.standin.InMemoryStores;
import ch.nevis.admin.v4.core.api.standin.MustacheRendering;
import ch.nevis.admin.v4.core.api.standin.Nodes;
import ch.nevis.admin.v4.core.api.standin.StandInCrypto;
import ch.nevis.admin.v4.core.api.standin.StdErrLogService;

import java.util.List;

/**
 * Hands out the singleton stand-in services; usable from static initializers, before and outside
 * any generation. Stand-in state is changed through the public methods of the classes in
 * package standin, e.g. {@code ((InMemoryProperties) ServiceProvider.get(PropertyProvider.class)).set(..)}.
 */
public final class ServiceProvider {

    private static List<Object> services;

    private ServiceProvider() {
    }

    public static synchronized <T> T get(Class<T> serviceType) {
        if (services == null) {
            services = List.of(new StdErrLogService(), Nodes.SERVICE, new MustacheRendering(), new InMemoryStores(),
                    new StandInCrypto(), new InMemoryBinaryCache(), new InMemoryProperties());
        }
        for (Object service : services) {
            if (serviceType.isInstance(service)) {
                return serviceType.cast(service);
            }
        }
        throw new IllegalArgumentException("no stand-in service " + serviceType.getName());
    }
}
