/*
 * Parses path entries for a multi-valued property. Each text value may have secret references
 * resolved; it is then validated, normalized into servlet-style syntax and stored as a
 * PathPattern, with the original text kept in rawValues at the same index. Both validate and
 * normalize understand the exact:/ and prefix:/ instructions, which bypass the usual guessing;
 * plain paths are treated as prefixes unless they look like a file name. Ambiguous input only
 * raises info issues, while bad input throws PropertyValidationException and leaves both lists
 * untouched.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@Plugin(
		value = "Path",
		description = "Supports paths and paths containing the * wildcard"
)
@UIComponent("SimpleTextPropertyComponent")
public class PathProperty extends MultiValuePropertyBase<PathPattern> {
    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(PathProperty.class);
    /**
     * Matches values whose last part ends in a dot followed by a letter and word characters, e.g.
     * "/app/index.html" or "logo.png".
     */
    private static final Pattern FILE_PATH = Pattern.compile(".*\\.[A-Za-z]\\w*$");
    private static final String PREFIX_EXACT = "exact:/";
    private static final String PREFIX_PREFIX_MAPPING = "prefix:/";
    private static final String UNCLEAR_PATH_0_ENTER_EXACT_0 = "Unprecise path ''{0}''. Please enter ''exact:{0}'' instead";
    private static final String UNCLEAR_PATH_0_ENTER_0 = "Unprecise path ''{0}''. Please enter ''{0}/'' instead";
    private static final String REMOVE_INSTRUCTION_PREFIX = "Instruction ''prefix:'' may be removed from ''{0}'' - path ends with / and will be treated as a prefix automatically.";
    private static final String UNEXPECTED_SECRET_REMOVE = "Value contains a secret. This is discouraged here as the secret must be resolved.";
    protected List<String> rawValues = new ArrayList();
    @Parameter
    private Integer minRequired;
    @Parameter
    private Integer maxAllowed;
    /**
     * When true, paths are entered without a leading / and normalize adds one.
     */
    @Parameter
    private boolean relative;

    public PathProperty() {
    }

    /**
     * Both lists are appended only after validation, normalization and PathPattern construction
     * succeed, so values and rawValues stay aligned. The raw text keeps any unresolved secret
     * reference.
     */
    public void loadText(String text) {
        if (text == null) {
            throw new PropertyValidationException("Text must not be null.");
        } else {
            String resolvedText;
            if (text.contains("secret://")) {
                warn("Value contains a secret. This is discouraged here as the secret must be resolved.");
                resolvedText = this.getResolvedText(text);
            } else {
                resolvedText = text;
            }

            validate(resolvedText, this.relative);
            String normalized = normalize(resolvedText, this.relative);
            PathPattern value = new PathPattern(normalized);
            this.values.add(value);
            this.rawValues.add(text);
        }
    }

    public Integer getMinRequired() {
        return this.minRequired;
    }

    public Integer getMaxAllowed() {
        return this.maxAllowed;
    }

    public List<String> getRawValues() {
        return this.rawValues;
    }

    public static String normalize(String input, boolean relative) {
        if (input.startsWith("exact:/")) {
            // Subtracting 1 from the length keeps the leading / of the instruction's path.
            return input.substring("exact:/".length() - 1);
        } else if (input.startsWith("prefix:/")) {
            String value = input.substring("prefix:/".length() - 1);
            if (input.endsWith("/")) {
                String msg = MessageFormat.format("Instruction ''prefix:'' may be removed from ''{0}'' - path ends with / and will be treated as a prefix automatically.", input);
                info(msg);
                return String.format("%s*/*", value.substring(0, value.length() - 1));
            } else {
                return String.format("%s*/*", value);
            }
        } else {
            StringBuilder sb = new StringBuilder();
            if (relative) {
                sb.append("/");
            }

            sb.append(input);
            if (FILE_PATH.matcher(input).matches()) {
                LOG.trace("points to a file, nothing to add", new Object[0]);
            } else if (input.endsWith("/*")) {
                LOG.trace("path mapping, nothing to add", new Object[0]);
            } else if (input.endsWith("/")) {
                sb.append("*");
            } else if (!relative) {
                sb.append("/*");
            }

            return sb.toString();
        }
    }

    private static void validate(String value, boolean relative) {
        if (value == null) {
            throw new PropertyValidationException("Text must not be null.");
        } else if (value.contains("*")) {
            String msg = MessageFormat.format("Invalid path ''{0}'' - ''*'' is not supported", value);
            throw new PropertyValidationException(msg);
        } else if (!value.startsWith("exact:/") && !value.startsWith("prefix:/")) {
            if (FILE_PATH.matcher(value).matches()) {
                String msg = MessageFormat.format("Unprecise path ''{0}''. Please enter ''exact:{0}'' instead", value);
                info(msg);
            } else if (relative) {
                if (value.startsWith("/")) {
                    String msg = MessageFormat.format("Invalid path {0} - must not start with /", value);
                    throw new PropertyValidationException(msg);
                }
            } else if (value.endsWith("/") || value.endsWith("/*")) {
                if (!value.startsWith("/")) {
                    String msg = MessageFormat.format("Invalid path {0} - must start with /", value);
                    throw new PropertyValidationException(msg);
                }
            } else {
                String msg = MessageFormat.format("Unprecise path ''{0}''. Please enter ''{0}/'' instead", value);
                info(msg);
            }

        }
    }

    /**
     * Returns null when nothing was loaded and throws when more than one path is stored.
     */
    public PathPattern getSingleValue() {
        if (this.values.size() > 1) {
            throw new IllegalStateException("there are multiple values");
        } else {
            return this.values.isEmpty() ? null : this.values.get(0);
        }
    }
}
