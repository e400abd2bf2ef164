package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.Generator;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.project.DeployablePatternHolder;
import ch.nevis.admin.v4.core.api.project.PatternHolder;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.PatternRequirementAuthor;
import ch.nevis.admin.v4.plugin.base.generation.generator.validation.RequirementValidationException;
import ch.nevis.admin.v4.plugin.base.generation.generator.validation.RequirementValidationExecutor;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.ListValue;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Base class for generator which generate generation requirements based on the deployable or other
 * patterns in a project.
 */
public abstract class RequirementAggregatingGenerator implements Generator {
    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(RequirementAggregatingGenerator.class);

    /**
     * Resource file defining default generation requirements to be loaded by the generator.
     */
    protected static final String DEFAULTS_FILE = "defaults.txt";
    private static final String GR_VALIDATION_YAML = "requirement_validation.yaml";
    /**
     * Not final, so a subclass can swap in its own aggregator before requirements are added.
     */
    protected RequirementsAggregator aggregator = new RequirementsAggregator();
    protected final boolean kubernetes;
    private final DeployablePatternHolder masterPattern;

    /**
     * Constructor.
     * Initializes the generator for the provided deployable pattern.
     *
     * @param deployable deploy-able pattern.
     */
    protected RequirementAggregatingGenerator(DeployablePattern deployable) {
        Objects.requireNonNull(deployable, "deployable must not be null");
        // Evaluated once per generator instance, at construction time.
        kubernetes = KubernetesUtil.isKubernetesDeployment();
        Optional<PatternHolder> holder = Current.configurationProject().getPatternHolder(deployable);
        if (holder.isEmpty()) {
            // Fails early, so no generator exists without a master pattern.
            throw new IllegalArgumentException("missing pattern-holder for deployable pattern");
        }
        // The holder of a deployable pattern is cast to DeployablePatternHolder. Any other holder
        // type fails here with ClassCastException.
        this.masterPattern = (DeployablePatternHolder) holder.get();
    }

    /**
     * @return master pattern for which the configuration should be optimized.
     */
    protected PatternHolder getMasterPattern() {
        return masterPattern;
    }


    /**
     * Creates a signature for the provided key value pair.
     *
     * @param key   signature key
     * @param value signature value
     * @return signature for the provided key value pair.
     */
    protected Signature at(String key, String value) {
        // Builds a one-element signature holding both key and value. The single-argument overload
        // below leaves the value out.
        return new StringSignature(key, value);
    }

    /**
     * Creates a signature consisting of the provided single particle.
     * @param key signature particle
     * @return signature
     */
    protected Signature at(String key) {
        return Signature.of(key);
    }

    /**
     * Returns a new builder for adding a requirement.
     * The authority is inferred from {@link Current#pattern()}.
     * @param signature signature to add requirement for
     * @return requirement builder
     */
    protected RequirementBuilder newRequirementBuilder(Signature signature) {
        // The author is taken from Current.pattern() when the builder is created, not when a value
        // is set. Create the builder while the authoring pattern is current.
        return new RequirementBuilder(aggregator, signature, new PatternRequirementAuthor(Current.pattern()));
    }

    /**
     * Returns the requirements that start with the provided signature, grouped by key.
     * @param signature signature to filter
     * @return requirements starting with the provided signature
     */
    protected Map<String, List<GenerationRequirement>> groupRequirementsByKey(Signature signature) {
        return aggregator.groupRequirementsByKey(signature);
    }

    /**
     * Returns the assigned string value for the provided signature.
     * @param signature signature for which to return the value for
     * @return optional value
     */
    protected Optional<String> stringValue(Signature signature) {
        return aggregator.stringValue(signature);
    }

    /**
     * Returns the assigned boolean value for the provided signature.
     * @param signature signature for which to return the value for
     * @return optional value, defaulting to false
     */
    protected boolean booleanValue(Signature signature) {
        // A missing requirement reads as false, the same as an explicit false. A non-Boolean value
        // fails with ClassCastException in the aggregator.
        return aggregator.booleanValue(signature).orElse(false);
    }

    /**
     * Returns the assigned list value for the provided signature.
     * @param signature signature for which to return the value for
     * @return optional list value
     */
    protected Optional<ListValue> listValue(Signature signature) {
        return aggregator.listValue(signature);
    }

    /**
     * Validates generation requirements that have been added to this generator.
     * @throws RequirementValidationException on validation errors
     */
    public void validate() {
        // Order matters. Structural checks run on the raw requirements first. Collisions are then
        // reduced to one requirement per signature, and cancel values are dropped. Only after that
        // do the YAML rules run, so they see final values.
        aggregator.validate(masterPattern);
        aggregator.resolveRequirementCollisions();
        validateGenerationRequirements();
    }

    private void validateGenerationRequirements() {
        // Uses the runtime class, so the validation file is resolved next to the concrete
        // subclass. Each subclass can ship its own rules.
        Class<?> clazz = this.getClass();
        try (InputStream is = clazz.getResourceAsStream(GR_VALIDATION_YAML)) {
            // A missing validation file is normal and only traced; nothing is validated in that
            // case.
            if (is == null) {
                LOG.trace("no requirement validation file {} found for class {}", GR_VALIDATION_YAML, clazz.getName());
                return;
            }
            RequirementValidationExecutor executor = new RequirementValidationExecutor(aggregator);
            executor.loadFromResource(is);
            executor.execute();
        } catch (IOException e) {
            throw new RequirementValidationException("failed to load resource: " + GR_VALIDATION_YAML, e);
        }
    }

    /**
     * Loads default values from the provided resource and adds them to the current generation
     * requirements.
     * @param is        input stream to read default values from.
     * @param variables variables used when loading the default values.
     */
    protected void loadDefaultsFromResource(InputStream is, Map<String, String> variables) {
        // Defaults are added as plain requirements, without resolution. Clashes with pattern
        // requirements are settled later in validate().
        DefaultRequirementLoader defaultRequirementLoader = new DefaultRequirementLoader(variables, masterPattern);
        List<GenerationRequirement> defaultRequirements = defaultRequirementLoader.load(is);
        aggregator.addAll(defaultRequirements);
    }
}
