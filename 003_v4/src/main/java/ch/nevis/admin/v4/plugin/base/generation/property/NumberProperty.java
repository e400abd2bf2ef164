/*
 * Multi-value property of decimal numbers. loadText parses each text as BigDecimal and adds it
 * only when it lies within the optional inclusive integer bounds min and max; otherwise it reports
 * an error that lists those bounds. Boolean nodes are refused with an exception.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;
import ch.nevis.admin.v4.core.api.node.NodeType;

import java.math.BigDecimal;
import java.text.MessageFormat;

@Plugin(value = "Number", description = "One or several numbers")
@UIComponent("SimpleTextPropertyComponent")
public class NumberProperty extends MultiValuePropertyBase<BigDecimal> {

    @Parameter
    private Integer minRequired;

    @Parameter
    private Integer maxAllowed;

    @Parameter
    private Integer min;

    @Parameter
    private Integer max;

    @Override
    public Integer getMinRequired() {
        return minRequired;
    }

    @Override
    public Integer getMaxAllowed() {
        return maxAllowed;
    }

    @Override
    protected void loadText(String text) {
        try {
            // BigDecimal accepts forms such as "-0.5" or "1e3", which is 1000, but throws
            // NumberFormatException on surrounding whitespace or other text.
            final BigDecimal value = new BigDecimal(text);
            if (isValidValue(value)) {
                values.add(value);
            } else {
                // With min 1 and max 10, the text "12" reports "Invalid number 12. Must be >= 1.
                // Must be <= 10."
                error(invalid("number", text));
            }
        } catch (NumberFormatException e) {
            // Unparsable text is reported with the word value instead of number.
            error(invalid("value", text));
        }
    }

    private String invalid(String type, String value) {
        final StringBuilder sb = new StringBuilder();

        sb.append("Invalid ");
        sb.append(type);
        sb.append(" ");
        sb.append(value);
        sb.append(".");
        if (min != null) {
            sb.append(" Must be >= ");
            sb.append(min);
            sb.append(".");
        }
        if (max != null) {
            sb.append(" Must be <= ");
            sb.append(max);
            sb.append(".");
        }

        return sb.toString();
    }

    @Override
    protected void loadBoolean(Boolean bool) {
        throw new PropertyValidationException(MessageFormat.format(MessageConst.NODE_TYPE_ERROR, NodeType.BOOLEAN));
    }

    @Override
    protected boolean isValidValue(BigDecimal value) {
        if (value == null) {
            return false;
        }

        // compareTo ignores scale, so "5.0" counts as equal to a bound of 5.
        if (min != null && value.compareTo(new BigDecimal(min)) < 0) {
            return false;
        }

        return max == null || value.compareTo(new BigDecimal(max)) <= 0;
    }

    /**
     * Returns null when empty and throws when more than one value is loaded.
     */
    public BigDecimal getSingleValue() {
        if (values.size() > 1) {
            throw new IllegalStateException("there are multiple values");
        }

        return values.isEmpty() ? null : values.get(0);

    }

}
