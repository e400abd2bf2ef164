package ch.nevis.admin.v4.plugin.base.generation.generator.validation;

import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.Value;

import java.util.Optional;

/**
 * A String Validator checks if the value is in the String format.
 */
public class StringValidator extends RequirementValidator {

    /**
     * Creates a new instance of StringValidator
     *
     * @param signature the Signature
     */
    public StringValidator(Signature signature) {
        super(signature);
    }

    @Override
    public void validate(Optional<GenerationRequirement> gr) {
        // An absent requirement has nothing to check, so it passes without raising an issue.
        if (!gr.isPresent()) {
            return;
        }
        Value<?> value = gr.get().getValue();
        Object object = value.getValue();
        // Only a String payload passes. Numbers and booleans fail even if their text form looks
        // fine, and a null payload fails the instanceof test too.
        if (!(object instanceof String)) {
            // The problem is reported to the requirement's author instead of being thrown, so
            // validate always returns normally.
            gr.get().getRequirementAuthor().raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID, "Invalid value '" + value.asString() + "': not a String");
        }
    }
}
