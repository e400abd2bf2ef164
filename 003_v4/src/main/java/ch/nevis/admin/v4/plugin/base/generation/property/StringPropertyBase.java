/*
 * Single string property that keeps both the raw text and its resolved form; loadText stores the
 * pair only when the resolved text passes isValidValue.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

public abstract class StringPropertyBase extends SingleValuePropertyBase<String> {

    protected String resolvedValue;

    @Override
    protected void reset() {
        super.reset();
        this.resolvedValue = null;
    }

    protected void loadText(String text) {
        String resolved = getResolvedText(text);
        // Validation runs on the resolved text, but value keeps the raw text, so getValue and
        // getResolvedValue can differ.
        if (isValidValue(resolved)) {
            this.value = text;
            this.resolvedValue = resolved;
        }
    }

    public String getValue() {
        return value;
    }

    public String getResolvedValue() {
        return resolvedValue;
    }
}
