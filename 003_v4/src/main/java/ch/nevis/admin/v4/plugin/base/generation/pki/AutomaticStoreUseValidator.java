/*
 * Tracks ids of patterns that are expected to use an automatic key or trust store, and reports the
 * ones that are never claimed. Callers register an id and mark it done once it is used. At the end
 * of generation, each id that is still held gets a WARNING issue against that pattern.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.Generator;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

import java.util.HashSet;
import java.util.Set;

public class AutomaticStoreUseValidator implements Generator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(AutomaticStoreUseValidator.class);

    /**
     * Holds ids that are registered but not yet marked done. Because it is a set, an id registered
     * twice needs only one done call, and done on an unknown id changes nothing.
     */
    private Set<String> patternIds = new HashSet<>();

    @Override
    public void validate() {
        LOG.debug("validate");
    }

    @Override
    public void completeGeneration() {
        for (String pattern : patternIds) {
            Current.issueRegistry().addNewIssue(IssueSeverity.WARNING, IssueCode.PATTERN_VALIDATION_FAILURE)
                    .detail("Pattern is unused. Please remove or assign.").source(SourceType.PATTERN, pattern);
        }
    }

    public void register(String patternId) {
        patternIds.add(patternId);
    }

    public void done(String id) {
        patternIds.remove(id);
    }
}
