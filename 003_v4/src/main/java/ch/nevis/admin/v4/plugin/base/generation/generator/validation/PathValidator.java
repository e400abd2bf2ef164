/*
 * Checks that a present requirement holds a String that the default file system accepts as a path.
 * Absent requirements are skipped.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.validation;

import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.Value;

import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.Optional;

public class PathValidator extends RequirementValidator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(PathValidator.class);

    public PathValidator(Signature signature) {
        super(signature);
    }

    @Override
    public void validate(Optional<GenerationRequirement> gr) {

        if (!gr.isPresent()) {
            return;
        }

        Value<?> value = gr.get().getValue();
        // Only a raw String is accepted, so a number or boolean is rejected even if its text would
        // form a valid path; this also guarantees the cast below succeeds.
        if (!(value.getValue() instanceof String)) {
            gr.get().getRequirementAuthor().raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID,
                    INVALID_VALUE + value.asString() + "': not a path");
            return;
        }

        String path = (String)value.getValue();
        try {
            // Only parsing is checked: the path need not exist, and relative paths pass. An
            // InvalidPathException, for example from characters the platform does not allow,
            // produces the same error as a wrong type.
            Paths.get(path);

        }
        catch (InvalidPathException ex) {
            LOG.debug("failed to get path for: " + path, ex);
            gr.get().getRequirementAuthor().raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID,
                    INVALID_VALUE + value.asString() + "': not a path");
        }
    }
}
