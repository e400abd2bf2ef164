package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.authors.PropertyRequirementAuthor;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.RequirementAuthor;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.Value;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.ValueFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Requirement builder. Use {@link RequirementAggregatingGenerator#newRequirementBuilder(Signature)} to create a new builder.
 */
public class RequirementBuilder {

    private static final String BY = ", by ";

    /**
     * Holds the requirement from the most recent value call only. fromProperty() applies to that
     * one.
     */
    private GenerationRequirement req;
    private Signature signature;
    private RequirementAuthor author;

    private final RequirementsAggregator aggregator;

    /**
     * Constructor.
     *
     * @param aggregator  aggregator the requirements are added to.
     * @param signature   signature the requirement is for.
     * @param author pattern name author which defines the requirement.
     */
    public RequirementBuilder(RequirementsAggregator aggregator, Signature signature, RequirementAuthor author) {
        this.aggregator = aggregator;
        this.signature = signature;
        this.author = author;
    }

    /**
     * Sets the desired value.
     * @param value desired value
     * @return this builder for chaining
     */
    public RequirementBuilder value(Value<?> value) {
        // Every value call creates and adds a new requirement immediately. Chaining two value
        // calls adds two requirements for the same signature. They are then settled as a
        // collision, not by the second replacing the first.
        this.req = new GenerationRequirement(signature, author);
        this.req.setValue(value);
        this.aggregator.add(req);
        return this;
    }

    /**
     * Sets the desired value as a required value.
     *
     * @param value desired value
     * @return this builder for chaining
     */
    public <T> RequirementBuilder mustBe(T value) {
        // Null is rejected here, so the error names the signature and author instead of failing
        // later during resolution.
        if (value == null) {
            throw new IllegalArgumentException("Setting mustBe(null) to " + signature + BY + author);
        }
        return value(ValueFactory.mustBe(value));
    }

    /**
     * Sets a hard override for the desired value.
     * Unless absolutely necessary, use {@link #mustBe(Object)} instead.
     * @param value  desired value
     * @return this builder for chaining
     */
    public <T> RequirementBuilder forceBe(T value) {
        // Same null rule as mustBe(). The resulting value is kept apart from mustBe() by
        // ValueFactory, not here.
        if (value == null) {
            throw new IllegalArgumentException("Setting forceBe(null) to " + signature + BY + author);
        }
        return value(ValueFactory.forceBe(value));
    }

    /**
     * Suggests a value but accepts any other assigned value to overrule it. Otherwise, use
     * {@link #mustBe(Object)} instead.
     * @param value suggested value
     * @return this builder for chaining
     */
    public <T> RequirementBuilder suggest(T value) {
        if (value == null) {
            throw new IllegalArgumentException("Setting suggest(null) to " + signature + BY + author);
        }
        return value(ValueFactory.suggest(value));
    }

    /**
     * Requests this signature to be removed from the configuration.
     * @return this builder for chaining
     */
    public RequirementBuilder mustCancel() {
        // Cancel values take no argument. They only take part in collision resolution and are
        // removed from the configuration afterwards.
        return value(ValueFactory.mustCancel());
    }

    /**
     * Forces this signature to be removed from the configuration.
     * @return this builder for chaining
     */
    public RequirementBuilder forceCancel() {
        return value(ValueFactory.forceCancel());
    }


    /**
     * @param lowerBound the lower bound (inclusive)
     * @return this param builder for chaining
     */
    public <T extends Comparable> RequirementBuilder atLeast(T lowerBound) {
        // A raw Comparable is accepted. Whether the bound is comparable with the assigned value is
        // only checked when the values are reduced.
        if (lowerBound == null) {
            throw new IllegalArgumentException("Setting atLeast(null) to " + signature + BY + author);
        }
        return value(ValueFactory.atLeast(lowerBound));
    }

    /**
     * Causes this parameter to require assignment to a comparable value
     * which equals to or lower than the provided upper bound.
     * @param upperBound provided upper bound
     * @return this builder for chaining
     */
    public <T extends Comparable> RequirementBuilder atMost(T upperBound) {
        if (upperBound == null) {
            throw new IllegalArgumentException("Setting atMost(null) to " + signature + BY + author);
        }
        return value(ValueFactory.atMost(upperBound));
    }

    /**
     * Causes this parameter to require a comparable value which is within the provided bounds.
     * @param lowerBound lower bound
     * @param upperBound upper bound
     * @return this builder for chaining
     * @param <T> comparable type
     */
    public <T extends Comparable<?>> RequirementBuilder between(T lowerBound, T upperBound) {
        // Both bounds are required. Their order is not checked here.
        if (lowerBound == null || upperBound == null) {
            throw new IllegalArgumentException("Setting between(" + lowerBound + ","
                    + upperBound + ") to " + signature + BY + author);
        }
        return value(ValueFactory.between(lowerBound, upperBound));
    }

    /**
     * Param requires that the provided values are contained in this parameters assigned values / suggestions.
     *
     * @param separator list separator used for comparison
     * @param vals       list of values that the new value is tested against
     * @return this {@link RequirementBuilder} for chaining
     */
    public RequirementBuilder mustContain(String separator, List<String> vals) {
        // Null and empty lists are both rejected. The separator is passed on unchecked.
        if (vals == null || vals.isEmpty()) {
            throw new IllegalArgumentException("Setting mustContain([]) to " + signature + BY + author);
        }
        return value(ValueFactory.mustContain(separator, vals));
    }

    /**
     * Param requires that the provided values are contained in this parameters assigned values / suggestions.
     * @param separator list separator used for comparison
     * @param values    values that the new value is tested against
     * @return this {@link RequirementBuilder} for chaining
     */
    public RequirementBuilder mustContain(String separator, String... values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Setting mustContain([]) to " + signature + BY + author);
        }
        // Delegates to the list overload, so there is a single place that builds the value.
        List<String> vals = Arrays.asList(values);
        return mustContain(separator, vals);
    }

    /**
     * Marks the last added requirement as originating from the provided property.
     *
     * @param propertyKey the property key the requirement originates from
     * @return this {@link RequirementBuilder} for chaining
     */
    public RequirementBuilder fromProperty(String propertyKey) {
        // Requires an earlier value call. Calling it twice wraps the author twice.
        Objects.requireNonNull(req, "value() must be called before fromProperty()");
        // Changes the requirement already added to the aggregator, since req is the same object.
        req.setRequirementAuthor(new PropertyRequirementAuthor(req.getRequirementAuthor(), propertyKey));
        return this;
    }

}
