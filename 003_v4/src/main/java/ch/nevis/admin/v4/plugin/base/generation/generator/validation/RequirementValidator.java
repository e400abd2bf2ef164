/*
 * Base type for validators bound to one signature; validate receives the requirement found for it,
 * or an empty Optional.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.validation;

import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Optional;

public abstract class RequirementValidator {

    /**
     * Message prefix that subclasses complete with the value text and a closing quote.
     */
    static final String INVALID_VALUE = "Invalid value '";

    protected Signature signature;

    protected RequirementValidator(Signature signature) {
        this.signature = signature;
    }

    public abstract void validate(Optional<GenerationRequirement> gr);
}
