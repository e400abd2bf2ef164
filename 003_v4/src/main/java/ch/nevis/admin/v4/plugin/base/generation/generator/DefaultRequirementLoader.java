/*
 * Reads a text stream of default requirement lines of the form signature=value and turns each into
 * a requirement authored by the master pattern. Variables passed to the constructor become
 * single-value replacements in the inherited ExpressionFilter. Each value is unquoted or stripped
 * of a trailing # comment, has XML entities decoded and then has ${...} expressions expanded. Each
 * load call starts a fresh aggregator and returns what it collected.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.project.DeployablePatternHolder;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.PatternRequirementAuthor;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DefaultRequirementLoader extends ExpressionFilter {

    private final static Logger LOG = ServiceProvider.get(LogService.class).getLogger(DefaultRequirementLoader.class);

    /**
     * The signature is everything before the first '='; the value is everything after it, '='
     * characters included. Lines with no '=', or with '=' as their first character, do not match.
     */
    private static final Pattern DEFAULT_LINE_PATTERN = Pattern.compile("^(?<signature>[^=]+)=(?<value>.*)");

    private RequirementsAggregator aggregator;

    private final DeployablePatternHolder masterPattern;

    DefaultRequirementLoader(Map<String, String> variables, DeployablePatternHolder masterPattern) {
        // Each variable becomes a ${key} single-value replacement for later use by
        // sanitizeRequirementValue.
        variables.forEach((key, value) -> super.put(key, value));
        this.masterPattern = masterPattern;
    }

    public List<GenerationRequirement> load(InputStream defaultsInputStream) {
        LOG.debug("load default generation requirements");
        // A new aggregator per call keeps requirements from an earlier load out of this result.
        aggregator = new RequirementsAggregator();
        new BufferedReader(new InputStreamReader(defaultsInputStream, StandardCharsets.UTF_8)).lines().forEach(this::processDefaultRequirement);
        return aggregator.getAll();
    }

    protected void processDefaultRequirement(String requirementStr) {
        Matcher lineMatcher = DEFAULT_LINE_PATTERN.matcher(requirementStr);
        if (!lineMatcher.matches()) {
            LOG.debug("ignoring invalid requirement line: {}", requirementStr);
            return;
        }
        // Spaces are removed only from the signature; the value keeps its whitespace. For example,
        // "a b = x" gives signature "ab" and value " x".
        String signatureExpression = lineMatcher.group("signature").replace(" ", "");
        String valueExpression = lineMatcher.group("value");
        processDefaultRequirement(signatureExpression, valueExpression);
    }

    protected void processDefaultRequirement(String signatureExpression, String valueExpression) {
        Signature signature = Signature.parse(signatureExpression);
        // A signature that parses to zero length produces no requirement.
        if (signature.length() == 0) {
            return;
        }
        String value = sanitizeRequirementValue(valueExpression);
        asDefault(signature).suggest(value);
    }

    protected RequirementBuilder asDefault(Signature signature) {
        // Every default, whatever its line, is attributed to the master pattern.
        return new RequirementBuilder(aggregator, signature, new PatternRequirementAuthor(masterPattern));
    }

    protected String sanitizeRequirementValue(String value) {
        // Quoted values keep only the text between the first quote and the next one, so '"a#b"
        // rest' gives "a#b". Unquoted values are cut at '#' and trimmed, so "v # note" gives "v".
        // An unquoted value with no '#' is not trimmed. A lone opening quote with no closing quote
        // falls through to the '#' branch.
        if (value.startsWith("\"") && value.indexOf('"', 1) > 0) {
            value = value.substring(1, value.indexOf('"', 1));
        } else if (value.contains("#")) {
            value = value.substring(0, value.indexOf('#')).trim();
        }
        // Entities are decoded before expressions are replaced, so "&lt;" becomes a literal "<"
        // rather than being expanded.
        value = unescapeSpecialXMLCharacters(value);
        return replaceSingleValueExpressions(value);
    }

    /**
     * &amp; goes last, so "&amp;lt;" yields "&lt;" and not "<".
     */
    protected static String unescapeSpecialXMLCharacters(String value) {
        return value //
                .replace("&quot;", "\"") //
                .replace("&apos;", "'") //
                .replace("&lt;", "<") //
                .replace("&gt;", ">") //
                .replace("&amp;", "&");
    }

}
