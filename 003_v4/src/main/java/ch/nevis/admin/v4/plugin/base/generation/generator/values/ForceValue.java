package ch.nevis.admin.v4.plugin.base.generation.generator.values;

import java.util.Optional;

/**
 * A ForceValue is intended to force values we deeply care about
 *
 * @param <T> the value type
 */
public class ForceValue<T> extends Value<T> {

    ForceValue(T value) {
        super(value);
    }

    @Override
    public Optional<Value<?>> resolve(Value<?> otherValue) {
        // There is a force cancel, nothing will be forced
        if (otherValue instanceof ForceCancelValue) {
            // This mirrors ForceCancelValue.resolve, so the order in which the two are resolved
            // does not matter.
            return Optional.empty();
        }
        // forces are in conflict
        else if (otherValue instanceof ForceValue && !value.equals(otherValue.value)) {
            // Equality uses equals, so force(1) and force(1L) count as conflicting values.
            return Optional.empty();
        }
        // keep the force
        return Optional.of(this);
    }

    @Override
    public String toString() {
        return "force(" + value + ")";
    }
}
