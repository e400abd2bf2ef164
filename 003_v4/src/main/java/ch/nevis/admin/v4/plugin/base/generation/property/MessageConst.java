/*
 * Holds the user-facing message texts shared by the property classes. Most are MessageFormat
 * patterns whose {0} and {1} placeholders are filled by MessageFormat.format, which is why literal
 * single quotes are written doubled, as in ''{0}''.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

public final class MessageConst {

    public static final String NODE_TYPE_ERROR = "Cannot load property from value of type {0}.";
    public static final String REQUIRED_ERROR = "This field is required.";
    /**
     * Built from two literals and has no placeholder; the double quotes around the inventory
     * variable names print unchanged.
     */
    public static final String REQUIRED_DISABLED_ERROR = "This field is required. The referenced patterns were skipped " +
            "as they have been disabled. Check \"__disabled_patterns\" and/or \"__disabled_pattern_types\" inventory variables.";
    public static final String WRONG_FORMAT_ERROR = "Text must match format {0}.";
    /**
     * Only the value format is quoted: formats ".+?" and ".+" print as "Key must match format .+?
     * and value must match format '.+'."
     */
    public static final String WRONG_FORMAT_KEY_VALUE_ERROR = "Key must match format {0} and value must match format ''{1}''.";
    public static final String FILENAME_NOT_ALLOWED = "Filename {0} is not allowed. Name must match format {1}.";
    /**
     * MessageFormat formats a numeric argument with locale grouping, so 1000 may print as 1,000.
     */
    public static final String MIN_REQUIRED_ERROR = "At least {0} values are required.";
    public static final String MAX_ALLOWED_ERROR = "At most {0} values are allowed.";
    public static final String MAX_ALLOWED_SINGLE_ERROR = "At most 1 value is allowed.";
    public static final String MIN_VALUE_ERROR = "Minimum value is {0}.";
    public static final String MAX_VALUE_ERROR = "Maximum value is {0}.";
    public static final String TEXT_NULL_ERROR = "Text must not be null.";
    public static final String PATTERN_REFERENCE_NOT_FOUND_ERROR = "Cannot resolve {0} - no such pattern ID in project.";
    public static final String PATTERN_REFERENCE_WRONG_CLASS_ERROR = "Referenced pattern does not implement {0}.";
    public static final String MISSING_PATTERN_PREFIX_ERROR = "Invalid reference value, must start with {0}.";
    public static final String MISSING_RESOURCE_PREFIX_ERROR = "Invalid resource value, must start with {0}.";
    public static final String INVALID_SELECTION = "Invalid selection value ''{0}'', valid values: {1}.";
    public static final String LANGUAGE_TAG_ERROR = "Value ''{0}'' is not a valid language tag (RFC 1766).";
    public static final String LANGUAGE_CODE_ERROR = "Value ''{0}'' is not a valid language code (ISO 639-1).";
    public static final String LUA_SCRIPT_VALIDATION_ERROR = "Lua script does not contain any of the required methods.";
    public static final String INVALID_STATUS_CODE_RANGE_ERROR = "Expression ''{0}'' contains an invalid status code range.";
    public static final String TWO_ASSIGNED_PAGES_ERROR = "Status code ''{0}'' is mapped to two error pages.";
    public static final String INVALID_URI_ERROR = "URI ''{0}'' does not start with ''/'' or ''http''.";
    public static final String REDIRECT_WITH_PAGE_ERROR = "Status code ''{0}'' is configured as redirect but there is an according error page.";
    public static final String REDIRECT_BLOCKED_CONFLICT_ERROR = "Conflict: status code ''{0}'' is configured as both blocked and redirect.";
    /**
     * {0} fills three places: for 404 the message names '404.html' or '404.json'.
     */
    public static final String BLOCKED_WITHOUT_PAGE_ERROR = "Status code ''{0}'' is configured as blocked but there is no error page named ''{0}.html'' or ''{0}.json''.";
    /**
     * Filled with the separators joined by "|", so separators "=" and ":" print as '=|:'.
     */
    public static final String INVALID_SEPARATOR = "Key-value pair must be separated by one of the following separators ''{0}''.";

    /**
     * Private, so the class holds only constants and cannot be instantiated from outside.
     */
    private MessageConst() {
    }
}
