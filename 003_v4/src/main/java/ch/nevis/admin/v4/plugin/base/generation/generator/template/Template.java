package ch.nevis.admin.v4.plugin.base.generation.generator.template;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.rendering.RenderingProvider;
import ch.nevis.admin.v4.core.api.rendering.RenderingService;
import ch.nevis.admin.v4.core.api.rendering.RenderingType;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A template object for usage with the {@link TemplateBasedGenerator} or the {@link TemplateGenerationHelper}.
 *
 */
public class Template {

    /**
     * Debug output only; one logger shared by all templates.
     */
    private final static Logger LOG = ServiceProvider.get(LogService.class).getLogger(Template.class);

    private RenderingProvider renderingProvider;
    private InputStream templateStream;
    private Path absoluteFilePath;
    private CommandInstruction activationInstruction;
    /**
     * Insertion-ordered, so beans reach the renderer in the order they were first added. A
     * repeated name keeps its slot and only replaces the value.
     */
    private Map<String, Object> beans = new LinkedHashMap<>();
    private String owner;
    private String group;

    /**
     * Stays null until completeGeneration has run.
     */
    private Artifact artifact;

    /**
     * Creates a new template.
     *
     * @param templateStream Stream to the template file.
     * @param absoluteFilePath Absolute path of the template file.
     * @param renderingType The rendering type. For example, Mustache.
     */
    public Template(InputStream templateStream, RenderingType renderingType, Path absoluteFilePath) {
        // The provider is resolved once, here, not at render time.
        renderingProvider = ServiceProvider.get(RenderingService.class).getProvider(renderingType);
        this.templateStream = templateStream;
        this.absoluteFilePath = absoluteFilePath;
        LOG.debug("created new template for path '{}'", absoluteFilePath);
    }


    /**
     * Sets the bean.
     *
     * @param name Name of the bean.
     * @param bean The bean object.
     */
    public void addBean(String name, Object bean) {
        // The check only picks the log message. The bean is stored either way.
        if (beans.containsKey(name)) {
            LOG.debug("replacing bean '{}'", name);
        }
        else {
            LOG.debug("adding new bean '{}'", name);
        }
        beans.put(name, bean);
    }

    /**
     * Gets the bean by name.
     *
     * @param name The name of the bean to get.
     * @return The bean object.
     */
    public Object getBean(String name) {
        return beans.get(name);
    }

    /**
     * Sets the owner of the file that will be generated for this template. This will overwrite the default owner, if set.
     *
     * @param owner The owner.
     */
    public void setOwner(String owner) {
        LOG.debug("setting owner '{}'", owner);
        this.owner = owner;
    }

    /**
     * Sets the group of the file that will be generated for this template. This will overwrite the default group, if set.
     *
     * @param group The group.
     */
    public void setGroup(String group) {
        LOG.debug("setting group '{}'", group);
        this.group = group;
    }

    /**
     * Add an activation instruction to the template. This instruction will be executed, if the file that is rendered
     * from this template is changed, on a running server.
     *
     * @param activationInstruction The activation instruction.
     */
    public void addActivationInstruction(CommandInstruction activationInstruction) {
        LOG.debug("added activation instruction to template");
        // Only one activation instruction is kept. A later call replaces the earlier one.
        this.activationInstruction = activationInstruction;
    }

    /**
     * Returns this template's artifact.
     *
     * @return this template's artifact.
     */
    public Artifact getArtifact() {
        // Returns null until completeGeneration has run for this template.
        return artifact;
    }

    /**
     * Use the {@link TemplateBasedGenerator#completeGeneration()} instead of calling this method.
     * Completes the generation of this template using the current provisioning builder.
     * This method is meant to be called from the {@link TemplateBasedGenerator#completeGeneration()}
     * method.
     *
     * @param defaultOwner The default owner of the file that will be generated
     * for this template, or {@code null}.
     * @param defaultGroup The default group of the file that will be generated
     * for this template, or {@code null}.
     */
    void completeGeneration(String defaultOwner, String defaultGroup) {

        // absoluteFilePath needs a parent directory. For a bare file name getParent() returns
        // null.
        Path parent = absoluteFilePath.getParent();
        LOG.debug("ensure directory '{}' exists", parent);
        // The parent directory is declared first because the artifact is created through it.
        // Defaults apply to the directory only, never the template's own owner or group.
        Directory dir = Current.provisioningBuilder().directory(parent);

        if (defaultOwner != null) {
            dir.owner(defaultOwner);
        }
        if (defaultGroup != null) {
            dir.group(defaultGroup);
        }

        LOG.debug("generating '{}' from template", absoluteFilePath);
        artifact = dir.artifact(absoluteFilePath.getFileName().toString());
        // Precedence is the template's own owner, then the default, else nothing is set. Group
        // below follows the same rule.
        if (owner != null) {
            artifact.owner(owner);
        }
        else if (defaultOwner != null) {
            artifact.owner(defaultOwner);
        }

        if (group != null) {
            artifact.group(group);
        }
        else if (defaultGroup != null) {
            artifact.group(defaultGroup);
        }

        if (activationInstruction != null) {
            artifact.onFileChange(activationInstruction);
        }

        // Rendering comes last, after owner, group and activation instruction are set on the
        // artifact. Beans are passed as they are when this runs, so later addBean calls have no
        // effect.
        renderingProvider.render(templateStream, beans, artifact.getOutputStream());
    }
}
