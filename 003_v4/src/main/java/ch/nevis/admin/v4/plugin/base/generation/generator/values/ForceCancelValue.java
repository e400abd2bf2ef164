/*
 * Cancels a forced setting during merging. Against a ForceValue both sides cancel out to an empty
 * result, and against any other value this cancel is kept.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.values;

import java.util.Optional;

public class ForceCancelValue extends Value<String> {

    ForceCancelValue() {
        super("");
    }

    @Override
    public Optional<Value<?>> resolve(Value<?> otherValue) {
        // there is a force anyway, nothing to cancel out.
        if (otherValue instanceof ForceValue) {
            return Optional.empty();
        }
        return Optional.of(this);
    }

    @Override
    public String toString() {
        return "forceCancel()";
    }
}
