package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.util.PluginRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A class that keeps default labels.
 */
public interface LabelBuilder {

  /**
   * Creates the List of Languages for which labels will be provided.
   *
   * @return {@link RequirementBuilder} for the list of languages.
   */
  RequirementBuilder withLanguages();

  /**
   * Creates the default Language for which labels will be provided.
   *
   * @return {@link RequirementBuilder} for a default language.
   */
  RequirementBuilder withDefaultLanguage();

  /**
   * Adds labels to nevisAuth in a given language.
   *
   * @param language for which labels are given.
   * @return a {@link Language} instance in which labels can be given.
   */
  Language inLanguage(String language);

  /**
   * Returns default labels for given language as a status map.
   *
   * @param language of the default labels, e.g., "en".
   * @return a map with the default labels for the provided language.
   */
  Map<String, String> getDefaultLabels(String language);

  /**
   * Load default labels for given language from input stream.
   *
   * @param language of the default labels, e.g., "en".
   * @param is       an input stream with the default labels for the provided language.
   * @return a map with the default labels for the provided language.
   */
  default Map<String, String> getDefaultLabels(String language, InputStream is) {
    // The language argument is unused here, and the stream is not closed; the caller owns it.
    // Duplicate keys keep the last value, because Properties does.
    final Properties properties = new Properties();
    try {
      // The reader is UTF-8, so non-Latin-1 labels load as written. Properties.load on a raw
      // stream would read them as ISO-8859-1.
      properties.load(new InputStreamReader(is, StandardCharsets.UTF_8));
      final Map<String, String> cache = new HashMap<>();
      for (Map.Entry<Object, Object> kv : properties.entrySet()) {
        final String label = ((String) kv.getKey()).trim();
        // Keys are trimmed, and entries whose key is then empty or starts with '#' are dropped.
        // Values are kept untrimmed.
        if (label.isEmpty() || label.startsWith("#")) {
          continue;
        }
        final String value = (String) kv.getValue();
        cache.put(label, value);
      }
      return cache;
    } catch (IOException e) {
      // IOException is wrapped, so callers see only an unchecked exception.
      throw new PluginRuntimeException("unable to load default labels", e);
    }
  }

  /**
   * Load default labels for given language from input stream.
   *
   * @param language of the default labels, e.g., "en".
   * @param is       an input stream that provides the source content with the default labels
   *                 for the provided language.
   * @return a map with the default labels for the provided language.
   */
  default Map<String, String> loadDefaultLabels(String language, InputStream is) {
    final Properties properties = new Properties();
    try {
      properties.load(new InputStreamReader(is, StandardCharsets.UTF_8));
      // The Language builder is created before any entry is read, so even an empty file yields one
      // for this language.
      final Language builder = inLanguage(language);
      final Map<String, String> cache = new HashMap<>();
      for (Map.Entry<Object, Object> kv : properties.entrySet()) {
        final String label = ((String) kv.getKey()).trim();
        if (label.isEmpty() || label.startsWith("#")) {
          continue;
        }
        final String value = (String) kv.getValue();
        // Each kept entry is both suggested on the language builder and cached under the same
        // trimmed key.
        builder.withLabel(label).suggest(value);
        cache.put(label, value);

      }
      return cache;
    } catch (IOException e) {
      throw new PluginRuntimeException("unable to load default labels", e);
    }
  }
}
