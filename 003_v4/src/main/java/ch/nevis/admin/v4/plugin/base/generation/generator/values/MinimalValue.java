/*
 * Lower bound ("at least") that merges with other bound values. Two minima keep the larger one.
 * Numbers of mixed types are compared through their decimal value. A minimum and a maximum become
 * a range or an exact value. A minimum and a range clip the range's lower end. Any other kind of
 * value is handed to that value's own resolve with this as the argument.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.values;

import java.math.BigDecimal;
import java.util.Optional;

public class MinimalValue<T extends Comparable> extends Value<T> {

    MinimalValue(T value) {
        super(value);
    }

    @Override
    public Optional<Value<?>> resolve(Value<?> otherValue) {
        if (otherValue instanceof MinimalValue minimalValue) {
            return resolveMinimal(minimalValue);
        } else if (otherValue instanceof MaximalValue maximalValue) {
            return resolveMaximal(maximalValue);
        } else if (otherValue instanceof RangeValue rangeValue) {
            return resolveRange(rangeValue);
        } else {
            return otherValue.resolve(this);
        }
    }

    private Optional<Value<?>> resolveMinimal(MinimalValue other) {
        Object thisValue = value;
        Object otherValue = other.getValue();
        // The Number path skips the class check below, so atLeast(3) as an Integer and
        // atLeast(2.5) as a Double compare 3.0 with 2.5 and keep this value.
        if (thisValue instanceof Number thisNumber && otherValue instanceof Number otherNumber) {
            // numbers of different types are compared by their decimal value
            if (compareTo(thisNumber, otherNumber) > 0) {
                return Optional.of(this);
            }
            // Ties keep the other value.
            return Optional.of(other);
        }
        // Values that are not both numbers only merge when the other's class is assignable from
        // this one's; otherwise the result is empty.
        if (!otherValue.getClass().isAssignableFrom(thisValue.getClass())) {
            return Optional.empty();
        }
        //noinspection unchecked
        if (value.compareTo(otherValue) > 0) {
            return Optional.of(this);
        } else {
            return Optional.of(other);
        }
    }

    /**
     * Both numbers pass through doubleValue before becoming BigDecimal, so two values that map to
     * the same double compare as equal.
     */
    public int compareTo(Number n1, Number n2) {
        BigDecimal b1 = BigDecimal.valueOf(n1.doubleValue());
        BigDecimal b2 = BigDecimal.valueOf(n2.doubleValue());
        return b1.compareTo(b2);
    }

    /**
     * For example, atLeast(2) with atMost(5) gives the range [2,5], atLeast(5) with atMost(5)
     * gives mustBe(5), and atLeast(6) with atMost(5) gives an empty result.
     */
    private Optional<Value<?>> resolveMaximal(Value<?> otherValue) {
        Comparable<?> other = (Comparable<?>) otherValue.getValue();
        if (!other.getClass().isAssignableFrom(value.getClass())) {
            return Optional.empty();
        }
        //noinspection unchecked
        if (value.compareTo(other) < 0) {
            //noinspection unchecked
            return Optional.of(new RangeValue<>(value, other));
            //noinspection unchecked
        } else if (value.equals(other)) {
            return Optional.of(new MustValue<>(value));
        }
        return Optional.empty();
    }

    private Optional<Value<?>> resolveRange(Value<?> otherValue) {
        Range<?> r = (Range<?>) otherValue.getValue();
        // that's allowed only if the minimal value is part of the actual range, e.g. [2,5], 3, result = [3,5]
        if (r.contains((Comparable) value)) {
            // If the minimum is inside the range and equals its upper end, only one value is left,
            // e.g. range [2,5] with atLeast(5) gives mustBe(5).
            if (value.equals(r.to)) {
                return Optional.of(new MustValue<>(value));
            }
            //noinspection unchecked
            return Optional.of(new RangeValue<>(value, r.to));
        }
        // A minimum outside the range, such as atLeast(7) against [2,5], leaves no common value.
        return Optional.empty();
    }

    @Override
    public String toString() {
        return "atLeast(" + value + ")";
    }
}
