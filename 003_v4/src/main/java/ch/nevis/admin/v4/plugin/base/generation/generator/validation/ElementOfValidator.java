/*
 * Reports an error when a present requirement's raw value is not in the fixed set of allowed
 * elements given at construction. An absent requirement is ignored.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.validation;

import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.Value;

import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class ElementOfValidator extends RequirementValidator {

    private Set<?> elements;

    public ElementOfValidator(Signature signature, Set<?> elements) {
        super(signature);
        Objects.requireNonNull(elements, "elements must not be null");
        this.elements = elements;
    }

    @Override
    public void validate(Optional<GenerationRequirement> gr) {
        if (gr.isEmpty()) {
            return;
        }

        Value<?> value = gr.get().getValue();
        // Membership is tested on the raw value, not on its text, so by Java equality an Integer 1
        // does not match a Long 1 or the string "1" in the set.
        if (elements.contains(value.getValue())) {
            return;
        }

        // Allowed elements are joined by commas in the set's iteration order, giving for example
        // "Invalid value 'x': must be one of [a,b]".
        String detail = INVALID_VALUE + value.asString() + "': must be one of [" +
                elements.stream()
                        .map(Object::toString)
                        .collect(Collectors.joining(",")) +
                "]";
        gr.get().getRequirementAuthor().raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID, detail);

    }
}
