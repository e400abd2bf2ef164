/*
 * Tests requirement aggregation through one Gen instance inside a deployment generation. In run,
 * the deployable pattern p1 adds requirements first, then the second pattern p2 adds its own
 * through runAs. The tests then check the resolved string values, the authors kept on each
 * requirement, and the text of the issues raised for conflicts and rule violations. Each test
 * starts a new generation and replaces the gen field.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RequirementEngineTest {

    /**
     * A generator reduced to the requirement engine; its rules are the requirement_validation.yaml beside it.
     */
    public static class Gen extends RequirementAggregatingGenerator {
        public Gen() {
            // The deployable pattern is read from the current generation context, so a Gen can
            // only be built while a generation runs, as requireGenerator does inside run.
            super(Current.generationContext().getDeployablePattern());
        }

        /**
         * Left empty because the tests read resolved values straight from gen after the run
         * instead of from generated files.
         */
        @Override
        public void completeGeneration() {
        }
    }

    /**
     * This anonymous pattern is registered as p2 in run and serves as the identity under which the
     * second consumer adds its requirements.
     */
    private static final Pattern OTHER = new Pattern() {
    };

    /**
     * Kept in a field so the assertions can query the generator after the generation has finished.
     */
    private Gen gen;

    /**
     * Runs a generation in which the deployable pattern and then another pattern add requirements.
     */
    private List<String> run(Consumer<Gen> own, Consumer<Gen> other) {
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT)
                .pattern("p1", "Proxy").addPattern(OTHER, "p2", "Other")
                .run(() -> {
                    gen = Current.generationContext().requireGenerator(Gen.class);
                    own.accept(gen);
                    GenerationRunner.runAs(OTHER, () -> other.accept(gen));
                });
        // Issues are compared as text, such as "ERROR GENERATION_SETTINGS_CONFLICTING
        // {PATTERN=p1}: ...".
        return result.issues().stream().map(Object::toString).toList();
    }

    private static RequirementBuilder at(Gen gen, String key) {
        return gen.newRequirementBuilder(Signature.of(key));
    }

    @Test
    void requirementsOfTwoAuthorsResolveToOneValue() {
        // Expected outcomes: Port combines atLeast 8000 with mustBe 8080 to give 8080, with both
        // patterns as authors. Mode's mustBe b overrides the suggestion a, so p2 is the only
        // author. Dir's mustBe wins over the suggestion from p2.
        List<String> issues = run(g -> {
            at(g, "Port").atLeast(8000L);
            at(g, "Mode").suggest("a");
            at(g, "Dir").mustBe("/var/opt");
        }, g -> {
            at(g, "Port").mustBe(8080L);
            at(g, "Mode").mustBe("b");
            at(g, "Dir").suggest("/tmp");
        });
        assertEquals(List.of(), issues);
        assertEquals(Optional.of("8080"), gen.stringValue(Signature.of("Port")));
        assertEquals(Optional.of("b"), gen.stringValue(Signature.of("Mode")));
        assertEquals("pattern://p2", gen.aggregator.findFirst(Signature.of("Mode")).get().getRequirementAuthor().toString());
        assertEquals("pattern://p1, pattern://p2", gen.aggregator.findFirst(Signature.of("Port")).get().getRequirementAuthor().toString());
    }

    @Test
    void conflictingRequirementsRaiseAnIssueForEachAuthor() {
        // p1's own requirements agree (8080 ≤ 9000), but p2's atLeast 9000 excludes 8080 and its
        // 9443 exceeds p1's atMost 9000. Each pattern is expected to get two conflict issues.
        List<String> issues = run(g -> {
            at(g, "Port").mustBe(8080L);
            at(g, "Port").atMost(9000L);
        }, g -> at(g, "Port").atLeast(9000L).mustBe(9443L));
        // For the issue "ERROR GENERATION_SETTINGS_CONFLICTING {PATTERN=p1}: ...", split(" ")[2]
        // gives "{PATTERN=p1}:", and removing ":" leaves "{PATTERN=p1}".
        assertEquals(List.of("{PATTERN=p1}", "{PATTERN=p1}", "{PATTERN=p2}", "{PATTERN=p2}"), issues.stream()
                .filter(i -> i.startsWith("ERROR GENERATION_SETTINGS_CONFLICTING")).map(i -> i.split(" ")[2].replace(":", "")).toList());
    }

    @Test
    void rulesOfTheValidationFileCheckTheResolvedValues() {
        // Each value has the wrong kind or content for its key's rule: a word for Port, c for
        // Mode, a number for Dir. The test expects exactly three invalid-requirement issues, all
        // authored by p1.
        List<String> issues = run(g -> {
            at(g, "Port").mustBe("eighty");
            at(g, "Mode").mustBe("c");
            at(g, "Dir").mustBe(5L);
        }, g -> {
        });
        assertEquals(3, issues.size(), issues.toString());
        assertEquals(3, issues.stream().filter(i -> i.startsWith("ERROR GENERATION_REQUIREMENT_INVALID {PATTERN=p1}")).count(), issues.toString());
    }

    @Test
    void valuesMergeByTheirKind() {
        // Expected merges: the List contents are joined into a,b,c; forceBe 1 overrides mustBe 2;
        // mustCancel removes the value; 4 lies within [2,5]. For Three, mustBe x and mustBe y
        // conflict, which is expected to raise two issues naming '|Three'.
        List<String> issues = run(g -> {
            at(g, "List").mustContain(",", "a", "b");
            at(g, "Forced").mustBe(2L);
            at(g, "Cancelled").suggest("x");
            at(g, "Ranged").atLeast(2L);
            at(g, "Three").mustBe("x");
            at(g, "Three").mustBe("y");
        }, g -> {
            at(g, "List").mustContain(",", "b", "c");
            at(g, "Forced").forceBe(1L);
            at(g, "Cancelled").mustCancel();
            at(g, "Ranged").atMost(5L).mustBe(4L);
            at(g, "Three").suggest("z");
        });
        assertEquals(Optional.of("a,b,c"), gen.stringValue(Signature.of("List")));
        assertEquals(Optional.of("1"), gen.stringValue(Signature.of("Forced")));
        assertEquals(Optional.empty(), gen.stringValue(Signature.of("Cancelled")));
        assertEquals(Optional.of("4"), gen.stringValue(Signature.of("Ranged")));
        assertEquals(2, issues.stream().filter(i -> i.contains("CONFLICTING") && i.contains("'|Three'")).count(), issues.toString());
    }

    @Test
    void defaultsAreSuggestionsOfTheDeployablePattern() {
        // This text exercises the loader: a quoted value keeps its '#', trailing "# note" comments
        // are dropped, ${v} takes 2 from the map, and &lt;1g&gt; becomes <1g>. Only these three
        // entries are checked afterwards.
        String defaults = "Key:a.b=\"1 # x\" # note\nKey:c=${v} # note\nJ|X|-Xmx=&lt;1g&gt;\ninvalid line\n";
        run(g -> g.loadDefaultsFromResource(new ByteArrayInputStream(defaults.getBytes()), Map.of("v", "2")), g -> {
        });
        // A key "Key:a.b" is grouped under the signature Key as "a.b", and every default is a
        // suggestion authored by p1.
        Map<String, List<GenerationRequirement>> byKey = gen.groupRequirementsByKey(Signature.of("Key"));
        assertEquals("{a.b=[|Key:a.b=suggest(1 # x) (author:pattern://p1)], c=[|Key:c=suggest(2) (author:pattern://p1)]}", byKey.toString());
        assertEquals("|J|X|-Xmx=suggest(<1g>) (author:pattern://p1)", gen.aggregator.startsWith(Signature.of("J")).findFirst().get().toString());
    }

    @Test
    void anExactDecimalMeetsAWholeNumberBound() {
        // A whole-number lower bound of 1 and a decimal 1.5 from the other pattern are expected to
        // resolve to 1.5 with no issues.
        List<String> issues = run(g -> {
            at(g, "Dir").mustBe("/var/opt");
            at(g, "Ratio").atLeast(1L);
        }, g -> at(g, "Ratio").mustBe(1.5));
        assertEquals(List.of(), issues);
        assertEquals(Optional.of("1.5"), gen.stringValue(Signature.of("Ratio")));
    }
}
