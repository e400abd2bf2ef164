package ch.nevis.admin.v4.plugin.base.generation.generator.values;

import java.util.Arrays;
import java.util.List;

/**
 * A ValueFactory defines the rules how specific Values behave.
 */
public interface ValueFactory {

    /**
     * Just suggest some requirement for this type, probably some other requirements have more impact.
     *
     * @param <T>   the type
     * @param value the value
     * @return a SuggestValue
     */
    static <T> SuggestValue<T> suggest(T value) {
        // Any other value overrides a suggestion, including another suggestion passed in to
        // resolve.
        return new SuggestValue<>(value);
    }

    /**
     * Requires the exact value for this type.
     *
     * @param <T>   the type
     * @param value the value
     * @return a MustValue
     */
    static <T> MustValue<T> mustBe(T value) {
        // Two exact values agree only if equals holds. Otherwise they resolve to empty.
        return new MustValue<>(value);
    }

    /**
     * Cancels a previous non-empty value.
     *
     * @return a MustCancelValue
     */
    static MustCancelValue mustCancel() {
        // Only forces and force cancels override this cancel.
        return new MustCancelValue();
    }

    /**
     * Requires at least the given value for this type.
     *
     * @param <T>   the type
     * @param value the value
     * @return a MinimalValue
     */
    static <T extends Comparable<?>> MinimalValue<T> atLeast(T value) {
        // Bounds resolve only against values of a compatible class, or numbers of any type. Other
        // combinations give empty.
        return new MinimalValue<>(value);
    }

    /**
     * Requires at most the given value for this type.
     *
     * @param <T>   the type
     * @param value the value
     * @return a MaximalValue
     */
    static <T extends Comparable<?>> MaximalValue<T> atMost(T value) {
        return new MaximalValue<>(value);
    }

    /**
     * Requires a value between 2 specified values for this type.
     *
     * @param <T>   the type
     * @param from  the lower bound
     * @param to    the upper bound
     * @return a RangeValue
     */
    static <T extends Comparable<?>> RangeValue<T> between(T from, T to) {
        // Resolving against bounds or ranges narrows the range, and equal ends collapse to mustBe.
        return new RangeValue<>(from, to);
    }

    /**
     * Appends the list values to the actual list.
     *
     * @param separator the separator of the list
     * @param values    the additional values
     * @return a ListValue
     */
    static ListValue mustContain(String separator, List<String> values) {
        // The given list is stored as the value. Merging builds a new list rather than changing
        // this one.
        return new ListValue(separator, values);
    }

    /**
     * Appends the list values to the actual list.
     *
     * @param separator the separator of the list
     * @param values    the additional values
     * @return a ListValue
     */
    static ListValue mustContain(String separator, String... values) {
        // Arrays.asList gives a fixed-size list backed by the given array.
        return mustContain(separator, Arrays.asList(values));
    }

    /**
     * Forces the requirement for some deeply cared setting.
     *
     * @param <T>   the type
     * @param value the value
     * @return a ForceValue
     */
    static <T> ForceValue<T> forceBe(T value) {
        // Two forces with different values resolve to empty, and forceCancel removes a force.
        return new ForceValue<>(value);
    }

    /**
     * Cancels some deeply cared setting.
     *
     * @return a ForceCancelValue
     */
    static ForceCancelValue forceCancel() {
        return new ForceCancelValue();
    }

    /**
     * Suggests a value for a patch key.
     *
     * @param <T>   the type
     * @param value the value
     * @return a PatchKeyValue
     */
    static <T> PatchKeyValue<T> patchKey(T value) {
        // Resolution treats it like any other suggestion.
        return new PatchKeyValue<>(value);
    }
}
