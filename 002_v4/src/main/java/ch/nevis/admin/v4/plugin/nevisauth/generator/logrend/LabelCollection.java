/*
 * Indexes Translation entries three ways at once: by label, by language, and in one flat set, all
 * in insertion order. add is the only writer and keeps the three views in step, and addLabel wraps
 * add for plain values. Whether a repeated translation is stored twice depends on Translation's
 * own equality.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.logrend;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class LabelCollection {

  private Map<String, Set<Translation>> byLabel;
  private Map<String, Set<Translation>> byLanguage;
  private Set<Translation> translations;

  public LabelCollection() {
    byLabel = new LinkedHashMap<>();
    byLanguage = new LinkedHashMap<>();
    translations = new LinkedHashSet<>();
  }

  public Set<String> getLabels() {
    // Returns the live key set of the index, so later adds show up in it.
    return byLabel.keySet();
  }

  public Set<String> getLanguages() {
    return byLanguage.keySet();
  }

  protected void addLabel(String name, String language, String value) {
    Translation translation = new Translation();
    translation.setLabel(name);
    translation.setLanguage(language);
    translation.setValue(value);
    add(translation);
  }

  protected void add(Translation translation) {
    String label = translation.getLabel();
    // putIfAbsent creates the per-label set only for the first translation of that label.
    byLabel.putIfAbsent(label, new LinkedHashSet<>());
    byLabel.get(label).add(translation);
    String language = translation.getLanguage();
    byLanguage.putIfAbsent(language, new LinkedHashSet<>());
    byLanguage.get(language).add(translation);
    translations.add(translation);
  }

  public Set<Translation> getLanguage(String language) {
    // Null for a language that has no translation.
    return byLanguage.get(language);
  }

  public Set<Translation> getLabel(String label) {
    return byLabel.get(label);
  }
}
