/*
 * Restricts a string-list property to values taken from a configured option list. Text values
 * first pass the inherited null check, and then they must equal an option after trimming;
 * otherwise a PropertyValidationException is thrown. A boolean value is mapped to the first of
 * true/on/enabled or false/off/disabled that is present in the options. That option is then stored
 * directly in both the raw and resolved lists. The minimum and maximum counts come from
 * parameters.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

@Plugin(value = "Selection", description = "Select 1 or multiple options")
@UIComponent("SelectionPropertyComponent")
public class SelectionProperty extends StringListPropertyBase {

    @Parameter
    private Integer minRequired;

    @Parameter
    private Integer maxAllowed;

    @Parameter
    private List<String> options = new ArrayList<>();

    /**
     * An invalid selection throws rather than returning false, so the exception propagates out of
     * loadText. Only the trimmed value is compared, so ' on ' passes when options holds 'on'.
     */
    @Override
    protected boolean isValidValue(String value) {
        boolean superValidationSucceeded = super.isValidValue(value);
        if (!superValidationSucceeded) {
            return false;
        }
        else if (options.contains(value.trim()))
            return true;
        else
            throw new PropertyValidationException(
                    MessageFormat.format("Invalid selection value ''{0}'', valid values: {1}.", value, options));
    }

    @Override
    protected void loadBoolean(Boolean value) {
        // A null boolean is rejected with the same message as an unmatched one.
        if (value == null)
            throw new PropertyValidationException(
                    MessageFormat.format("Invalid selection value ''{0}'', valid values: {1}.", value, options));
        else if (value) {
            // The spellings are tried in order and only the first one present is kept, e.g.
            // options [on, off] with true adds 'on'.
            if (accept("true") || accept("on") || accept("enabled"))
                return;
        } else {
            if (accept("false") || accept("off") || accept("disabled"))
                return;
        }

        // Reached when none of the three spellings for this boolean is an option.
        throw new PropertyValidationException(
                MessageFormat.format("Invalid selection value ''{0}'', valid values: {1}.", value, options));
    }

    /**
     * Adds the literal to both values and resolvedValues, skipping text resolution and
     * isValidValue, so both lists grow together.
     */
    private boolean accept(String value) {
        if (options.contains(value)) {
            this.values.add(value);
            this.resolvedValues.add(value);
            return true;
        }

        return false;
    }

    @Override
    public Integer getMinRequired() {
        return minRequired;
    }

    @Override
    public Integer getMaxAllowed() {
        return maxAllowed;
    }
}
