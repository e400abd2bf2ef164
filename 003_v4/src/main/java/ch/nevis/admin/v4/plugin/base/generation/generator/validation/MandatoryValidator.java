/*
 * Flags a signature that has no matching generation requirement. Unlike the value checks, it
 * reacts only to the absent case and ignores the value when one is present.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.validation;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Optional;

public class MandatoryValidator extends RequirementValidator {

    public static final String MISSING_NON_OPTIONAL_REQUIREMENT_FOR = "Missing non-optional requirement for '";

    public MandatoryValidator(Signature signature) {
        super(signature);
    }

    @Override
    public void validate(Optional<GenerationRequirement> gr) {

        if (!gr.isPresent()) {
            // With the Optional empty there is no requirement author to raise the issue on, so the
            // current issue registry is used and the signature is named in the detail.
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_MISSING)
                    .detail(MISSING_NON_OPTIONAL_REQUIREMENT_FOR + signature + "'");
        }
    }
}
