/*
 * String-list property for free text whose entries may be checked against an optional regular
 * expression. reset compiles the format parameter into a Pattern. After the inherited null check,
 * isValidValue requires each whole value to match that pattern. A mismatch is reported as an error
 * and returns false instead of throwing. The minimum and maximum counts come from parameters.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Plugin(value = "Text", description = "One or several snippets of text")
@UIComponent("SimpleTextPropertyComponent")
public class SimpleTextProperty extends StringListPropertyBase {

    @Parameter
    private Integer minRequired;

    @Parameter
    private Integer maxAllowed;

    @Parameter
    private String format;

    @Parameter
    private Boolean secret;

    private Pattern pattern;

    @Override
    public Integer getMinRequired() {
        return minRequired;
    }

    @Override
    public Integer getMaxAllowed() {
        return maxAllowed;
    }

    @Override
    protected void reset() {
        super.reset();
        // The pattern is only compiled when format is set; otherwise the field is left as it was.
        if (format != null) {
            this.pattern = Pattern.compile(format);
        }
    }

    protected boolean isValidValue(String value) {
        boolean valueValidation = super.isValidValue(value);
        if (!valueValidation) {
            return false;
        }

        // matches() needs the entire value to match, so format '[a-z]+' rejects 'ab1' even though
        // 'ab' matches.
        if (pattern != null) {
            Matcher matcher = pattern.matcher(value);
            if (!matcher.matches()) {
                String msg = MessageFormat.format("Text must match format {0}.", format);
                // Reporting through error() and returning false lets loadText skip the value
                // instead of aborting the load.
                error(msg);
                return false;
            }
        }

        return true;
    }
}
