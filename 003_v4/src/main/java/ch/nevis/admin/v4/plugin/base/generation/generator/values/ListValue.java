/*
 * Holds a list of strings together with the separator used to join them, and merges with other
 * values by priority. Two lists with equal separators merge into their union. A suggestion loses
 * to the list, while force and force-cancel values replace it. Any other value, including a list
 * with a different separator, gives an empty result.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.values;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * A ListValue is a structure for values required to be contained in a List.
 */
public class ListValue extends Value<List<String>> {
    private String separator;

    ListValue(String separator, List<String> values) {
        super(values);
        this.separator = separator;
    }

    @Override
    public Optional<Value<?>> resolve(Value<?> otherValue) {
        if (otherValue instanceof ListValue listValue && listValue.separator.equals(separator)) {
            List<String> otherValues = listValue.value;
            // This value's elements go in first, then only unseen ones from the other list, e.g.
            // [a, b] merged with [b, c] gives [a, b, c].
            Set<String> combination = new LinkedHashSet<>(value.size() + otherValues.size());
            combination.addAll(value);
            combination.addAll(otherValues);
            // The merge builds a new ListValue instead of adding to either input's list.
            return Optional.of(new ListValue(separator, new ArrayList<>(combination)));
        } else if (otherValue instanceof SuggestValue) {
            // a suggestion has lower priority
            return Optional.of(this);
        } else if (otherValue instanceof ForceValue) {
            return Optional.of(otherValue);
        } else if (otherValue instanceof ForceCancelValue) {
            return Optional.of(otherValue);
        }
        return Optional.empty();
    }

    @Override
    public String toString() {
        return "collect(" + String.join(separator, value) + ")";
    }

    @Override
    public String asString() {
        // Joins with the separator, e.g. "," and [a, b] give "a,b".
        return String.join(separator, value);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ListValue other) {
            // Equality needs the same separator and the same elements in the same order, and
            // hashCode combines the same two fields.
            return separator.equals(other.separator) && value.equals(other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return separator.hashCode() * 31 + value.hashCode();
    }

}
