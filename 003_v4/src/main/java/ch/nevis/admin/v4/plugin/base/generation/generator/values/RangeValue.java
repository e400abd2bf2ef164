/*
 * Interval between two comparable bounds that merges with other values. Force and force-cancel
 * values replace it, and suggestions lose to it. An exact value survives only when it is a number
 * inside the interval. A lower or upper bound clips one end, and two intervals intersect. Any
 * other value gives an empty result. A result that shrinks to a single point becomes an exact
 * value through ValueFactory.mustBe.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.values;

import java.util.Optional;

public class RangeValue<T extends Comparable> extends Value<Range<T>> {

    RangeValue(T from, T to) {
        super(new Range<>(from, to));
    }

    @Override
    public Optional<Value<?>> resolve(Value<?> otherValue) {
        if (otherValue instanceof ForceCancelValue) {
            return Optional.of(otherValue);
        } else if (otherValue instanceof ForceValue) {
            return Optional.of(otherValue);
        } else if (otherValue instanceof MustValue) {
            return resolveMust((MustValue<?>) otherValue);
        } else if (otherValue instanceof SuggestValue) {
            return Optional.of(this);
        } else if (otherValue instanceof MaximalValue) {
            return resolveMaximal(otherValue);
        } else if (otherValue instanceof MinimalValue) {
            return resolveMinimal(otherValue);
        } else if (otherValue instanceof RangeValue) {
            //noinspection unchecked
            return resolveRange((Range<?>) ((RangeValue<?>) otherValue).value);
        }
        return Optional.empty();
    }

    private Optional<Value<?>> resolveMaximal(Value<?> otherValue) {
        Comparable<?> v = (Comparable<?>) otherValue.getValue();
        // For example, [2,5] with atMost(2) gives mustBe(2), with atMost(4) gives [2,4], and with
        // atMost(7) gives an empty result.
        if (value.from.equals(v)) {
            return Optional.of(ValueFactory.mustBe(v));
        } else if (((Range) value).contains(v)) {
            return Optional.of(new RangeValue<>(value.from, v));
        }
        return Optional.empty();
    }

    private Optional<Value<?>> resolveMinimal(Value<?> otherValue) {
        Comparable<?> v = (Comparable<?>) otherValue.getValue();
        // For example, [2,5] with atLeast(5) gives mustBe(5), and with atLeast(3) gives [3,5].
        if (value.to.equals(v)) {
            return Optional.of(ValueFactory.mustBe(v));
        } else if (((Range) value).contains(v)) {
            return Optional.of(new RangeValue<>(v, value.to));
        }
        return Optional.empty();
    }

    private Optional<Value<?>> resolveMust(MustValue<?> otherValue) {
        // Only numeric exact values are checked against the interval, so an exact value that is
        // not a number, such as a string, always gives an empty result.
        if (otherValue.value instanceof Comparable && otherValue.value instanceof Number) {
            //noinspection unchecked
            Comparable<?> v = (Comparable<?>) otherValue.getValue();
            if (((Range) value).contains(v)) {
                return Optional.of(otherValue);
            }
        }
        return Optional.empty();
    }

    /**
     * For example, [2,5] and [4,8] give from max(2,4)=4 and to min(5,8)=5, so the result is [4,5].
     * The ranges [2,4] and [4,8] meet at 4 and give mustBe(4), while [2,3] and [5,8] give from 5
     * above to 3, which is empty.
     */
    private Optional<Value<?>> resolveRange(Range<?> otherRange) {
        @SuppressWarnings("unchecked")
        Comparable newFrom = max(value.from, otherRange.from);
        @SuppressWarnings("unchecked")
        Comparable newTo = min(value.to, otherRange.to);
        //noinspection unchecked
        int c = newFrom.compareTo(newTo);
        if (c == 0) {
            return Optional.of(ValueFactory.mustBe(newFrom));
        } else if (c < 0) {
            //noinspection unchecked
            return Optional.of(new RangeValue<>(newFrom, newTo));
        } else {
            return Optional.empty();
        }
    }

    @SuppressWarnings("unchecked")
    private static Comparable min(Comparable l, Comparable r) {
        return l.compareTo(r) < 0 ? l : r;
    }

    @SuppressWarnings("unchecked")
    private static Comparable max(Comparable l, Comparable r) {
        return l.compareTo(r) < 0 ? r : l;
    }

    @Override
    public String toString() {
        // The bracket text comes from Range's own string form appended to "between".
        return "between" + value;
    }
}
