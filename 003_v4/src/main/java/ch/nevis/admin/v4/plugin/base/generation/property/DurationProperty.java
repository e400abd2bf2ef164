/*
 * Parses a duration text into a java.time.Duration and checks it against optional min and max
 * bounds written in the same text format. loadText trims the text and passes it to toValue, which
 * tries the day, hour, minute and second suffixes, then a bare number read as seconds, then the
 * word unlimited, and throws when nothing matches. isValidValue parses the min and max texts with
 * the same toValue and compares against them inclusively.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Plugin(value = "Duration", description = "A duration given in a certain unit (default unit: seconds)")
@UIComponent("SimpleTextPropertyComponent")
public class DurationProperty extends SingleValuePropertyBase<Duration> {

    /**
     * Each pattern is anchored at both ends and takes only unsigned digits, optional whitespace
     * and one unit letter in either case, so "5D" and "5 d" both mean five days, while "1.5h" or
     * "-3s" match none of them.
     */
    private static final Pattern D_PATTERN = Pattern.compile("^(\\d+)\\s*d$", Pattern.CASE_INSENSITIVE);
    private static final Pattern H_PATTERN = Pattern.compile("^(\\d+)\\s*h$", Pattern.CASE_INSENSITIVE);
    private static final Pattern M_PATTERN = Pattern.compile("^(\\d+)\\s*m$", Pattern.CASE_INSENSITIVE);
    private static final Pattern S_PATTERN = Pattern.compile("^(\\d+)\\s*s$", Pattern.CASE_INSENSITIVE);
    /**
     * Bare digits are read as seconds, so "90" gives 90 seconds.
     */
    private static final Pattern ONLY_S_PATTERN = Pattern.compile("^(\\d+)$", Pattern.CASE_INSENSITIVE);

    static final String INVALID_VALUE = "Must be a number or a number followed by d, h, m, s.";
    static final String INVALID_WITH_UNLIMITED_VALUE = "Must be unlimited or a number or a number followed by d, h, m, s.";
    static final String INVALID_WITH_MAX_AND_UNLIMITED = "Value unlimited is not allowed. Maximum allowed value is: %s.";

    private static final String UNLIMITED = "unlimited";

    @Parameter
    private Boolean required = false;

    @Parameter
    private String min;

    @Parameter
    private String max;

    @Parameter
    private Boolean allowUnlimited = false;

    @Parameter
    private Integer maxAllowed = 1;

    @Override
    protected boolean isRequired() {
        return required;
    }

    @Override
    protected void loadText(String text) {
        assertNotNull(text);
        this.value = toValue(text.trim(), allowUnlimited);
    }

    /**
     * Static so that isValidValue can parse the min and max texts exactly like the property text.
     * The order of the checks does not change the result, because each anchored pattern accepts a
     * different unit letter. A digit run beyond the long range makes Long.parseLong throw
     * NumberFormatException, and a day count too large for Duration makes plusDays throw
     * ArithmeticException.
     */
    private static Duration toValue(String text, boolean allowUnlimited) {
        final String durationText = text.trim();
        final Duration value = Duration.ofMillis(0);

        final Matcher daysMatcher = D_PATTERN.matcher(durationText);
        if (daysMatcher.find()) {
            return value.plusDays(Long.parseLong(daysMatcher.group(1)));
        }

        // For example "2 h" matches here and yields 7200 seconds.
        final Matcher hoursMatcher = H_PATTERN.matcher(durationText);
        if (hoursMatcher.find()) {
            return value.plusHours(Long.parseLong(hoursMatcher.group(1)));
        }

        final Matcher minutesMatcher = M_PATTERN.matcher(durationText);
        if (minutesMatcher.find()) {
            return value.plusMinutes(Long.parseLong(minutesMatcher.group(1)));
        }

        final Matcher secondsMatcher = S_PATTERN.matcher(durationText);
        if (secondsMatcher.find()) {
            return value.plusSeconds(Long.parseLong(secondsMatcher.group(1)));
        }

        final Matcher numberMatcher = ONLY_S_PATTERN.matcher(durationText);
        if (numberMatcher.find()) {
            return value.plusSeconds(Long.parseLong(numberMatcher.group(1)));
        }

        // unlimited is represented by a negative duration
        if (allowUnlimited && UNLIMITED.equals(durationText)) {
            // A negative value can never come from the patterns above, so minus one second safely
            // marks unlimited. The match is case-sensitive, and it is only accepted when
            // allowUnlimited is set.
            return value.minusSeconds(1);
        }

        // For unparsable text, allowUnlimited also changes which message is reported.
        String withUnlimitedError = INVALID_VALUE;
        if (allowUnlimited) {
            withUnlimitedError = INVALID_WITH_UNLIMITED_VALUE;
        }

        // Unparsable text ends in an exception rather than a reported error, whether it is the
        // property text or a min or max bound.
        throw new PropertyValidationException(withUnlimitedError);
    }

    @Override
    protected boolean isValidValue(Duration value ) {
        if (value == null ) {
            return false;
        }

        // A max bound cannot be combined with unlimited. An unlimited value fails here, before any
        // comparison is made.
        if (max != null && allowUnlimited && value.isNegative()) {
            error(String.format(INVALID_WITH_MAX_AND_UNLIMITED, max));
            return false;
        }

        if (min != null) {
            Duration minValue = toValue(min, allowUnlimited);

            // Inclusive lower bound: min "1m" rejects "30", because 60 s is more than 30 s, and
            // accepts "60".
            if (!isTrue(minValue.compareTo(value) <= 0, MessageConst.MIN_VALUE_ERROR, min)) {
                return false;
            }
        }

        if (max != null) {
            Duration maxValue = toValue(max, allowUnlimited);

            // Inclusive upper bound: max "1h" accepts "3600" and rejects "61m".
            return isTrue(value.compareTo(maxValue) <= 0, MessageConst.MAX_VALUE_ERROR, max);
        }

        return true;
    }

    /**
     * Returns the negative marker for unlimited, so callers tell it apart with isNegative.
     */
    public Duration getValue() {
        return value;
    }

}
