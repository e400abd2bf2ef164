/*
 * A plain bean with three string fields: the label key, the language and the text value. All
 * fields stay null until set, and none is validated.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.logrend;

/**
 * The text of one label in one language.
 */
public class Translation {

  private String label;
  private String language;
  private String value;

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
