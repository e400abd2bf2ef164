package ch.nevis.admin.v4.plugin.base.generation.generator.template;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.Generator;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.rendering.RenderingType;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * <p>
 * A generator that is configured with {@link Template} objects and that generates file artifacts by rendering these
 * templates.
 * </p>
 *
 * The generation of the files is completed upon invocation of the {@link #completeGeneration()} method.
 *
 */
@Plugin(value = "Template Based Generator")
public class TemplateBasedGenerator implements Generator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(TemplateBasedGenerator.class);

    /**
     * Keyed by target path and insertion-ordered, so completeGeneration renders templates in the
     * order they were added.
     */
    private Map<Path, Template> templates = new LinkedHashMap<>();
    private String defaultFileOwner;
    private String defaultFileGroup;

    public TemplateBasedGenerator() {

    }

    /**
     * Sets the default owner of the files that will be generated for this configured templates. In case no
     * owner is explicitly set on a template, this defaultFileOwner will be used.
     */
    public void setDefaultFileOwner(String defaultFileOwner) {
        this.defaultFileOwner = defaultFileOwner;
    }

    /**
     * Sets the default group of the files that will be generated for this configured templates. In case no
     * group is explicitly set on a template, this defaultFileGroup will be used.
     */
    public void setDefaultFileGroup(String defaultFileGroup) {
        this.defaultFileGroup = defaultFileGroup;
    }

    /**
     * Gets the default owner of the files that will be generated for this configured templates.
     */
    public Optional<String> getDefaultFileOwner() {
        return Optional.ofNullable(defaultFileOwner);
    }

    /**
     * Gets the default group of the files that will be generated for this configured templates.
     */
    public Optional<String> getDefaultFileGroup() {
        return Optional.ofNullable(defaultFileGroup);
    }

    /**
     * Adds a template to the to be generated template set. The template will be located on the given absolutePath and
     * uses the given templateStream as its content.
     */
    public Template addTemplate(InputStream templateStream, RenderingType renderingType, Path absolutePath) {

        // A duplicate path only raises an ERROR issue. The new template still replaces the old one
        // and keeps the old entry's position in the iteration order.
        if (templates.containsKey(absolutePath)) {
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID)
                    .detail("template already added for path: " + absolutePath)
                    .build();
        }

        // Each call builds a fresh Template, so settings made on a replaced template are lost.
        Template template = new Template(templateStream, renderingType, absolutePath);
        templates.put(absolutePath, template);

        return template;
    }

    /**
     * Gets the template for the to be generated file path.
     */
    public Template getTemplate(Path path) {
        return templates.get(path);
    }

    /**
     * Checks all templates that are to be generated. A warning is issued in case the template set is empty. These
     * templates must be defined by other means (e.g., by using the {@link TemplateGenerationHelper} and calling its addTemplate method.
     */
    public void validate() {
        // Only warns. completeGeneration still runs and then simply renders nothing.
        if (templates.isEmpty()) {
            Current.issueRegistry().addNewIssue(IssueSeverity.WARNING, IssueCode.GENERATION_REQUIREMENT_INVALID)
                    .detail("no templates available. skipping generation.")
                    .build();
        }
    }

    /**
     * <p>
     * Completes the generation for this template collection. Instructs all templates in the collection
     * to generate themselves to the {@link ProvisioningBuilder} that
     * is installed by the system.<br/>
     * </p>
     *
     * <p>
     * This method is meant to be called by the extending generator directly.<br/>
     * </p>
     *
     * <p>
     * If an owner or group is set for this collection, it will be set as default owner and default group on every
     * template that gets added to the ProvisioningBuilder. Settings like this may be overwritten on the template
     * level.<br/>
     * </p>
     *
     */
    public void completeGeneration() {
        // Template treats null as "no default", so an empty Optional is unwrapped to null.
        String defaultOwner = getDefaultFileOwner().orElse(null);
        String defaultGroup = getDefaultFileGroup().orElse(null);

        LOG.debug("rendering template collection");
        // Every template is rendered with the same defaults. A template's own owner or group
        // overrides them.
        for (Template template: templates.values()) {
            template.completeGeneration(defaultOwner, defaultGroup);
        }
    }

    /**
     * Registers an already built template. Duplicates behave as in addTemplate: an ERROR issue is
     * raised and the entry is replaced.
     */
    public void add(Path path, Template template) {
        if (templates.containsKey(path)) {
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID)
                    .detail("template for path '" + path + " already registered.")
                    .build();
        }
        templates.put(path, template);
    }

    /**
     * Same lookup as getTemplate. Returns null for an unknown path.
     */
    public Template get(Path path) {
        return templates.get(path);
    }
}
