package ch.nevis.admin.v4.plugin.base.generation.generator.values;

import java.util.Optional;

/**
 * A Value is the content of a requirement together with the rules how it is reconciled with the value of
 * another requirement for the same signature.
 *
 * @param <T> the value type
 */
public abstract class Value<T> {

    protected T value;

    protected Value(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public String asString() {
        return String.valueOf(value);
    }

    /**
     * Reconciles this value with another one.
     *
     * @param otherValue the other value
     * @return the value satisfying both, or empty if they are in conflict
     */
    public abstract Optional<Value<?>> resolve(Value<?> otherValue);

    /**
     * Reduces two values to the one satisfying both, see {@link #resolve(Value)}.
     *
     * @param value      the first value, null if an earlier reduction failed
     * @param otherValue the second value
     * @return the resolved value or null if the values are in conflict
     */
    public static Value<?> reduce(Value<?> value, Value<?> otherValue) {
        if (value == null || otherValue == null) {
            return null;
        }
        return value.resolve(otherValue).orElse(null);
    }
}
