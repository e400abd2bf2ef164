/*
 * Parses date-and-time text of the form yyyy-MM-dd HH:mm, to the minute, into a Date. It checks
 * the result against optional min and max texts parsed the same way. toValue first checks the
 * shape, then parses with a non-lenient SimpleDateFormat in the JVM default time zone. It turns
 * either failure into a PropertyValidationException that includes an example.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Properties of this kind represent dates and times, ranging from the year 2000 to 2099.</p>
 * Values are checked against the "min" and "max" parameters, if set.
 */
@Plugin(value = "DateTime", description = "A date and time")
@UIComponent("DateTimePropertyComponent")
public class DateTimePickerProperty extends SingleValuePropertyBase<Date> {

    /**
     * Only a shape check: years 2000 to 2099, with the first digits of month and hour limited. So
     * values like 2021-19-01 00:00 or 2021-02-30 10:00 pass here and are rejected by the strict
     * parser.
     */
    private static final Pattern PATTERN = Pattern.compile("^20\\d\\d-[0-1]\\d-\\d\\d [0-2]\\d:[0-5]\\d$");

    /**
     * Usage for input of date and time with minute resolution. Expects Pattern {@link #PATTERN}.
     */
    static final String FORMAT_INPUT = "yyyy-MM-dd HH:mm";

    @Parameter
    private Boolean required = false;

    @Parameter
    private String min;

    @Parameter
    private String max;

    @SuppressWarnings("PMD.BooleanGetMethodName")
    @Override
    protected boolean isRequired() {
        return required;
    }

    @Override
    protected void loadText(String text) {
        assertNotNull(text);

        this.value = toValue(text.trim());
    }

    private static Date toValue(String text) {
        String sanitized = text.trim();
        Matcher matcher = PATTERN.matcher(sanitized);
        if (matcher.matches() == false) {
            throw new PropertyValidationException("Invalid value: " + text + ". Example: 2020-05-20 15:00");
        }

        SimpleDateFormat format = new SimpleDateFormat(FORMAT_INPUT);
        // Non-lenient parsing rejects out-of-range fields instead of rolling them over; leniently,
        // 2021-02-30 would become a date in March.
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            throw new PropertyValidationException(e.getMessage() + ". Example: 2020-05-20 15:00",
                    e);
        }
    }

    @Override
    protected boolean isValidValue(Date value) {
        // A null value is invalid, and no message is reported for it.
        if (value == null) {
            return false;
        }

        // Both bounds are inclusive and are parsed again on each call, so a malformed min or max
        // throws here.
        if (min != null) {
            Date minValue = toValue(min);
            if (isTrue(minValue.compareTo(value) <= 0,
                    "Minimum value is {0}.",
                    min) == false) {
                return false;
            }
        }

        if (max != null) {
            Date maxValue = toValue(max);
            return isTrue(value.compareTo(maxValue) <= 0,
                    "Maximum value is {0}.",
                    max);
        }

        return true;
    }

    /**
     * Returns value.
     *
     * @return the value
     */
    public Date getValue() {
        return value;
    }
}
