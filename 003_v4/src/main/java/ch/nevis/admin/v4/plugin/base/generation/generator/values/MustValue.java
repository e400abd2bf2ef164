package ch.nevis.admin.v4.plugin.base.generation.generator.values;

import java.math.BigDecimal;
import java.util.Optional;

/**
 * A MustValue defines a requirement which must be fulfilled.
 *
 * @param <T> the value type
 */
public class MustValue<T> extends Value<T> {

    MustValue(T value) {
        super(value);
    }

    /**
     * The exact value is kept when it satisfies the other requirement. Forces replace it, and
     * anything it cannot satisfy gives empty.
     */
    @Override
    public Optional<Value<?>> resolve(Value<?> otherValue) {
        // whatever is requested, it's allowed
        if (otherValue instanceof SuggestValue) {
            return Optional.of(this);
        }
        // there is a force cancel, it takes precedence
        else if (otherValue instanceof ForceCancelValue) {
            return Optional.of(otherValue);
        }
        // there is a force, it takes precedence
        else if (otherValue instanceof ForceValue) {
            return Optional.of(otherValue);
        }
        // the values are identical, this will cause no trouble
        else if (value.equals(otherValue.value)) {
            // Two MustValues with different values reach none of the later branches and resolve to
            // empty.
            return Optional.of(this);
        } else if (otherValue instanceof MinimalValue && value instanceof Comparable) {
            Comparable c = (Comparable) (otherValue.getValue());
            // the must value must not be smaller than the actual minimal, otherwise the result is empty
            if (compareValues(c, value) <= 0) {
                return Optional.of(this);
            }
            return Optional.empty();
        } else if (otherValue instanceof MaximalValue && value instanceof Comparable) {
            Comparable c = (Comparable) (otherValue.getValue());
            // the must value must not be greater than the actual maximal, otherwise the result is empty
            if (compareValues(c, value) >= 0) {
                return Optional.of(this);
            }
            return Optional.empty();
        } else if (otherValue instanceof RangeValue && value instanceof Comparable) {
            Range<?> r = (Range<?>) otherValue.getValue();
            if (r.contains((Comparable) value)) {
                //noinspection unchecked
                return Optional.of(this);
            }
            return Optional.empty();
        }
        // Lists, cancels and non-comparable values against bounds end here with an empty result.
        return Optional.empty();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Comparable c, Object other) {
        if (c instanceof Number && other instanceof Number && c.getClass() != other.getClass()) {
            try {
                return new BigDecimal(c.toString()).compareTo(new BigDecimal(other.toString()));
            } catch (NumberFormatException e) {
                return Double.compare(((Number) c).doubleValue(), ((Number) other).doubleValue());
            }
        }
        return c.compareTo(other);
    }

    @Override
    public String toString() {
        return "mustBe(" + value + ")";
    }
}
