/*
 * Maps template variable names to Velocity expressions and records every label the templates
 * reference. path and form are fixed mappings put in the constructor, while getValue handles
 * label., lang., resources and templates, and passes any other name to ExpressionFilter. The label
 * set grows across every translate call on the same instance.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.logrend;

import ch.nevis.admin.v4.plugin.base.generation.generator.ExpressionFilter;

import java.util.LinkedHashSet;
import java.util.Set;

public class LogrendFilter extends ExpressionFilter {

  private final Set<String> labels;

  public LogrendFilter() {
    this.labels = new LinkedHashSet<>();
    put("path", "${login.appDataPath}");
    put("form", "#parse(\"${templatePath}/form.vm\")");
  }

  @Override
  protected String getValue(final String variableName) {
    if (variableName.startsWith("label.")) {
      // For label.login.title this records login.title and returns $text.get('login.title').
      final String label = variableName.substring("label.".length());
      labels.add(label);
      return "$text.get('" + label + "')";
    }

    if (variableName.startsWith("lang.")) {
      final String sub = variableName.substring("lang.".length());
      // The language switch template shows the four language names, so their labels are recorded
      // even though no label.language.* variable appears.
      if ("switch".equals(sub)) {
        labels.add("language.en");
        labels.add("language.de");
        labels.add("language.fr");
        labels.add("language.it");
        return "#parse(\"${templatePath}/lang.vm\")";
      } else if ("code".equals(sub)) {
        return "${utils.escapeHtml($login.localeCode)}";
      }
    }

    if ("resources".equals(variableName)) {
      return "${login.appDataPath}/resources";
    }

    if ("templates".equals(variableName)) {
      return "${login.appDataPath}";
    }

    // Other lang.* names, such as lang.xyz, fall through to here as well.
    return super.getValue(variableName);
  }

  public Set<String> getLabels() {
    return labels;
  }
}
