// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.runner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ch.nevis.admin.v4.core.api.issue.Issue;
import ch.nevis.admin.v4.core.api.node.Node;

/**
 * What one generation provisioned, and its issues.
 */
public final class GenerationResult {

    /** The file of {@link #writeTo} that lists the commands, checks and triggers. */
    public static final String ACTIONS_FILE = "provisioning-actions.txt";

    /** A node or object given to the dynamic data registry, with its id and meta (null for a node). */
    public record DynamicData(String id, Node meta, Object value) {
    }

    private final List<Issue> issues;
    private final StandInProvisioning provisioning;
    private final Map<String, List<DynamicData>> dynamicData;

    GenerationResult(List<Issue> issues, StandInProvisioning provisioning, Map<String, List<DynamicData>> dynamicData) {
        this.issues = issues;
        this.provisioning = provisioning;
        this.dynamicData = dynamicData;
    }

    /** The issues recorded in the generation, in order. */
    public List<Issue> issues() {
        return issues;
    }

    /** The content (UTF-8) of the file at the absolute path, or null. */
    public String file(String path) {
        byte[] bytes = bytes(path);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The content of the file at the absolute path, or null. */
    public byte[] bytes(String path) {
        StandInProvisioning.ArtifactImpl artifact = provisioning.artifacts.get(Paths.get(path));
        return artifact == null ? null : artifact.content.toByteArray();
    }

    /** All files: absolute path to content (UTF-8). */
    public Map<String, String> files() {
        Map<String, String> files = new LinkedHashMap<>();
        provisioning.artifacts.forEach((path, a) -> files.put(path.toString(), a.content.toString(StandardCharsets.UTF_8)));
        return files;
    }

    /** "owner:group permissions phase" of the directory or file at the absolute path, or null. */
    public String meta(String path) {
        return provisioning.meta(Paths.get(path));
    }

    /** The Kubernetes custom resources: file name to YAML. */
    public Map<String, String> kubernetesResources() {
        Map<String, String> resources = new LinkedHashMap<>();
        provisioning.kubernetesResources.forEach((name, a) -> resources.put(name, a.content.toString(StandardCharsets.UTF_8)));
        return resources;
    }

    /** The commands (with the files whose change or deletion runs them), checks and triggers, one line each, in order. */
    public List<String> actions() {
        return provisioning.actionLines();
    }

    /** The report data given to the dynamic data registry: key to the nodes and objects registered under it, in order. */
    public Map<String, List<DynamicData>> dynamicData() {
        return dynamicData;
    }

    /** Writes each directory and file at its absolute path below the folder, the Kubernetes resources and the actions file. */
    public void writeTo(Path folder) throws IOException {
        for (Path path : provisioning.directories.keySet()) {
            Files.createDirectories(below(folder, path));
        }
        for (Map.Entry<Path, StandInProvisioning.ArtifactImpl> file : provisioning.artifacts.entrySet()) {
            Path target = below(folder, file.getKey());
            Files.createDirectories(target.getParent());
            Files.write(target, file.getValue().content.toByteArray());
        }
        for (Map.Entry<String, String> resource : kubernetesResources().entrySet()) {
            Files.writeString(folder.resolve(resource.getKey()), resource.getValue());
        }
        Files.write(folder.resolve(ACTIONS_FILE), actions());
    }

    private static Path below(Path folder, Path path) {
        return folder.resolve(path.getRoot() == null ? path : path.getRoot().relativize(path));
    }
}
