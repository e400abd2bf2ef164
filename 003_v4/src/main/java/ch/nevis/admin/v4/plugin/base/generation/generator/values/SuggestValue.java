package ch.nevis.admin.v4.plugin.base.generation.generator.values;

import java.util.Optional;

/**
 * A SuggestValue is intended to colonize values which have no clear requirement. Any other value has greater
 * prio compared to the SuggestValue.
 *
 * @param <T> the value type
 */
public class SuggestValue<T> extends Value<T> {

    SuggestValue(T value) {
        super(value);
    }

    /**
     * Even another suggestion wins here, so when two suggestions meet, the one passed in survives.
     */
    @Override
    public Optional<Value<?>> resolve(Value<?> otherValue) {
        // the other value has priority
        return Optional.of(otherValue);
    }

    @Override
    public String toString() {
        return "suggest(" + value + ")";
    }
}
