package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationContext;
import ch.nevis.admin.v4.core.api.inventory.Host;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;

import java.util.List;

/**
 * Utility class for accessing deployment hosts of patterns in another pattern.
 */
public final class DeploymentHosts {

    /**
     * Static helpers only; not instantiable.
     */
    private DeploymentHosts() {
    }

    /**
     * Gets access to the {@link Host} for this pattern.
     */
    public static Host getCurrent() {
        // Wraps the target host of the pattern currently being generated.
        GenerationContext context = Current.generationContext();
        return new ScopedHost(context.getTargetHost());
    }

    /**
     * Returns a list of {@link ScopedHost}s for another pattern.
     *
     * @param deployable to derive the hosts from.
     * @param relative   passed on to the generation context's host lookup.
     */
    public static List<ScopedHost> getOther(DeployablePattern deployable, boolean relative) {
        // Each host from the context lookup is wrapped; the returned list is unmodifiable because
        // Stream.toList() is used.
        GenerationContext context = Current.generationContext();
        return context.getDeploymentHosts(deployable, relative).stream()
                .map(h -> new ScopedHost(h))
                .toList();
    }
}
