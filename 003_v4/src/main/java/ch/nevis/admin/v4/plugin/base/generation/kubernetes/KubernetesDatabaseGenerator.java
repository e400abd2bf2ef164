/*
 * Collects database builders in a map and, when completeGeneration runs, calls done on each one so
 * it writes its resource to the current provisioning builder. The constructor binds the generator
 * to the current deployable pattern.
 */
package ch.nevis.admin.v4.plugin.base.generation.kubernetes;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementAggregatingGenerator;

import java.util.HashMap;
import java.util.Map;

public class KubernetesDatabaseGenerator extends RequirementAggregatingGenerator {
    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(KubernetesDatabaseGenerator.class);

    /**
     * A HashMap, so builders finish in no defined order, with one builder per key.
     */
    protected Map<String, NevisDatabaseBuilder> databases = new HashMap<>();

    public KubernetesDatabaseGenerator() {
        super(Current.generationContext().getDeployablePattern());
    }


    public void completeGeneration() {
        LOG.trace("generating databases");
        for (NevisDatabaseBuilder builder : this.databases.values()) {
            builder.done();
        }
    }

}
