package ch.nevis.admin.v4.plugin.base.generation.generator.validation;

import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.ArrayList;
import java.util.List;

/**
 * A signature together with the validators applied to the first requirement found for it.
 */
public class RequirementValidationRule {

    private Signature signature;
    private final List<RequirementValidator> requirementValidators = new ArrayList<>();

    public Signature getSignature() {
        return signature;
    }

    public void setSignature(Signature signature) {
        this.signature = signature;
    }

    public List<RequirementValidator> getRequirementValidators() {
        return requirementValidators;
    }
}
