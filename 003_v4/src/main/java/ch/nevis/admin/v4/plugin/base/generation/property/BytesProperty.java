/*
 * Parses a byte size from text such as 12 MB, 3GB or a bare number, or from a numeric node, and
 * stores it as a byte count. toValue tries the unit patterns from largest to smallest and
 * multiplies by powers of 1024. The same parser reads the min and max parameters during
 * validation. toString turns bounds back into the largest unit that divides them evenly, for error
 * messages.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Properties of this kind represent byte sizes represented in Gigabyte, Megabyte, Kilobyte or Byte units.</p>
 * Some examples of such sizes: 12 MB, 3GB, 56KB.
 */
@Plugin(value = "Bytes", description = "A byte count given in a certain unit (default unit: bytes)")
@UIComponent("SimpleTextPropertyComponent")
public class BytesProperty extends SingleValuePropertyBase<Long> {

    /**
     * Unit patterns ignore case, allow optional whitespace before the unit and accept only
     * non-negative integers. So 12 mb and 12MB match, but 1.5 GB and -3 KB do not.
     */
    private static final Pattern GB_PATTERN = Pattern.compile("^(?<value>\\d+)\\s*GB$",
            Pattern.CASE_INSENSITIVE);

    private static final Pattern MB_PATTERN = Pattern.compile("^(?<value>\\d+)\\s*MB$",
            Pattern.CASE_INSENSITIVE);

    private static final Pattern KB_PATTERN = Pattern.compile("^(?<value>\\d+)\\s*KB$",
            Pattern.CASE_INSENSITIVE);

    private static final Pattern B_PATTERN = Pattern.compile("^(?<value>\\d+)\\s*B$",
            Pattern.CASE_INSENSITIVE);

    private static final Pattern PATTERN = Pattern.compile("^(?<value>\\d+)$",
            Pattern.CASE_INSENSITIVE);

    public static final String ERROR_INVALID_VALUE = "Enter a positive number followed by a unit (GB, MB, KB or B).";
    public static final String ERROR_NUMBER_FORMAT = "Number out of range.";
    public static final String INFO_MISSING_UNIT = "No unit provided, assuming bytes (B).";

    /**
     * Binary multiples: 1 GB is 1073741824 bytes, 1 MB is 1048576 and 1 KB is 1024.
     */
    private static final long GB_IN_BYTES = 1024L * 1024L * 1024L;
    private static final long MB_IN_BYTES = 1024L * 1024L;
    private static final long KB_IN_BYTES = 1024L;

    @Parameter
    private Boolean required = false;

    @Parameter
    private String min;

    @Parameter
    private String max;

    @Parameter
    private Integer maxAllowed = 1;

    @SuppressWarnings("PMD.BooleanGetMethodName")
    @Override
    protected boolean isRequired() {
        return required;
    }

    @Override
    protected void loadText(String text) {
        assertNotNull(text);

        this.value = toValue(text);
    }

    private static Long toValue(String text) {
        String sanitized = text.trim();

        // Example: "12 MB" fails the GB pattern, matches MB and gives 12 * 1048576 = 12582912.
        String gbValue = extractValue(GB_PATTERN,
                sanitized);
        if (gbValue != null) {
            return toLong(gbValue) * GB_IN_BYTES;
        }

        String mbValue = extractValue(MB_PATTERN,
                sanitized);
        if (mbValue != null) {
            return toLong(mbValue) * MB_IN_BYTES;
        }

        String kbValue = extractValue(KB_PATTERN,
                sanitized);
        if (kbValue != null) {
            return toLong(kbValue) * KB_IN_BYTES;
        }

        String bValue = extractValue(B_PATTERN,
                sanitized);
        if (bValue != null) {
            return toLong(bValue);
        }

        // A bare number is taken as bytes and also emits the missing-unit info, which applies to
        // min and max values too.
        String value = extractValue(PATTERN,
                sanitized);
        if (value != null) {
            info(INFO_MISSING_UNIT);
            return toLong(value);
        }

        // Anything else, including empty text, is rejected.
        throw new PropertyValidationException(ERROR_INVALID_VALUE);
    }

    @Override
    protected void loadDouble(Double value) {
        // Fractional input is cut toward zero, so 3.9 becomes 3 bytes.
        this.value = value.longValue();
        info(INFO_MISSING_UNIT);
    }

    @Override
    protected void loadLong(Long value) {
        this.value = value;
        info(INFO_MISSING_UNIT);
    }

    private static String extractValue(Pattern pattern,
            String trimmedText) {
        Matcher matcher = pattern.matcher(trimmedText);

        // find is enough here, because each pattern is anchored with ^ and $.
        if (matcher.find() == false) {
            return null;
        }

        return matcher.group("value");
    }

    private static Long toLong(String value) {
        try {
            return Long.valueOf(value);

        } catch (NumberFormatException e) {
            throw new PropertyValidationException(ERROR_NUMBER_FORMAT,
                    e);
        }
    }

    @Override
    protected boolean isValidValue(Long value) {
        if (value == null) {
            error("Text must not be null.");
            return false;
        }

        boolean result = true;
        // Bounds are parsed on every validation, so a malformed min or max throws here rather than
        // at load.
        Long minValue = min == null
                ? null
                : toValue(min);
        Long maxValue = max == null
                ? null
                : toValue(max);

        // Bounds are inclusive: with min "1 KB", 1024 passes and 1023 fails.
        if (minValue != null
                && minValue.compareTo(value) > 0) {
            String msg = MessageFormat.format("Minimum value is {0}.", toString(minValue));
            error(msg);
            result = false;
        }

        if (maxValue != null
                && maxValue.compareTo(value) < 0) {
            String msg = MessageFormat.format("Maximum value is {0}.", toString(maxValue));
            error(msg);
            result = false;
        }

        return result;
    }

    public Long asMegabytes() {
        // Integer division drops the remainder: 1572864 bytes (1.5 MB) returns 1.
        return value / MB_IN_BYTES;
    }

    public Long asGigabytes() {
        return value / GB_IN_BYTES;
    }

    /**
     * Picks the largest unit that divides evenly: 3145728 gives 3 MB, 1536 gives 1536 B, and 0
     * gives 0 GB.
     */
    private static String toString(long bytes) {
        if (bytes % GB_IN_BYTES == 0) {
            long gbs = bytes / GB_IN_BYTES;
            return gbs + " GB";
        }

        if (bytes % MB_IN_BYTES == 0) {
            long mbs = bytes / MB_IN_BYTES;
            return mbs + " MB";
        }

        if (bytes % KB_IN_BYTES == 0) {
            long kbs = bytes / KB_IN_BYTES;
            return kbs + " KB";
        }

        return bytes + " B";
    }

    /**
     * Returns value.
     *
     * @return the value
     */
    public Long getValue() {
        return value;
    }
}
