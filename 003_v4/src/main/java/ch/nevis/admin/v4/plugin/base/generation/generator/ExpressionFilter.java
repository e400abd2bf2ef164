/*
 * Expands ${name} and *{name} expressions in text, line by line. ${...} is replaced in place by a
 * lookup that tries, in order, inventory variables for "var." names, fixed strings, suppliers, an
 * optional catch-all function and the "__otel" mapping for names ending in "Endpoint". Each line
 * then has its first *{...} expression expanded into one output line per listed value. A backslash
 * before either prefix suppresses expansion. The sequence settings control how inventory list
 * variables are flattened into a single string.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationContext;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.inventory.Variable;
import ch.nevis.admin.v4.core.api.inventory.VariableResolver;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.util.PluginRuntimeException;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * this class replaces generic expressions in files
 */
@SuppressWarnings({"CyclicClassDependency"})
public class ExpressionFilter {

    private final static Logger LOG = ServiceProvider.get(LogService.class).getLogger(ExpressionFilter.class);

    // A backslash directly before either prefix marks an expression as escaped.
    private static final String PREFIX_SINGLE = "${";
    private static final String PREFIX_MULTI = "*{";
    private static final String POSTFIX = "}";
    private static final String ESCAPING = "\\";
    private static final String OPEN_TELEMETRY_VARIABLE = "__otel";


    // Lookup tables used by getValue and getValues; put and addValueSupplier overwrite earlier
    // entries with the same name.
    private final Map<String, String> singleValues = new HashMap<>();
    private final Map<String, List<String>> multiValues = new HashMap<>();
    private final Map<String, Supplier<String>> valueSuppliers = new HashMap<>();
    // When set, this answers every name not found in singleValues or valueSuppliers, so the
    // Endpoint lookup below is never reached.
    private Function<String, String> valueFunction;

    // The defaults join a list variable as plain "a,b".
    private String sequenceStart = "";
    private String sequenceEnd = "";
    private String sequenceValueQuote = "";
    private String sequenceSeparator = ",";

    public void put(String expression, String replacement) {
        singleValues.put(expression, replacement);
    }

    public void put(String expression, List<String> replacements) {
        multiValues.put(expression, replacements);
    }

    public void addValueSupplier(String expression, Supplier<String> valueSupplier) {
        valueSuppliers.put(expression, valueSupplier);
    }

    public void setValueFunction(UnaryOperator<String> function) {
        this.valueFunction = function;
    }

    /**
     * replaces all replaceable expressions in a string
     *
     * @param input to be translated
     * @return translated input
     */
    public String translate(String input) {
        Objects.requireNonNull(input);
        try {
            // getBytes, the reader in the stream overload and out.toString all use the platform
            // default charset, so the round trip stays consistent.
            ByteArrayInputStream in = new ByteArrayInputStream(input.getBytes());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            translate(in, out);
            return out.toString();
        } catch (IOException e) {
            throw new PluginRuntimeException("unable to render input", e);
        }
    }

    /**
     * replace all replaceable expressions in an input stream
     *
     * @param is {@link InputStream} to be processed
     * @param os {@link OutputStream} to store the processed result
     * @throws IOException if the input cannot be read or written
     */
    public void translate(InputStream is, OutputStream os) throws IOException {
        Objects.requireNonNull(is);
        Objects.requireNonNull(os);

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        PrintWriter writer = new PrintWriter(new BufferedOutputStream(os));

        try {
            String line;
            boolean followupLine = false;
            while ((line = reader.readLine()) != null) {
                // The newline goes before every line but the first, so the output never ends with
                // a newline and line endings become "\n".
                if (followupLine) {
                    writer.print("\n");
                }
                String noSingleValueExpressions = replaceSingleValueExpressions(line);
                List<String> repeatedLines = replaceMultiValueExpressions(noSingleValueExpressions);
                // A multi-value expansion can turn one input line into several output lines.
                writer.print(String.join("\n", repeatedLines));
                followupLine = true;
            }
        } finally {
            writer.close();
            reader.close();
        }
        // PrintWriter does not throw on write failures, so its error flag is checked after close
        // flushes the buffer.
        if (writer.checkError()) {
            throw new IOException("unable to write output");
        }
    }

    // Only the first unescaped *{...} that has values is expanded; the method returns at once. For
    // example, "x=*{hosts};" with hosts mapped to [a, b] yields "x=a;" and "x=b;". Unlike the ${
    // case, escaped "\*{" keeps its backslash here.
    protected List<String> replaceMultiValueExpressions(String line) {
        int end = 0;
        int start;
        while ((start = line.indexOf(PREFIX_MULTI, end)) >= 0) {
            // check if this is escaped and therefore must not be replaced
            int previous = start - 1;
            if (previous >= 0 && line.charAt(previous) == '\\') {
                LOG.trace("ignoring escaped expression starting at index {}", previous);
                end = start + 1;
                continue;
            }
            // The first "}" after the prefix closes the expression; unlike getEnd, a backslash
            // before it is not considered.
            end = line.indexOf(POSTFIX, start);
            if (end == -1) {
                break;
            }
            if (end > start + 1) {
                String expression = line.substring(start + PREFIX_MULTI.length(), end).trim();
                List<String> newValues = getValues(expression);
                if (newValues != null && !newValues.isEmpty()) {
                    List<String> lines = new ArrayList<>();
                    for (String newValue : newValues) {
                        String newLine = line.substring(0, start) + newValue + line.substring(end + 1);
                        lines.add(newLine);
                    }
                    return lines;
                } else {
                    // With no values, the search resumes after this expression's "}" and the line
                    // is left as it is.
                    LOG.debug("no replacements found for expression '{}'", expression);
                }
            }
        }
        return Collections.singletonList(line);
    }

    // Finds the first "}" at or after start that is not preceded by a backslash. In "${a\}b}" it
    // skips the escaped brace and returns the last index. Returns -1 when no unescaped "}" exists.
    private static int getEnd(String line, int start) {
        int currentStart = start;
        do {
            int currentEnd = line.indexOf(POSTFIX, currentStart);
            if (currentEnd == -1) {
                return -1;
            }
            int previous = currentEnd - 1;
            if (previous < 0 || line.charAt(previous) != '\\') {
                return currentEnd;
            }
            currentStart = currentEnd + 1;
        } while (currentStart < line.length());
        return -1;
    }

    /**
     * replace all single expressions
     *
     * @param line to process
     * @return process line
     */
    protected String replaceSingleValueExpressions(String line) {
        int end = 0;
        int start;
        while ((start = line.indexOf(PREFIX_SINGLE, end)) >= 0) {
            // check if this is escaped and therefore must not be replaced
            int previous = start - 1;
            if (previous >= 0 && line.charAt(previous) == '\\') {
                LOG.trace("ignoring escaped expression starting at index {}", previous);
                end = start + 1;
                continue;
            }
            end = getEnd(line, start);
            if (end == -1) {
                break;
            }
            if (end > start + 1) {
                String expression = line.substring(start + PREFIX_SINGLE.length(), end).trim();
                // An inner "${var." is resolved before the outer expression. In "${x${var.y}}",
                // getEnd stops at the first "}", the expression is "x${var.y", the increment is
                // 1+2=3, and start moves to the inner "${". Only "${var.y}" is replaced, leaving
                // "${x" + value + "}". The outer expression lies before the new end and is not
                // rescanned.
                if (expression.contains("${var.")) {
                    int increment = expression.indexOf("${var.") + 2;
                    expression = expression.substring(increment);
                    start += increment;
                }
                String newValue = getValue(expression);
                if (newValue == null) {
                    LOG.debug("No replacement found for expression '{}'", expression);
                    // An unresolved expression stays verbatim, and scanning continues after its
                    // "}".
                    continue;
                }
                line = line.substring(0, start) + newValue + line.substring(end + 1);
                // Scanning resumes just past the inserted value, so "${" inside a replacement
                // value is never expanded.
                end = start + newValue.length();
            }
        }
        // Escaped single prefixes are unescaped only after all replacements, so "\${a}" ends up as
        // the literal "${a}".
        return line.replace(ESCAPING + PREFIX_SINGLE, PREFIX_SINGLE);
    }

    protected String getValue(String expression) {
        // "var." names are looked up for the current target host's primary name in the
        // configuration project's variable resolver.
        if (expression.startsWith("var.")) {
            GenerationContext context = Current.generationContext();
            String host = context.getTargetHost().getPrimaryName();
            GenerationType type = context.getType();
            if (!GenerationType.DEPLOYMENT.equals(type)) {
                LOG.debug("generation '{}' for host '{}' - skipped replacement of expression '{}'.", type, host, expression);
                // Outside deployment generation, "var." expressions are replaced by an empty
                // string rather than left in place.
                return "";
            }
            VariableResolver variableResolver = Current.configurationProject().getVariableResolver();
            String variableName = expression.substring(4);
            Optional<Variable> optionalVariable = variableResolver.resolveVariable(host, variableName);
            if (optionalVariable.isPresent()) {
                Node node = optionalVariable.get().getValue();
                if (node == null) {
                    LOG.warn("Expression '{}' cannot be replaced. Variable '{}' has no value.", expression, variableName);
                    // A variable that exists but has no value returns null at once, without trying
                    // the other lookups.
                    return null;
                }
                String value;
                if (node.isSequence()) {
                    value = getValue(node.asSequence());
                } else {
                    value = node.asText();
                }
                LOG.info("Replaced expression '{}' with value '{}'.", expression, value);
                return value;
            } else {
                // A missing variable falls through to the lookups below, using the full
                // "var."-prefixed name.
                LOG.warn("No variable '{}' found.", variableName);
            }
        }
        // A supplier runs each time its expression is met, so its value can differ between
        // occurrences.
        if (singleValues.containsKey(expression)) {
            return singleValues.get(expression);
        }
        if (valueSuppliers.containsKey(expression)) {
            return valueSuppliers.get(expression).get();
        }
        if (valueFunction != null) {
            return valueFunction.apply(expression);
        }

        // Names ending in "Endpoint" are matched against the keys of the "__otel" mapping variable
        // for the target host, using the whole expression as the key.
        if (expression.endsWith("Endpoint")) {
            Optional<Variable> var = getVariableFromInventory();
            if (var.isPresent() && var.get().getValue() == null) {
                LOG.warn("Expression '{}' cannot be replaced. Variable '{}' has no value.", expression, OPEN_TELEMETRY_VARIABLE);
            } else if (var.isPresent()) {
                if (var.get().getValue().isMapping()) {
                    MappingNode mappingNode = var.get().getValue().asMapping();
                    Optional<Map.Entry<String, Node>> nodeEntry = mappingNode.entries().stream()
                            .filter(entry -> entry.getKey().equals(expression))
                            .findAny();
                    if (nodeEntry.isPresent()) {
                        return nodeEntry.get().getValue().asText();
                    }
                } else {
                    LOG.error("__otel variable '{}' is not a mapping node.", expression);
                }
            }
        }

        return null;
    }

    private Optional<Variable> getVariableFromInventory() {
        return Current.inventoryProvider().
                getVariableResolver().
                resolveVariable(Current.generationContext().getTargetHost().getPrimaryName(), OPEN_TELEMETRY_VARIABLE);
    }

    // Each item is wrapped in the quote string, items are joined with the separator and the result
    // is framed by start and end. For example, start "[", end "]", quote "\"" and items a and b
    // give ["a","b"].
    private String getValue(SequenceNode sequence) {
        StringBuilder sb = new StringBuilder();
        sb.append(sequenceStart);
        List<String> quotedItems = new ArrayList<>();
        for (Node node : sequence) {
            quotedItems.add(sequenceValueQuote + node.asText() + sequenceValueQuote);
        }
        sb.append(String.join(sequenceSeparator, quotedItems));
        sb.append(sequenceEnd);
        return sb.toString();
    }

    /**
     * get a collection of values matching the expression, what gets returned will be replaced
     *
     * @param expression the expression that needs to be replaced with the value
     * @return the value that can alter it
     */
    protected List<String> getValues(String expression) {
        // A miss returns an empty list rather than null; replaceMultiValueExpressions treats both
        // as "no replacement".
        if (multiValues.containsKey(expression)) {
            return multiValues.get(expression);
        }
        LOG.debug("no replacement found for expression {}", expression);
        return Collections.emptyList();
    }

    public void setSequenceStart(String sequenceStart) {
        this.sequenceStart = sequenceStart;
    }

    public void setSequenceEnd(String sequenceEnd) {
        this.sequenceEnd = sequenceEnd;
    }

    public void setSequenceSeparator(String sequenceSeparator) {
        this.sequenceSeparator = sequenceSeparator;
    }

    public void setSequenceValueQuote(String sequenceValueQuote) {
        this.sequenceValueQuote = sequenceValueQuote;
    }

}
