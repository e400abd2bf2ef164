/*
 * Maps a validator keyword to a RequirementValidator that checks generation requirements. Simple
 * keywords pick one of five validators built from the signature alone. Complex keywords carry the
 * "rv-" prefix and also read a configuration Node: rv-regExp takes the text of a text node as its
 * pattern, and rv-oneOf collects the scalar items of a sequence node into the allowed set. An
 * unknown keyword throws IllegalArgumentException, and a node of the wrong shape throws
 * RequirementValidationException.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.validation;

import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The ValidatorFactory is a utility class for creating instances of RequirementValidator.
 */
public class ValidatorFactory {

    /**
     * The prefix of all complex validators.
     */
    public static final String VALIDATOR_PREFIX = "rv-";


    /**
     * Keywords are matched case-insensitively, so "String" and "STRING" both select the string
     * validator.
     */
    public static final String KW_STRING = "string";
    public static final String KW_BOOLEAN = "boolean";
    public static final String KW_NUMBER = "number";
    public static final String KW_MANDATORY = "mandatory";
    public static final String KW_PATH = "path";
    public static final String KW_ONE_OF = "rv-oneOf";
    public static final String KW_REG_EXP = "rv-regExp";

    /**
     * The private constructor keeps this class static-only.
     */
    private ValidatorFactory() {
        // Utility class
    }

    /**
     * Returns the default simple RequirementValidator for the specified parameters.
     *
     * @param name      the name
     * @param signature the signature
     * @return a RequirementValidator
     */
    public static RequirementValidator getSimpleValidator(String name, Signature signature) {
        // equalsIgnoreCase returns false for null, so a null name fails every branch and ends in
        // the IllegalArgumentException below.
        if (KW_MANDATORY.equalsIgnoreCase(name)) {
            return new MandatoryValidator(signature);
        } else if (KW_PATH.equalsIgnoreCase(name)) {
            return new PathValidator(signature);
        } else if (KW_STRING.equalsIgnoreCase(name)) {
            return new StringValidator(signature);
        } else if (KW_BOOLEAN.equalsIgnoreCase(name)) {
            return new BooleanValidator(signature);
        } else if (KW_NUMBER.equalsIgnoreCase(name)) {
            return new NumberValidator(signature);
        } else {
            throw new IllegalArgumentException("Unkown simple validator name: " + name);
        }
    }

    /**
     * Returns the default complex RequirementValidator for the specified parameters.
     *
     * @param name      the name
     * @param signature the signature
     * @param node      the validation configuration
     * @return a RequirementValidator
     */
    public static RequirementValidator getComplexValidator(String name, Signature signature, Node node) {
        // The complex keywords include their "rv-" prefix, so a bare "regExp" or "oneOf" is
        // rejected here.
        if (KW_REG_EXP.equalsIgnoreCase(name)) {
            return createRegExpValidator(signature, node);
        } else if (KW_ONE_OF.equalsIgnoreCase(name)) {
            return createElementOfValidator(signature, node);
        } else {
            throw new IllegalArgumentException("Unknown complex validator name: " + name);
        }
    }

    private static RequirementValidator createRegExpValidator(Signature signature, Node node) {
        // The pattern must come from a scalar text node; a list or map node is rejected before any
        // validator is built.
        if (!node.isText()) {
            throw new RequirementValidationException("expected text node which contains the regexp format. actual node: " + node);
        }
        String format = node.asText();
        return new RegExpValidator(signature, format);
    }

    private static RequirementValidator createElementOfValidator(Signature signature, Node node) {
        if (!node.isSequence()) {
            throw new RequirementValidationException("expected list node which contains which contains the elements. actual node: " + node);
        }
        // LinkedHashSet keeps the first-seen order and drops duplicates, so a list [a, b, a]
        // becomes {a, b}.
        Set<Object> elements = new LinkedHashSet<>();
        SequenceNode sequenceNode = node.asSequence();
        // Each item is stored in the form its node type reports, with text checked first, then
        // long, double and boolean; items of any other kind, such as nested lists, are skipped
        // without an error.
        for (Node element : sequenceNode) {
            if (element.isText()) {
                elements.add(element.asText());
            } else if (element.isLong()) {
                elements.add(element.asLong());
            } else if (element.isDouble()) {
                elements.add(element.asDouble());
            } else if (element.isBoolean()) {
                elements.add(element.asBoolean());
            }
        }

        return new ElementOfValidator(signature, elements);
    }
}
