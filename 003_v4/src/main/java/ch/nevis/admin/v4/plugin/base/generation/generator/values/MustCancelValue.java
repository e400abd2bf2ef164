package ch.nevis.admin.v4.plugin.base.generation.generator.values;

import java.util.Optional;

/**
 * Forces and force cancels override this cancel. Suggestions and other cancels are absorbed by it.
 */
public class MustCancelValue extends Value<String> {

    MustCancelValue() {
        super("");
    }

    @Override
    public Optional<Value<?>> resolve(Value<?> otherValue) {
        // whatever is requested, it's not allowed
        if (otherValue instanceof SuggestValue) {
            return Optional.of(this);
        }
        // cancel must cancel again
        else if (otherValue instanceof MustCancelValue) {
            return Optional.of(this);
        }
        // there is a force anyway, nothing to cancel out.
        else if (otherValue instanceof ForceValue) {
            return Optional.of(otherValue);
        } else if (otherValue instanceof ForceCancelValue) {
            return Optional.of(otherValue);
        }
        // A concrete requirement such as a MustValue, a bound or a list cannot be reconciled with
        // a cancel and yields empty.
        return Optional.empty();

    }

    @Override
    public String toString() {
        return "mustCancel()";
    }
}
