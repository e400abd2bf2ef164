/*
 * Multi-value property whose entries are URLs. loadText resolves the text, applies
 * DeploymentHostPatch.replaceExpression, parses the result into a URL and keeps it only if
 * isValidValue passes. Parse failures become errors and clear the valid flag. Validation first
 * checks, per component, whether it must or must not be present, then the scheme list, port range
 * and host name. getValues and getSingleValue rewrite hosts through DeploymentHostPatch.patch
 * once, tracked by the patched flag.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.annotation.Parameter;
import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.annotation.UIComponent;
import ch.nevis.admin.v4.core.api.node.NodeType;

import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@Plugin("URL")
@UIComponent("SimpleTextPropertyComponent")
public class URLProperty extends MultiValuePropertyBase<URL> {

    private static final String INVALID_SCHEME = "Invalid scheme, must be one of {0}.";
    static final String INVALID_PORT = "Invalid port {0}.";
    static final String INVALID_MUST_NOT_BE_SET = "{0} must not be set.";
    static final String INVALID_MUST_BE_SET = "{0} must be set.";
    public static final String INVALID_SCHEME_MUST_BE_SET = "Please start your input with {0}";

    @Parameter
    private Integer minRequired;

    @Parameter
    private Integer maxAllowed;

    /**
     * With these defaults a URL needs a scheme and host, may carry a port and path, and must not
     * carry a query.
     */
    @Parameter
    private InputMode schemeInputMode = InputMode.REQUIRED;

    @Parameter
    private InputMode hostNameInputMode = InputMode.REQUIRED;

    @Parameter
    private InputMode portInputMode = InputMode.OPTIONAL;

    @Parameter
    private InputMode pathInputMode = InputMode.OPTIONAL;

    @Parameter
    private InputMode queryInputMode = InputMode.NONE;

    /**
     * Entries are separated by commas and/or whitespace, as split by getAllowedSchemes.
     */
    @Parameter
    private String allowedSchemes = "https, http";

    /**
     * Set after the first host patch so that later getters do not patch the same URL objects
     * again.
     */
    private boolean patched;

    @Override
    public void loadText(String text) {
        assertNotNull(text);
        String resolved = getResolvedText(text);

        URL url = toURL(resolved);

        // url is null when parsing failed, and that error was already reported in toURL.
        if (url != null && isValidValue(url)) {
            this.values.add(url);
        }
    }

    URL toURL(String text) {
        URL url;
        try {
            // The expression replacement runs before parsing, so the parser sees its output rather
            // than the resolved text.
            url = new URL(DeploymentHostPatch.replaceExpression(text));
        } catch (MalformedURLException e) {
            url = null;
            error(e.getMessage());
            this.valid = false;
        }
        return url;
    }

    @Override
    protected void loadBoolean(Boolean value) {
        // Boolean input is rejected outright by throwing instead of reporting an error.
        throw new PropertyValidationException(
                MessageFormat.format("Cannot load property from value of type {0}.", NodeType.BOOLEAN));
    }

    private List<String> getAllowedSchemes() {
        // 'https, http' splits into [https, http]; a leading separator would give an empty first
        // entry.
        return Arrays.asList(allowedSchemes.split("[,\\s]+"));
    }

    @Override
    protected boolean isValidValue(final URL url) {
        // After the input-mode check, the remaining checks all run regardless of earlier failures,
        // so one URL can report several errors.
        boolean result = validateInputModes(url);

        List<String> allowedSchemeList = getAllowedSchemes();
        // List.contains compares schemes case-sensitively; a missing scheme is left to the
        // input-mode check.
        if (url.getScheme() != null && !allowedSchemeList.contains(url.getScheme())) {
            String detail = MessageFormat.format(INVALID_SCHEME, allowedSchemes);
            error(detail);
            result = false;
        }

        Integer port = url.getPort();
        if (port != null && !PortHelper.isValidPort(port)) {
            String detail = MessageFormat.format(INVALID_PORT, port);
            error(detail);
            result = false;
        }

        String host = url.getHost();
        if (host != null) {
            try {
                // HostHelper.validate signals a bad host by throwing; its message is reported as
                // an error instead of propagating.
                HostHelper.validate(host);
            } catch (PropertyValidationException e) {
                error(e.getMessage());
                result = false;
            }
        }

        return result;
    }

    /**
     * Stops at the first component that breaks its mode, in the order scheme, host, port, path,
     * query, so at most one mode error is reported per URL.
     */
    private boolean validateInputModes(final URL url) {
        if (url == null) {
            return false;
        }

        if (!validInput(schemeInputMode, url.getScheme(), "scheme")) {
            return false;
        }

        if (!validInput(hostNameInputMode, url.getHost(), "host name")) {
            return false;
        }

        if (!validInput(portInputMode, url.getPort(), "port")) {
            return false;
        }

        if (!validInput(pathInputMode, url.getPath(), "path")) {
            return false;
        }

        return validInput(queryInputMode, url.getQuery(), "query");
    }

    /**
     * Modes other than NONE and REQUIRED accept the value whether present or absent.
     */
    private boolean validInput(InputMode inputMode, Object value, String fieldName) {
        if (InputMode.NONE == inputMode && value != null) {
            String detail = MessageFormat.format(INVALID_MUST_NOT_BE_SET, fieldName);
            error(detail);
            return false;
        }
        if (InputMode.REQUIRED == inputMode && value == null) {
            String detail;
            // A missing scheme gets a hint listing the allowed prefixes instead of the generic
            // message.
            if ("scheme".equals(fieldName)) {
                detail = getSchemeErrorMessage();
            } else {
                detail = MessageFormat.format(INVALID_MUST_BE_SET, fieldName);
            }
            error(detail);
            return false;
        }
        return true;
    }

    private String getSchemeErrorMessage() {
        String val = getAllowedSchemes().stream()
                .map(s -> s + "://")
                .collect(Collectors.joining(" or "));
        return MessageFormat.format(INVALID_SCHEME_MUST_BE_SET, val);
    }

    public List<URL> getValues() {
        // Patching rewrites the stored URL objects in place, and the flag limits it to the first
        // call.
        if (!patched) {
            for (URL url : this.values) {
                url.setHost(DeploymentHostPatch.patch(url.getHost()));
            }
            patched = true;
        }

        return Collections.unmodifiableList(this.values);
    }

    public URL getSingleValue() {
        if (values.size() > 1) {
            throw new IllegalStateException("there are multiple values");
        }

        // Only the first URL is patched here. The same patched flag is shared with getValues, so
        // whichever getter runs first does the rewrite.
        if (!patched && !values.isEmpty()) {
            URL url = this.values.get(0);
            url.setHost(DeploymentHostPatch.patch(url.getHost()));
            patched = true;
        }

        return values.isEmpty() ? null : values.get(0);
    }

    @Override
    public Integer getMaxAllowed() {
        return maxAllowed;
    }

    @Override
    public Integer getMinRequired() {
        return minRequired;
    }

    /**
     * Lets callers allow or require a query, which the default NONE mode forbids.
     */
    public void setQueryInputMode(InputMode inputMode) {
        this.queryInputMode = inputMode;
    }
}
