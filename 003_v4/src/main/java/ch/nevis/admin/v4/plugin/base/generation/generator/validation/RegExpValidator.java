/*
 * Checks that the text form of a present requirement's value matches a regular expression given at
 * construction. Absent requirements are skipped.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.validation;

import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.Value;

import java.util.Objects;
import java.util.Optional;

public class RegExpValidator extends RequirementValidator {

    static final String PARAM_FORMAT = "format";

    private String format;

    public RegExpValidator(Signature signature, String format) {
        super(signature);
        Objects.requireNonNull(format, "format must not be null");
        this.format = format;
    }

    @Override
    public void validate(Optional<GenerationRequirement> gr) {
        if (!gr.isPresent()) {
            return;
        }

        Value<?> value = gr.get().getValue();
        // String.matches needs the whole text to match, so with the format [0-9]+ the value "42"
        // passes but "42a" fails; the pattern is compiled again on every call.
        if (value.asString().matches(format)) {
            return;
        }

        // The format is put into the message so the author can see the expected shape.
        String detail = INVALID_VALUE + value.asString() + "': not matching format: " + format;
        gr.get().getRequirementAuthor().raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID, detail);

    }
}
