/*
 * Pairs a signature with a value and the author that set it; the signature is fixed, while the
 * value and author can be replaced later. The second constructor leaves the value null until
 * setValue is called. toString renders "signature=value (author:author)".
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.authors.RequirementAuthor;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.Value;

public class GenerationRequirement {

    private RequirementAuthor author;

    private final Signature signature;
    private Value<?> value;

    public GenerationRequirement(RequirementAuthor author, Signature signature, Value<?> value) {
        this.author = author;
        this.signature = signature;
        this.value = value;
    }

    public GenerationRequirement(Signature signature, RequirementAuthor author) {
        this.author = author;
        this.signature = signature;
    }

    public Signature getSignature() {
        return this.signature;
    }

    public RequirementAuthor getRequirementAuthor() {
        return this.author;
    }

    /**
     * Package-private, so only classes in this package can reassign authorship.
     */
    void setRequirementAuthor(RequirementAuthor author) {
        this.author = author;
    }

    public Value<?> getValue() {
        return this.value;
    }

    public void setValue(Value<?> value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return signature + "=" + value + " (author:" + author + ")";
    }
}
