/*
 * Upper bound ("at most") that merges with other bound values. Two maxima keep the smaller one. A
 * maximum and a minimum become a range, or an exact value when they meet. A maximum and a range
 * clip the range's upper end. Any other kind of value is handed to that value's own resolve with
 * this as the argument, so its rules decide.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.values;

import java.util.Optional;

/**
 * A Maximal Value for a given type T.
 *
 * @param <T> the type
 */
public class MaximalValue<T extends Comparable> extends Value<T> {

    MaximalValue(T value) {
        super(value);
    }

    @Override
    public Optional<Value<?>> resolve(Value<?> otherValue) {
        if (otherValue instanceof MaximalValue) {
            return resolveMaximal(otherValue);
        }
        if (otherValue instanceof MinimalValue) {
            return resolveMinimal(otherValue);
        }
        if (otherValue instanceof RangeValue) {
            return resolveRange(otherValue);
        }
        // Delegating keeps the merge rules for force, must, suggest and list values in their own
        // classes.
        return otherValue.resolve(this);
    }

    private Optional<Value<?>> resolveMaximal(Value<?> otherValue) {
        Comparable<?> other = (Comparable<?>) otherValue.getValue();
        // The merge only goes ahead when the other bound's class is assignable from this bound's
        // class; otherwise the result is empty.
        if (!other.getClass().isAssignableFrom(value.getClass())) {
            return Optional.empty();
        }
        // the smaller maximum satisfies both requirements
        //noinspection unchecked
        if (value.compareTo(other) < 0) {
            return Optional.of(this);
        } else {
            // Ties and smaller other bounds keep the other value, e.g. atMost(5) with atMost(3)
            // gives atMost(3).
            return Optional.of(otherValue);
        }
    }

    /**
     * For example, atMost(5) with atLeast(2) gives the range [2,5], atMost(2) with atLeast(2)
     * gives mustBe(2), and atMost(1) with atLeast(2) gives an empty result.
     */
    private Optional<Value<?>> resolveMinimal(Value<?> otherValue) {
        Comparable<?> other = (Comparable<?>) otherValue.getValue();
        if (!other.getClass().isAssignableFrom(value.getClass())) {
            return Optional.empty();
        }
        //noinspection unchecked
        if (value.compareTo(other) > 0) {
            //noinspection unchecked
            return Optional.of(new RangeValue<>(other, value));
            //noinspection unchecked
        } else if (value.equals(other)) {
            return Optional.of(new MustValue<>(value));
        }

        return Optional.empty();
    }

    private Optional<Value<?>> resolveRange(Value<?> otherValue) {
        Range<?> r = (Range<?>) otherValue.getValue();
        // that's allowed only if the maximal value is part of the actual range, e.g. [2,5], 4, result = [2,4]
        if (r.contains((Comparable) value)) {
            // When the maximum equals the range's lower end only one value is left, e.g. range
            // [4,6] with atMost(4) gives mustBe(4).
            if (value.equals(r.from)) {
                return Optional.of(new MustValue<>(value));
            }
            return Optional.of(new RangeValue<>(r.from, (Comparable) value));
        }
        return Optional.empty();
    }

    @Override
    public String toString() {
        return "atMost(" + value + ")";
    }
}
