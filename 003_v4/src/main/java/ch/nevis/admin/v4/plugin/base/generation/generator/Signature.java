package ch.nevis.admin.v4.plugin.base.generation.generator;

/**
 * Signatures are used to uniquely identify a requirements element for a given pattern.
 * Patterns can be built in a hierarchical way.
 * <br>
 * Ex: tcp.connection.R1.RSOCKET_key1 and tcp.connection.R2.RSOCKET_key1 are different,
 * and RSOCKET_key1 can have two different values.
 */
public interface Signature extends Comparable<Signature> {

    /**
     * Extends an existing signature with a key, value pair.
     * @param key extension key
     * @param value extension value, may be null
     * @return extended signature
     */
    Signature at(String key, String value);

    /**
     * Extends an existing signature with a key and a null value.
     * @param key extension key
     * @return extended signature
     */
    default Signature at(String key) {
        // Equivalent to at(key, null). A key-only particle and a key with a null value are the
        // same signature.
        return at(key, null);
    }

    /**
     * @return number of particles of the signature
     */
    int length();

    /**
     * Deep startsWith check on signature particle values.
     * @param prefix prefix to test for
     * @return true if the particle values of the prefix are identical / contained in this signature's particle values
     */
    boolean startsWith(Signature prefix);

    /**
     * @return last particle of this signature
     */
    String lastParticle();


    /**
     * Retrieves the element (key=value) of this signature at the provided index.
     * @param byIndex index of the element
     * @return the element at the index
     */
    String element(int byIndex);
    /**
     * Retrieves the key of the element of this signature at the provided index.
     * @param byIndex index of the element
     * @return the key at the index
     */
    String key(int byIndex);
    /**
     * Retrieves the value of the element of this signature at the provided index.
     * @param byIndex index of the element
     * @return the value at the index
     */
    String value(int byIndex);

    /**
     * Parses a signature expression into a signature object.
     * @param signatureExpression signature expression
     * @return signature for the expression
     */
    static Signature parse(String signatureExpression) {
        // Parsing is delegated to StringSignature. The expression syntax is defined there.
        return StringSignature.parse(signatureExpression);
    }

    /**
     * Creates a signature with an array of particles.
     * @param particles array of particles
     * @return signature for the particles
     */
    static Signature of(String... particles) {
        // Each argument becomes one particle, so the length equals the number of arguments. With
        // no arguments the result has length 0, like empty().
        return new StringSignature(particles);
    }

    /**
     * Creates an empty signature.
     * @return an empty signature.
     */
    static Signature empty() {
        // Length 0. As a prefix in groupRequirementsByKey() it gives key index -1. As a
        // requirement's own signature it is reported as invalid by
        // RequirementsAggregator.validate().
        return new StringSignature();
    }

}
