/*
 * Builds one nevisLogrend application directory from template resources and from requirements
 * recorded in the shared aggregator. Resources come from addResource or loadDefaultLogrendTemplate
 * and must be registered before generate, which writes them under the application's name and sends
 * .vm and .css files through a LogrendFilter that rewrites placeholders and collects label names.
 * The constructor loads bundled default labels for en, de, fr and it, and suggests
 * default.properties values. generate then reads the configured languages, adds one cookie
 * property per language, writes the text labels and finally default.properties, so every
 * requirement added earlier ends up in that file.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.logrend;

import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.StreamHelper;
import ch.nevis.admin.v4.core.api.util.Utils;
import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.PropertiesGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.nevisauth.generator.LabelGenerator;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.LabelBuilder;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.Language;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;

public final class Application extends BaseBuilder implements LabelBuilder {

  private static final Logger LOG =
      ServiceProvider.get(LogService.class).getLogger(Application.class);
  /**
   * First part of every Signature this class builds, so all of its requirements sit under
   * Application/<name>.
   */
  private static final String NODE = "Application";

  // Application.<name>.default.properties
  private static final String DEFAULT_PROPERTIES = "default.properties";
  private static final String LANGUAGES = "application.languages";
  private static final String DEFAULT_LANGUAGE = "application.languages.default";

  private static final String LANG_COOKIE_DOMAIN = "CookieDomain";
  private static final String LANG_COOKIE_NAME = "CookieName";

  private final String name;
  /**
   * Keys are relative paths separated by "/". The LinkedHashMap keeps files in the order they were
   * added, and generate reads each stream once.
   */
  private Map<String, InputStream> resources;
  /**
   * Keyed by language code. Only en, de, fr and it are filled, by the constructor.
   */
  private Map<String, Map<String, String>> defaultLabels = new HashMap<>();

  public Application(RequirementsAggregator aggregator, String name) {
    super(aggregator);
    // The sanitized name is used both as the directory name and in every Signature.
    this.name = Utils.sanitize(name);
    resources = new LinkedHashMap<>();

    // Default labels are loaded before the default requirements are recorded. Neither step depends
    // on the resources, which are still empty at this point.
    loadDefaultLabels();
    setDefaultPropertiesRequirements();
  }

  private void loadDefaultLabels() {
    defaultLabels.put("en", getDefaultLabels("en", Application.class.getResourceAsStream("text_en.properties")));
    defaultLabels.put("de", getDefaultLabels("de", Application.class.getResourceAsStream("text_de.properties")));
    defaultLabels.put("fr", getDefaultLabels("fr", Application.class.getResourceAsStream("text_fr.properties")));
    defaultLabels.put("it", getDefaultLabels("it", Application.class.getResourceAsStream("text_it.properties")));
  }

  private void setDefaultPropertiesRequirements() {
    // suggest records a value for each key; the four language sources are numbered 1 to 4.
    withDefaultProperty("application.countries.default").suggest("CH");
    withDefaultProperty("cache.file.exempt").suggest("");
    withDefaultProperty("cache.filefolder.exempt").suggest("");
    withDefaultProperty("application.language.source.1").suggest("param:language");
    withDefaultProperty("application.language.source.2").suggest("cookie:LANG");
    withDefaultProperty("application.language.source.3").suggest("gui");
    withDefaultProperty("application.language.source.4").suggest("browser");
  }

  public void generate(Directory baseDir, CommandInstruction restartCommand) {
    LOG.debug("generating nevisLogrend application '{}'", name);

    // Yields <name>/resources/conf; labels and default.properties are both written into conf.
    Directory app = baseDir.directory(name);
    Directory conf =
        app.directory("resources").directory("conf");

    // Runs before label generation; the returned set holds every label the templates reference.
    Set<String> usedLabels = generateWebdata(app, restartCommand);
    LOG.debug("nevisLogrend templates contain {} unique labels", usedLabels.size());

    // Throws if no languages requirement exists. The value is split on commas and blanks around
    // each language are dropped, so "en, de" yields "en" and "de".
    List<String> languages = getLanguages();
    LOG.debug("configured languages: {}", languages);

    // Must come before generateDefaultProperties, because it adds the cookie requirements that
    // file is built from.
    setLanguageCookieProperties(languages);

    LabelGenerator labelGenerator = new LabelGenerator(aggregator, "text", languages);
    labelGenerator.generate(conf, restartCommand);

    generateDefaultProperties(conf, restartCommand);
  }

  private Set<String> generateWebdata(Directory appDir, CommandInstruction restartInstance) {
    // One filter serves all resources, so its label set gathers the labels of every translated
    // file.
    LogrendFilter filter = new LogrendFilter();
    for (Map.Entry<String, InputStream> kv : resources.entrySet()) {
      Directory current = appDir;
      // All parts but the last become nested directories; "css/main.css" gives directory css and
      // artifact main.css, while a key without "/" lands directly in appDir.
      String[] parts = kv.getKey().split("/");
      for (int i = 0; i < parts.length - 1; i++) {
        current = current.directory(parts[i]);
      }
      InputStream is = kv.getValue();
      String fileName = parts[parts.length - 1];
      try {
        OutputStream os = current.artifact(fileName).onFileChange(restartInstance).getOutputStream();
        // Only .vm and .css files hold placeholders; every other file is copied byte for byte.
        if (fileName.endsWith(".vm") || fileName.endsWith(".css")) {
          filter.translate(is, os);
        } else {
          StreamHelper.copy(is, os);
        }
      } catch (IOException e) {
        // Any read or write failure stops the whole generation.
        throw new IllegalStateException("unable to replace variables", e);
      }
    }
    return filter.getLabels();
  }

  public void loadDefaultLogrendTemplate() {
    InputStream is = Application.class.getResourceAsStream("/ch/nevis/admin/v4/plugin/nevisauth/patterns/_publish/logrend-template.zip");
    // Unpacks the bundled archive into resources, so this must be called before generate.
    TemplateHelper.unpackTemplate(is, resources);
  }

  private List<String> getLanguages() {
    Optional<String> value = aggregator.stringValue(Signature.of(NODE, name).at(DEFAULT_PROPERTIES, LANGUAGES));
    if (value.isPresent()) {
      // The outer trim matters because the split only removes blanks next to commas; without it "
      // en, de" would give " en" as the first language.
      return Arrays.asList(value.get().trim().split("\\s*,\\s*"));
    } else {
      throw new IllegalStateException("no requirement for " + LANGUAGES);
    }
  }

  private void generateDefaultProperties(Directory confDir, CommandInstruction restart) {
    LOG.debug("generating default.properties for application '{}'.", name);
    Artifact artifact =
        confDir.artifact(DEFAULT_PROPERTIES).resetContent().onFileChange(restart);
    PropertiesGenerator generator = new PropertiesGenerator(aggregator);
    // Builds the properties from the requirements under Application/<name>/default.properties, the
    // same prefix withDefaultProperty uses.
    Properties properties = generator.generate(Signature.of(NODE, name).at(DEFAULT_PROPERTIES));
    try (OutputStream out = artifact.getOutputStream()) {
      properties.store(out, null);
    } catch (IOException e) {
      throw new IllegalStateException(
          "unable to generate default.properties for nevisLogrend", e);
    }
  }

  private void setLanguageCookieProperties(List<String> languages) {
    // The cookie name falls back to LANG when withLangCookieName was never set; the domain is
    // optional.
    String cookieName = aggregator.stringValue(Signature.of(NODE, name).at(LANG_COOKIE_NAME)).orElse("LANG");
    Optional<String> cookieDomainOptional = aggregator.stringValue(Signature.of(NODE, name).at(LANG_COOKIE_DOMAIN));

    // With domain x the postfix is ":x"; without a domain it is empty.
    String postfix = cookieDomainOptional.map(s -> ":" + s).orElse("");

    for (String language : languages) {
      String key = "application.language.cookie." + language;
      String value = cookieName + ":" + language + postfix;
      // For languages en and de with no domain this requires application.language.cookie.en =
      // LANG:en and application.language.cookie.de = LANG:de.
      withDefaultProperty(key).mustBe(value);
    }
  }

  public Application addResource(String path, InputStream is) {
    // A second resource with the same path replaces the first; returning this allows chained
    // calls.
    resources.put(path, is);
    return this;
  }

  public String getName() {
    return name;
  }

  @Override
  public Language inLanguage(String language) {
    // A new Language builder on the shared aggregator each time; no state is kept here.
    return new Language(aggregator, language);
  }

  public RequirementBuilder withDefaultProperty(String key) {
    return newRequirementBuilder(Signature.of(NODE, name).at(DEFAULT_PROPERTIES, key));
  }

  @Override
  public RequirementBuilder withLanguages() {
    return withDefaultProperty(LANGUAGES);
  }

  @Override
  public RequirementBuilder withDefaultLanguage() {
    return withDefaultProperty(DEFAULT_LANGUAGE);
  }

  public RequirementBuilder withLangCookieDomain() {
    // Stored under the application node itself, not under default.properties;
    // setLanguageCookieProperties reads it back.
    return newRequirementBuilder(Signature.of(NODE, name).at(LANG_COOKIE_DOMAIN));
  }

  public RequirementBuilder withLangCookieName() {
    return newRequirementBuilder(Signature.of(NODE, name).at(LANG_COOKIE_NAME));
  }

  @Override
  public Map<String, String> getDefaultLabels(String language) {
    // Returns null for any language other than en, de, fr or it.
    return defaultLabels.get(language);
  }
}
