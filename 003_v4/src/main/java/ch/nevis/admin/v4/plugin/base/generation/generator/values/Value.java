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
     * Reduces this value and another one to the one satisfying both, see {@link #resolve(Value)}.
     *
     * @param other the other value
     * @return the resolved value or null if the values are in conflict
     */
    public Value<?> reduce(Value<?> other) {
        return resolve(other).orElse(null);
    }
}
