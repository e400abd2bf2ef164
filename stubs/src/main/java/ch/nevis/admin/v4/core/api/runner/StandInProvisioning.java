// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.runner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.NodeConverter;
import ch.nevis.admin.v4.core.api.provisioning.ProvisioningBuilder;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.provisioning.preparation.DeploymentCheck;
import ch.nevis.admin.v4.core.api.provisioning.preparation.DeploymentTrigger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

/**
 * The provisioning of one generation, in memory: directories and files by absolute path, Kubernetes resources by
 * file name, and the commands, checks and triggers in the order they were made.
 */
class StandInProvisioning implements ProvisioningBuilder {

    final Map<Path, DirectoryImpl> directories = new LinkedHashMap<>();
    final Map<Path, ArtifactImpl> artifacts = new LinkedHashMap<>();
    final Map<String, ArtifactImpl> kubernetesResources = new LinkedHashMap<>();
    final List<Object> actions = new ArrayList<>();

    @Override
    public Directory directory(Path absolutePath) {
        return directories.computeIfAbsent(absolutePath.normalize(), DirectoryImpl::new);
    }

    Artifact artifact(Path path) {
        return artifacts.computeIfAbsent(path.normalize(), ArtifactImpl::new);
    }

    @Override
    public CommandInstruction command(String command, String label) {
        return add(new CommandImpl(command, label));
    }

    @Override
    public DeploymentCheck check(String command, String label, String failureMessage) {
        return add(new CheckImpl("check \"" + label + "\": " + command + " || " + failureMessage));
    }

    @Override
    public DeploymentTrigger trigger(String label, InputStream script, String... args) {
        int size = new ArtifactImpl(null).readFrom(script).content.size();
        return add(new TriggerImpl(label, "script (" + size + " bytes) " + String.join(" ", args)));
    }

    @Override
    public DeploymentTrigger trigger(String command, String label) {
        return add(new TriggerImpl(label, command));
    }

    @Override
    public Artifact kubernetesCustomResource(String fileName, String label) {
        return kubernetesResources.computeIfAbsent(fileName, name -> new ArtifactImpl(Paths.get(name)));
    }

    private <T> T add(T action) {
        actions.add(action);
        return action;
    }

    /** One line per command, check and trigger. */
    List<String> actionLines() {
        return actions.stream().map(Object::toString).collect(Collectors.toList());
    }

    private static String labels(String name, List<CommandInstruction> commands) {
        return commands.isEmpty() ? "" : " " + name + ": " + commands.stream()
                .map(c -> "\"" + ((CommandImpl) c).label + "\"").collect(Collectors.joining(", "));
    }

    private static String paths(String name, Map<Path, ?> objects, Function<Object, List<CommandInstruction>> commands,
                                CommandInstruction command) {
        String paths = objects.entrySet().stream().filter(e -> commands.apply(e.getValue()).contains(command))
                .map(e -> e.getKey().toString()).collect(Collectors.joining(", "));
        return paths.isEmpty() ? "" : " " + name + ": " + paths;
    }

    /** Owner, group, permissions and phase of the directory or file at the path, or null. */
    String meta(Path path) {
        Entry entry = artifacts.containsKey(path) ? artifacts.get(path) : directories.get(path);
        return entry == null ? null : entry.owner + ":" + entry.group + " " + entry.permissions + " " + entry.phase;
    }

    private static class Entry {
        final Path path;
        String owner;
        String group;
        String permissions;
        Phase phase;

        Entry(Path path) {
            this.path = path;
        }
    }

    class DirectoryImpl extends Entry implements Directory {
        boolean deleteUnknownFiles = true;
        final List<CommandInstruction> onFileDelete = new ArrayList<>();

        DirectoryImpl(Path path) {
            super(path);
        }

        @Override
        public Directory directory(String relativePath) {
            return StandInProvisioning.this.directory(path.resolve(relativePath));
        }

        @Override
        public Artifact artifact(String fileName) {
            return StandInProvisioning.this.artifact(path.resolve(fileName));
        }

        @Override
        public Directory deleteUnknownFiles(boolean delete) {
            deleteUnknownFiles = delete;
            return this;
        }

        @Override
        public Directory owner(String user) {
            owner = user;
            return this;
        }

        @Override
        public Directory group(String group) {
            this.group = group;
            return this;
        }

        @Override
        public Directory permissions(String permissions) {
            this.permissions = permissions;
            return this;
        }

        @Override
        public Directory phase(Phase phase) {
            this.phase = phase;
            return this;
        }

        @Override
        public Directory onFileDelete(CommandInstruction command) {
            if (command != null) {
                onFileDelete.add(command);
            }
            return this;
        }

        @Override
        public Path getPath() {
            return path;
        }

        @Override
        public String getName() {
            return path.getFileName() == null ? "" : path.getFileName().toString();
        }
    }

    static class ArtifactImpl extends Entry implements Artifact {
        final ByteArrayOutputStream content = new ByteArrayOutputStream();
        final List<CommandInstruction> onFileChange = new ArrayList<>();

        ArtifactImpl(Path path) {
            super(path);
        }

        @Override
        public Artifact owner(String user) {
            owner = user;
            return this;
        }

        @Override
        public Artifact group(String group) {
            this.group = group;
            return this;
        }

        @Override
        public Artifact permissions(String permissions) {
            this.permissions = permissions;
            return this;
        }

        @Override
        public Artifact phase(Phase phase) {
            this.phase = phase;
            return this;
        }

        @Override
        public Artifact resetContent() {
            content.reset();
            return this;
        }

        @Override
        public ArtifactImpl readFrom(InputStream in) {
            try (InputStream stream = Objects.requireNonNull(in, () -> "no content to read for " + path)) {
                stream.transferTo(content);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return this;
        }

        @Override
        public OutputStream getOutputStream() {
            return new OutputStream() {
                @Override
                public void write(int b) {
                    content.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    content.write(b, off, len);
                }
            };
        }

        @Override
        public Artifact onFileChange(CommandInstruction command) {
            if (command != null) {
                onFileChange.add(command);
            }
            return this;
        }

        @Override
        public Artifact content(Node node) {
            content.reset();
            content.writeBytes(ServiceProvider.get(NodeConverter.class).getString(node)
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return this;
        }

        @Override
        public Path getPath() {
            return path;
        }

        @Override
        public String getName() {
            return path.getFileName().toString();
        }
    }

    class CommandImpl implements CommandInstruction {
        final String command;
        final String label;
        Phase phase;

        CommandImpl(String command, String label) {
            this.command = command;
            this.label = label;
        }

        @Override
        public CommandInstruction phase(Phase phase) {
            this.phase = phase;
            return this;
        }

        @Override
        public String toString() {
            return "command " + phase + " \"" + label + "\": " + command
                    + paths("onFileChange", artifacts, a -> ((ArtifactImpl) a).onFileChange, this)
                    + paths("onFileDelete", directories, d -> ((DirectoryImpl) d).onFileDelete, this);
        }
    }

    private static class CheckImpl implements DeploymentCheck {
        private final String line;

        CheckImpl(String line) {
            this.line = line;
        }

        @Override
        public String toString() {
            return line;
        }
    }

    private static class TriggerImpl implements DeploymentTrigger {
        private final String label;
        private final String run;
        private final List<CommandInstruction> onSuccess = new ArrayList<>();
        private final List<CommandInstruction> onFailure = new ArrayList<>();

        TriggerImpl(String label, String run) {
            this.label = label;
            this.run = run;
        }

        @Override
        public DeploymentTrigger onSuccess(CommandInstruction command) {
            onSuccess.add(command);
            return this;
        }

        @Override
        public DeploymentTrigger onFailure(CommandInstruction command) {
            onFailure.add(command);
            return this;
        }

        @Override
        public String toString() {
            return "trigger \"" + label + "\": " + run + labels("onSuccess", onSuccess) + labels("onFailure", onFailure);
        }
    }
}
