/*
 * Writes a small .yml marker file under /etc/nevis that describes one component instance: its
 * type, optional name, directory and PID source, the project and pattern it was generated from,
 * its ports and its control commands. The constructors capture the current configuration project
 * and deployable pattern from the Current context. The fluent setters then fill in optional
 * fields. generate builds a mapping-node tree from those fields, converts it to a string and
 * writes it as UTF-8 into an artifact created through the given ProvisioningBuilder. Setters must
 * be called before generate, because generate reads each field only once while building the
 * document.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.NodeConverter;
import ch.nevis.admin.v4.core.api.node.NodeFactory;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.core.api.project.ConfigurationProject;
import ch.nevis.admin.v4.core.api.provisioning.ProvisioningBuilder;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.Utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class InstanceMarkerGenerator {

    /**
     * Both services are looked up once per generator instance, when its fields are initialised.
     */
    private final NodeFactory factory = ServiceProvider.get(NodeFactory.class);
    private final NodeConverter converter = ServiceProvider.get(NodeConverter.class);
    private ConfigurationProject configurationProject;
    private String instanceName;
    private final String component;
    /**
     * Fixed in the constructor, so later setter calls never change the target file name.
     */
    private final String fileName;

    private final String sourceProjectKey;
    private String sourcePatternId;
    /**
     * These stay null until sourcePattern gets a non-null pattern or noSource is called.
     */
    private String sourcePatternClass;

    private Path instanceDir;
    private String instancePid;
    private String sourceURL;
    /**
     * An ArrayList, so entries keep the order in which portResource was called and duplicates are
     * kept.
     */
    private List<String> resourcePorts = new ArrayList<>();

    private String controlStart;
    private String controlStop;
    private String controlStatus;

    /**
     * Creates a generator whose marker file name is derived from the component.
     * @param component the component type, e.g. 'authoritydb'
     */
    public InstanceMarkerGenerator(String component) {
        this.component = component;
        // For example, component "AuthorityDB" gives the file name "authoritydb.yml".
        this.fileName = component.toLowerCase() + ".yml";
        this.configurationProject = Current.configurationProject();
        this.sourceProjectKey = configurationProject.getProjectKey();
        // If the context has no deployable pattern, this call leaves the source fields unset.
        sourcePattern(Current.generationContext().getDeployablePattern());
    }

    /**
     * @param instanceName a custom name to derive the location of the created file
     * @param component the source of the {@link #fileName}
     */
    public InstanceMarkerGenerator(String instanceName, String component) {
        this.component = component;
        this.instanceName = instanceName;
        // The raw instanceName is kept for the "name" entry, while only the file name uses the
        // sanitized form, e.g. "authoritydb_" + sanitize(name) + ".yml".
        this.fileName = component.toLowerCase() + "_" + Utils.sanitize(instanceName) + ".yml";
        this.configurationProject = Current.configurationProject();
        this.sourceProjectKey = configurationProject.getProjectKey();
        sourcePattern(Current.generationContext().getDeployablePattern());
    }

    /**
     * Retrieves and stores information about the current pattern.
     * @param pattern the source pattern this instance is generated for,
     * may be {@code null}
     */
    public void sourcePattern(Pattern pattern) {
        if (pattern != null) {
            sourcePatternId = configurationProject.getPatternId(pattern);
            sourcePatternClass = pattern.getClass().getName();
            // A later sourceURL call can replace this value, and a later sourcePattern call with a
            // non-null pattern overwrites any earlier sourceURL override.
            sourceURL = "/nevisadmin/#/projects/" + sourceProjectKey
                    + "/patterns/" + sourcePatternId;
        }
    }

    /**
     * Replaces the pattern details with placeholder values; sourceProjectKey still holds the
     * current project's key, so projectKey is written as usual.
     */
    public void noSource() {
        sourceURL = "unknown";
        sourcePatternId = "none";
        sourcePatternClass = "none";
    }

    public Artifact generate(ProvisioningBuilder builder, CommandInstruction... onChangeInstructions) {

        Path base = Paths.get("/etc", "nevis");
        // The shared /etc/nevis directory is registered with deleteUnknownFiles(false) and with
        // public directory permissions owned by root.
        Directory directory = builder.directory(base)
                .deleteUnknownFiles(false)
                .permissions(Permissions.PUBLIC_DIR_PERMISSIONS)
                .owner("root")
                .group("root");
        // The artifact belongs to the PREPARE phase, and resetContent is called before any bytes
        // are written to it.
        Artifact artifact = directory.artifact(fileName)
                .permissions(Permissions.SYSTEM_FILE_PERMISSIONS)
                .owner("root")
                .group("root")
                .phase(Phase.PREPARE)
                .resetContent();

        MappingNode doc = factory.mapping();
        doc.val("schemaVersion", 1.0);
        {
            MappingNode instanceNode = factory.mapping();
            doc.val("instance", instanceNode);
            instanceNode.val("type", component);
            // The name, directory and pid entries are written only when their fields were set;
            // type is always written.
            if (instanceName != null) {
                instanceNode.val("name", instanceName);
            }
            if (instanceDir != null) {
                instanceNode.val("directory", instanceDir.toString());
            }
            if (instancePid != null) {
                instanceNode.val("pid", instancePid);
            }
            // The source block is always added, while resources and control are added only when
            // they have at least one entry.
            addSource(instanceNode);
            addResources(instanceNode);
            addControl(instanceNode);
        }

        String content = converter.getString(doc, false);
        // Every on-change instruction is registered even if content turns out to be null; passing
        // none registers nothing.
        for (CommandInstruction onChangeInstruction: onChangeInstructions) {
            artifact.onFileChange(onChangeInstruction);
        }
        // If the converter yields null, nothing is written, but the artifact is still returned.
        if (content != null) {
            try {
                artifact.getOutputStream()
                        .write(content.getBytes(StandardCharsets.UTF_8));
            }
            catch (IOException e) {
                // A write failure is not rethrown: it is recorded as a generation issue naming the
                // artifact path, and generate still returns the artifact.
                Current.issueRegistry()
                        .addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                        .detail("Failed to generate instance marker file '" + artifact.getPath() + "'")
                        .build();
            }
        }
        return artifact;
    }

    private void addSource(MappingNode instanceNode) {
        MappingNode sourceNode = factory.mapping();
        if (sourceURL != null) {
            sourceNode.val("url", sourceURL);
        }
        // The projectKey, patternId and patternClass keys are written even when the pattern fields
        // were never set.
        sourceNode.val("projectKey", sourceProjectKey);
        sourceNode.val("patternId", sourcePatternId);
        sourceNode.val("patternClass", sourcePatternClass);
        instanceNode.val("source", sourceNode);
    }

    private void addResources(MappingNode instanceNode) {
        MappingNode resourceNode = factory.mapping();
        if (!resourcePorts.isEmpty()) {
            SequenceNode list = factory.sequence();
            resourcePorts.forEach(list::val);
            resourceNode.val("ports", list);
        }
        // Ports are the only resource entry, so "resources" appears exactly when at least one port
        // was added.
        if (resourceNode.size() > 0) {
            instanceNode.val("resources", resourceNode);
        }
    }

    private void addControl(MappingNode instanceNode) {
        MappingNode controlNode = factory.mapping();
        if (controlStart != null) {
            controlNode.val("start", controlStart);
        }
        if (controlStop != null) {
            controlNode.val("stop", controlStop);
        }
        if (controlStatus != null) {
            controlNode.val("status", controlStatus);
        }
        // "control" appears only if at least one of start, stop or status was set.
        if (controlNode.size() > 0) {
            instanceNode.val("control", controlNode);
        }
    }

    /**
     * Sets the instance directory written to the generated file.
     */
    public InstanceMarkerGenerator instanceDir(Path instanceDir) {
        this.instanceDir = instanceDir;
        return this;
    }

    /**
     * Sets the PID source written to the generated file.
     * @return the generator
     */
    public InstanceMarkerGenerator pidSource(String pidSource) {
        this.instancePid = pidSource;
        return this;
    }

    /**
     * Overrides the {@link #sourceURL}, e.g.
     * '/nevisadmin/#/projects/PROJECT_KEY/patterns/PATTERN_ID'
     * @param sourceURL URL of the source this instance file is generated from
     * @return the generator
     */
    public InstanceMarkerGenerator sourceURL(String sourceURL) {
        this.sourceURL = sourceURL;
        return this;
    }

    /**
     * Adds an entry to resource/ports of the generated file.
     * @param portResource one port entry of the instance
     * @return the generator
     */
    public InstanceMarkerGenerator portResource(String portResource) {
        // Each call appends another entry, so calling it with the same port twice lists that port
        // twice.
        this.resourcePorts.add(portResource);
        return this;
    }

    /**
     * @param startCommand value of control/start in generated file
     * @return the generator
     */
    public InstanceMarkerGenerator startCommand(String startCommand) {
        this.controlStart = startCommand;
        return this;
    }

    /**
     * @param stopCommand value of control/stop in generated file
     * @return the generator
     */
    public InstanceMarkerGenerator stopCommand(String stopCommand) {
        this.controlStop = stopCommand;
        return this;
    }

    /**
     * @param statusCommand value of control/status in generated file
     * @return the generator
     */
    public InstanceMarkerGenerator statusCommand(String statusCommand) {
        this.controlStatus = statusCommand;
        return this;
    }
}
