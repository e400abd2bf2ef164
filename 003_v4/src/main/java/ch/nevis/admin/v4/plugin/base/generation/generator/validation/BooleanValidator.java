/*
 * Checks that a present generation requirement holds a boolean. Either an actual Boolean value or
 * text equal to true or false in any letter case is accepted. When the requirement is absent
 * nothing is reported, leaving that case to other validators.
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

import java.util.Optional;

public class BooleanValidator extends RequirementValidator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(BooleanValidator.class);
    private static final String TRUE = "true";
    private static final String FALSE = "false";

    public BooleanValidator(Signature signature) {
        super(signature);
    }

    @Override
    public void validate(Optional<GenerationRequirement> gr) {

        if (!gr.isPresent()) {
            return;
        }

        Value<?> value = gr.get().getValue();
        // An error is raised only when both tests fail, so the text "TRUE" or "False" passes,
        // while "yes", "1" or an empty string is reported with the value's text in the message.
        if (!(value.getValue() instanceof Boolean) && !isBoolean(value.asString())) {
                gr.get().getRequirementAuthor().raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID,
                        INVALID_VALUE+ value.asString() + "': not a Boolean");
        }
    }

    /**
     * Public and static, so the same case-insensitive check can be called without a validator
     * instance; null or empty input returns false before any comparison.
     */
    public static boolean isBoolean(String str) {
        if(str == null || str.isEmpty()) {
            LOG.debug("String is null or empty");
            return false;
        }

        return TRUE.equalsIgnoreCase(str) || FALSE.equalsIgnoreCase(str);

    }
}
