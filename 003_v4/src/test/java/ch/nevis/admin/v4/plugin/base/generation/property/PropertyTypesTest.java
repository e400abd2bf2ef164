package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.node.NodeConverter;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.params.provider.Arguments.arguments;

/**
 * Each property type loads a good value without issues and reports a bad value it checks for.
 */
class PropertyTypesTest {

    /**
     * Sets the parameters as the host injects them, then loads the YAML value and returns the issues.
     */
    private static List<String> load(PropertyBase<?> property, Map<String, Object> parameters, String yaml) {
        return new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "Proxy").addPattern(new Pattern() {
                }, "p2", "Other").resource("res://p1#cert", "cert.pem", "pem".getBytes())
                .run(() -> {
                    for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
                        Class<?> type = property.getClass();
                        // Walks up the superclasses until one declares a field with the
                        // parameter's name. A name that no class declares runs past Object, where
                        // getSuperclass returns null, and fails with a NullPointerException.
                        while (!List.of(type.getDeclaredFields()).stream().anyMatch(f -> f.getName().equals(parameter.getKey()))) {
                            type = type.getSuperclass();
                        }
                        Field field = type.getDeclaredField(parameter.getKey());
                        // setAccessible lets the test set fields that are not public.
                        field.setAccessible(true);
                        field.set(property, parameter.getValue());
                    }
                    // If the converter yields no node, null is passed on to loadAndValidate.
                    property.loadAndValidate(ServiceProvider.get(NodeConverter.class).getNode(yaml).orElse(null));
                }).issues().stream().map(Object::toString).toList();
    }

    static Stream<Arguments> types() {
        // Each row gives the property, its injected parameters, a good value, a bad value and the
        // expected detail. The DurationProperty rows show that unlimited is rejected without
        // allowUnlimited, and rejected again with it when max is 1h.
        return Stream.of(
                arguments(new SimpleTextProperty(), Map.of("format", "[a-z]+"), "abc", "ABC", "Text must match format [a-z]+."),
                arguments(new TextProperty(), Map.of(), "a: 1", "[a, b]", "At most 1 values are allowed."),
                arguments(new ModSecurityRuleProperty(), Map.of(), "SecRule x", "[a, b]", "At most 1 values are allowed."),
                arguments(new SelectionProperty(), Map.of("options", List.of("a", "b")), "a", "c", "Invalid selection value 'c', valid values: [a, b]."),
                arguments(new NumberProperty(), Map.of("min", 1, "max", 10), "5", "11", "Invalid number 11. Must be >= 1. Must be <= 10."),
                arguments(new PortProperty(), Map.of(), "8080", "70000", "Invalid number 70000. Must be >= 1 and <= 65535."),
                arguments(new HostProperty(), Map.of(), "www.example.test", "bad host!", "'bad host!' is not a valid host name"),
                arguments(new HostPortProperty(), Map.of(), "www.example.test:80", "www.example.test", "Missing port."),
                arguments(new URLProperty(), Map.of(), "https://www.example.test:8443/a", "ftp://www.example.test", "Invalid scheme, must be one of https, http."),
                arguments(new PathProperty(), Map.of(), "/var/opt/", "var/opt/", "Invalid path var/opt/ - must start with /"),
                arguments(new PatternReferenceProperty<>(), Map.of("className", Pattern.class.getName()), "pattern://p2", "p2",
                        "Invalid reference value, must start with pattern://."),
                arguments(new AttachmentProperty(), Map.of(), "res://p1#cert", "cert.pem", "Invalid resource value, must start with res://."),
                arguments(new BytesProperty(), Map.of(), "10MB", "ten", "Enter a positive number followed by a unit (GB, MB, KB or B)."),
                arguments(new DurationProperty(), Map.of(), "5m", "forever", "Must be a number or a number followed by d, h, m, s."),
                arguments(new DurationProperty(), Map.of(), "5m", "unlimited", "Must be a number or a number followed by d, h, m, s."),
                arguments(new DurationProperty(), Map.of("allowUnlimited", true, "max", "1h"), "30m", "unlimited",
                        "Value unlimited is not allowed. Maximum allowed value is: 1h."),
                arguments(new DateTimePickerProperty(), Map.of(), "2020-05-20 15:00", "tomorrow", "Invalid value: tomorrow. Example: 2020-05-20 15:00"),
                arguments(new CheckboxProperty(), Map.of(), "true", "{a: 1}", "Cannot load property from value of type MAP."),
                arguments(new KeyValueProperty(), Map.of(), "{k: v}", "{k: [a]}", "value has unsupported type: SEQUENCE"),
                arguments(new AuthStateProperty(), Map.of(), "{k: v}", "{k: [a]}", "value has unsupported type: SEQUENCE"));
    }

    @ParameterizedTest
    @MethodSource("types")
    void goodValueLoadsAndBadValueIsReported(PropertyBase<?> property, Map<String, Object> parameters, String good, String bad, String issue) {
        // The same property instance loads the good value and then the bad one; each issue string
        // is expected as "ERROR PROPERTY_VALIDATION_FAILURE {}: " plus the detail.
        assertEquals(List.of(), load(property, parameters, good));
        assertEquals(List.of("ERROR PROPERTY_VALIDATION_FAILURE {}: " + issue), load(property, parameters, bad));
    }

    @Test
    void urlOfTheDeploymentHostKeepsItsPort() {
        URLProperty property = new URLProperty();
        // The ${deployment_host} placeholder is accepted, and the explicit port survives loading.
        assertEquals(List.of(), load(property, Map.of(), "http://${deployment_host}:8080/"));
        assertEquals(8080, property.getSingleValue().getPort());
    }

    @Test
    void pathsBecomePatterns() {
        // An array holds the results because the lambda cannot assign local variables.
        String[] paths = new String[4];
        new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "Proxy").run(() -> {
            paths[0] = PathProperty.normalize("prefix:/app/", false);
            paths[1] = PathProperty.normalize("exact:/app/index.html", false);
            paths[2] = PathProperty.normalize("/app/", false);
            paths[3] = PathProperty.normalize("app", true);
        });
        assertEquals(List.of("/app*/*", "/app/index.html", "/app/*", "/app"), List.of(paths));
    }

    @Test
    void anEmptyListLoadsNoValue() {
        // An empty YAML sequence gives no issues for a duration.
        assertEquals(List.of(), load(new DurationProperty(), Map.of(), "[]"));
    }

    @Test
    void aRelativeUrlWithAnEmptyQueryKeepsIt() throws Exception {
        // toString must keep the trailing "?" of an empty query.
        assertEquals("/search?", new URL("/search?").toString());
    }

    @Test
    void anAuthStateLineWithoutNameIsReported() {
        List<String> issues = load(new AuthStateProperty(), Map.of(), "abc->");
        // Only the last issue is checked, so other issues reported before it do not fail the test.
        assertEquals("ERROR PROPERTY_VALIDATION_FAILURE {}: unable to parse line: abc->", issues.get(issues.size() - 1));
    }
}
