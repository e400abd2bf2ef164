/*
 * A suggestion that keeps SuggestValue's merge rules, so other values win; only its printed form
 * differs.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.values;

public class PatchKeyValue<T> extends SuggestValue<T> {

    PatchKeyValue(T value) {
        super(value);
    }

    @Override
    public String toString() {
        return "patchKey(" + value + ")";
    }
}
