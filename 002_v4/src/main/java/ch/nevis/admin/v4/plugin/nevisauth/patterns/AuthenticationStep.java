package ch.nevis.admin.v4.plugin.nevisauth.patterns;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.core.api.util.Utils;
import ch.nevis.admin.v4.plugin.nevisauth.generator.AuthStateProducer;
import ch.nevis.admin.v4.plugin.nevisauth.generator.logrend.LabelCollection;
import ch.nevis.admin.v4.plugin.nevisauth.generator.logrend.LabelCollectionFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * An Authentication Step is nothing more than a single or group of auth-states
 * associated under the same pattern.
 */
@Deprecated
public interface AuthenticationStep extends AuthStateProducer, Pattern {

    /**
     * Returns the default entry auth state name. This can be modified in the
     * configuration.
     *
     * @return the entry auth state name.
     */
    @Override
    default String getEntryAuthStateName() {
        // The name comes from the current configuration project, so it can differ from the class
        // name and depends on the active generation.
        return Utils.sanitize(Current.configurationProject().getPatternName(this));
    }

    /**
     * Returns the filter parameters that must be present in order to be able to
     * include into the final configuration. If one of the required filter
     * parameters is not present, the pattern will be excluded. By default, this
     * method returns an empty collection.
     *
     * @return a collection of key-value elements for the filter parameters.
     */
    default Map<String, String> getRequiredFilterParams() {
        // A new mutable map on each call, so a caller adding entries does not affect other calls.
        return new HashMap<>();
    }

    /**
     * Returns a Labels collection for this specific pattern. Loading must be
     * done where the AuthenticationStep is implemented. This will assume the
     * same name for the loaded file.
     *
     * @return an Optional Labels collection. An empty Optional is obtained when
     * resolution was not successful.
     */
    default Optional<LabelCollection> getLabels() {
        final Class<?> thisClass = this.getClass();
        // getClass gives the runtime class, so a class named Foo loads Foo.yml from its own
        // package.
        final String fileName = thisClass.getSimpleName() + ".yml";

        try (final InputStream is = thisClass.getResourceAsStream(fileName)) {
            // A missing label file is not an error; the pattern simply has no labels.
            if (is == null) {
                return Optional.empty();
            }

            final LabelCollectionFactory factory = new LabelCollectionFactory();
            return Optional.of(factory.load(is));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
