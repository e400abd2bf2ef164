package ch.nevis.admin.v4.plugin.monitoring.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.rendering.RenderingService;
import ch.nevis.admin.v4.core.api.rendering.RenderingType;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.NevisGeneratorBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

/**
 * The abstract class that contains generic common functionality required to generate configuration for the Monitoring components.
 * It extends the {@link NevisGeneratorBase} abstract class.
 */
public abstract class AbstractGenerator extends NevisGeneratorBase {

    /**
     * Resolved once per class load, so the log service must be registered before this class is
     * first used.
     */
    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(AbstractGenerator.class);

    protected static final String EXEC_FILE_PERMISSIONS = "rwxrwxr--";
    protected static final String FILE_PERMISSIONS = "rw-rw-r--";
    protected static final String ROOT_USER = "root";
    protected static final String ROOT_GROUP = "root";
    protected static final String DEFAULT = "default";
    protected static final String DEFAULTS_FILE = "defaults.txt";
    protected static final String COMMAND_RELATIVE_PATH = "commands";
    protected static final String TWO_PARTS_OF_PATH = "%s/%s";
    protected static final String SUDO_WITH_TWO_PARTS_OF_PATH = "sudo %s/%s";
    protected static final String SH_EXTENSION = ".sh";
    protected static final String CONFIG_EXTENSION = ".conf";
    protected static final String MUSTACHE_EXTENSION = ".mustache";

    protected static final String INSTANCE_NAME = "instance.name";
    protected static final String HOST = "host";
    protected static final String COMMAND_EXTEND = "command.extend.";
    protected static final String ACTIVATE_STR = "activate";
    protected static final String PREPARE_STR = "prepare";
    protected static final String INSTALL_STR = "install";
    /**
     * Resolves to "commands/activate.mustache"; the install and prepare templates follow the same
     * layout.
     */
    protected static final String ACTIVATE_MUSTACHE_FILE = String.format(TWO_PARTS_OF_PATH, COMMAND_RELATIVE_PATH, ACTIVATE_STR + MUSTACHE_EXTENSION);
    protected static final String PREPARE_MUSTACHE_FILE = String.format(TWO_PARTS_OF_PATH, COMMAND_RELATIVE_PATH, PREPARE_STR + MUSTACHE_EXTENSION);
    protected static final String INSTALL_MUSTACHE_FILE = String.format(TWO_PARTS_OF_PATH, COMMAND_RELATIVE_PATH, INSTALL_STR + MUSTACHE_EXTENSION);

    // Version handling
    protected static final String VERSION_PATTERN = "^(\\d+\\.){2}\\d+$";
    /**
     * A "min-max" range, so it does not match VERSION_PATTERN itself; split it with getMinVersion
     * or getMaxVersion before picking a template.
     */
    protected static final String DEFAULT_VERSION = "6.5.4-6.8.0";


    /**
     * Per-generator cache of action-script commands, keyed by "<fileName> <serviceName>", for
     * example "install svc".
     */
    private Map<String, CommandInstruction> cmds = new HashMap<>();

    /**
     *
     * @see NevisGeneratorBase#NevisGeneratorBase(DeployablePattern)
     * @param masterPattern the master pattern which is used to generate configuration for the deployable pattern.
     */
    public AbstractGenerator(final DeployablePattern masterPattern) {
            super(masterPattern);
    }

    /**
     * An override method returning the command directory is required by the functions.
     * @return {@link Directory} returns the command directory where the action scripts will be created.
     */
    protected abstract Directory getCommandDirectory();

    public abstract CommandInstruction restartCommand();

    @Override
    protected void initRestartCommand() {
        restartCommand = restartCommand();
    }

    @Override
    public Directory getConfDirectory() {
        return getCommandDirectory();
    }

    /**
     * Runs in the ACTIVATE phase and restarts the unit through sudo systemctl.
     */
    protected CommandInstruction restartCommand(final String serviceName) {
        return Current.provisioningBuilder()
                .command("sudo systemctl restart " + serviceName, "restart " + serviceName)
                .phase(Phase.ACTIVATE);
    }

    /**
     * Loads and sets the default values to ensure their availability for the pattern.
     * Method @see {@link AbstractGenerator#loadDefaults(Map vars, String defaultFile)} implements the specifics.
     *
     * @param vars to be expressed by the rendering service.
     */
    protected void loadDefaults(final Map<String, String> vars) {
        loadDefaults(vars, null);
    }

    /**
     * Loads the default values for the pattern and all required files(generated based on nevis default settings) into variables that are handed through to the rendering engine.
     *
     * @param vars          to be expressed by the rendering service.
     * @param defaultFile   name of the file containing the default values.
     */
    protected void loadDefaults(final Map<String, String> vars, final String defaultFile) {
        // The file is resolved relative to the package of the runtime subclass, because getClass()
        // is used, not AbstractGenerator.
        final String myDefaultFile = (defaultFile != null) ? defaultFile : DEFAULTS_FILE;
        try (final InputStream inputStream = getClass().getResourceAsStream(myDefaultFile)) {
            loadDefaultsFromResource(inputStream, vars);
        } catch (final IOException ex) {
            throw new IllegalStateException("Failed to load defaults from resource '" + myDefaultFile + '\'', ex);
        }
    }

    /**
     * Gets the default value for a given key from the loaded generation requirements.
     *
     * @param service The service name for which the module is configured.
     * @param key The specific key whose default value needs to be retrieved.
     * @return The default value for the given key, or an empty string if no value is found.
     * @throws IllegalArgumentException If multiple values are found for a single key, which is not allowed.
     */
    protected String getDefaultValue(final String service, final String key) {
        // Returns the value from whichever key group is visited first. With no groups it falls
        // through to "", and a group holding more than one requirement throws.
        for (final List<GenerationRequirement> generationRequirements : groupRequirementsByKey(at(service, key)).values()) {
            if (generationRequirements.size() == 1) {
                return generationRequirements.get(0).getValue().asString();
            } else {
                LOG.error("more than 1 value for 1 key");
                throw new IllegalArgumentException();
            }
        }
        return "";
    }

    /**
     * Prepares the install, prepare and activate action scripts.
     * This method processes the expressions and prepares the necessary action scripts using the given service name.
     *
     * @param expressions The map of expressions used to generate the action scripts.
     * @param serviceName The service name.
     */
    protected void prepareActionScript(final Map<String, Object> expressions, final String serviceName) {
        prepareActionScript(INSTALL_STR, INSTALL_MUSTACHE_FILE, expressions, serviceName);
        prepareActionScript(PREPARE_STR, PREPARE_MUSTACHE_FILE, expressions, serviceName);
        prepareActionScript(ACTIVATE_STR, ACTIVATE_MUSTACHE_FILE, expressions, serviceName);
    }

    /**
     * Prepares a single action script.
     * This method processes the expressions and prepares the necessary action scripts based on the specified parameters.
     *
     * @param fileName           The name of the file.
     * @param fileMustacheName   The Mustache template file name to render.
     * @param expressions        The map of expressions used to generate the action scripts.
     * @param serviceName        The service name.
     */
    protected void prepareActionScript(final String fileName, final String fileMustacheName, final Map<String, Object> expressions, final String serviceName) {
        final Artifact uniqueFile;
        // Mutates the caller's map: "component.servicename" becomes "svc@a" for service "svc" and
        // instance name "a", otherwise just "svc".
        if (expressions.containsKey(INSTANCE_NAME)) {
            expressions.put("component.servicename", serviceName + "@" + expressions.get(INSTANCE_NAME));
        } else {
            expressions.put("component.servicename", serviceName);
        }
        // fileName must name a Phase constant once upper-cased ("install", "prepare", "activate");
        // any other name makes valueOf throw IllegalArgumentException.
        final Phase phaseValue = Phase.valueOf(fileName.toUpperCase(Locale.ROOT));
        // The script is written as a hidden file, for example ".install.sh". Its change hook is
        // the shared command from executeActionScript, so editing the script reruns it.
        uniqueFile = getCommandDirectory()
                .deleteUnknownFiles(false)
                .artifact("." + fileName + SH_EXTENSION)
                .owner(ROOT_USER)
                .group(ROOT_GROUP)
                .permissions(EXEC_FILE_PERMISSIONS)
                .onFileChange(executeActionScript(fileName, serviceName))
                .phase(phaseValue);

        try (final OutputStream os = uniqueFile.getOutputStream();
        // Templates are loaded relative to AbstractGenerator's package, unlike the defaults file
        // and the extend-command files, which use the subclass package.
             final InputStream is = AbstractGenerator.class.getResourceAsStream(fileMustacheName)) {
            final RenderingService renderingService = ServiceProvider.get(RenderingService.class);
            renderingService.getProvider(RenderingType.MUSTACHE)
                    .render(is, expressions, os);
        } catch (final IOException ex) {
            throw new IllegalStateException("Failed to render action script '" + fileName + '\'', ex);
        }
    }

    /**
     * Executes an action script for the specified service.
     * This method constructs and returns a command to execute the action script, reusing a command already created for the same label.
     *
     * @param fileName      The name of the action script file to be executed.
     * @param serviceName The service name.
     * @return A command instruction to execute the action script.
     */
    protected CommandInstruction executeActionScript(final String fileName, final String serviceName) {
        final String cmdLabel = String.format("%s %s", fileName, serviceName);
        // Returns the same CommandInstruction for a repeated label, so several artifacts that
        // trigger the same script share one command.
        if (cmds.get(cmdLabel) != null) {
            return cmds.get(cmdLabel);
        }

        final Phase phaseValue = Phase.valueOf(fileName.toUpperCase(Locale.ROOT));
        final CommandInstruction command = Current.provisioningBuilder()
                .command(String.format(SUDO_WITH_TWO_PARTS_OF_PATH,
                        getCommandDirectory().getPath().toAbsolutePath(), "." + fileName + SH_EXTENSION), cmdLabel)
                .phase(phaseValue);
        cmds.put(cmdLabel, command);
        return command;
    }

    /**
     * Replaces occurrences of variables in the content with their corresponding mapped objects.
     * This method performs variable substitution in the provided content using the values from the given map.
     *
     * @param content The content containing variables to be replaced.
     * @param vars    The map containing variables and their corresponding values.
     * @return The content with variables replaced by their mapped values.
     */
    private static String replaceContentWithMapObject(String content, final Map<String, Object> vars) {
        // With null vars the content is returned unchanged; a null value replaces its placeholder
        // with an empty string.
        if (vars != null) {
            for (final Map.Entry<String, Object> entry : vars.entrySet()) {
                String replaceContent = "";
                if (entry.getValue() != null) {
                    // quoteReplacement keeps '$' and '\' in values literal. Keys are inserted into
                    // the regex unquoted, so regex metacharacters in a key are interpreted.
                    replaceContent = Matcher.quoteReplacement(String.valueOf(entry.getValue()));
                }
                content = content.replaceAll(String.format("\\{\\{%s}}", entry.getKey()), replaceContent);
                // Also replaces the unescaped form "{{&key}}", so both placeholder styles resolve
                // to the same value.
                content = content.replaceAll(String.format("\\{\\{\\&%s}}", entry.getKey()), replaceContent);
            }
        }
        return content;
    }

    /**
     * Reads the content of an extended command file for a given phase.
     * This method reads the content of an extended command file corresponding to the given phase and
     * replaces variables in the content with their mapped values.
     *
     * @param extPhase The extended phase name.
     * @param vars     The map containing variables and their corresponding values.
     * @return The content of the extended command file with variables replaced.
     */
    protected String readExtendCommandFile(final String extPhase, final Map<String, Object> vars) {
        // For extPhase "install" this reads "commands/extendCommand_install.txt" from the subclass
        // package.
        final String fileName = String.format("%s/extendCommand_%s.txt", COMMAND_RELATIVE_PATH, extPhase);
        final InputStream stream = getClass().getResourceAsStream(fileName);
        try (final BufferedReader br = new BufferedReader(new InputStreamReader(stream, Charset.defaultCharset()))) {
            // Lines are rejoined with the platform line separator, so the result has no trailing
            // newline.
            final String content = br.lines().collect(Collectors.joining(System.lineSeparator()));
            return replaceContentWithMapObject(content, vars);
        } catch (IOException e) {
            // Read errors are logged, not rethrown, and the caller then receives "".
            LOG.error("Error while reading file " + fileName, e);
        }
        return "";
    }

    /**
     * Extracts the maximum version from a given version string.
     *
     * @param version The version string to extract the maximum version from.
     * @return The maximum version extracted from the version string.
     */
    protected String getMaxVersion(final String version) {
        // "6.5.4-6.8.0" gives "6.8.0"; a version without '-' is returned as given.
        if (version.contains("-")) {
            final String[] versionArray = version.split("-");
            return versionArray[1].trim();
        }
        return version;
    }

    /**
     * Extracts the minimum version from a given version string.
     *
     * @param version The version string to extract the minimum version from.
     * @return The minimum version extracted from the version string.
     */
    protected String getMinVersion(final String version) {
        // "6.5.4-6.8.0" gives "6.5.4"; a version without '-' is returned as given.
        if (version.contains("-")) {
            final String[] versionArray = version.split("-");
            return versionArray[0].trim();
        }
        return version;
    }

    /**
     * Get component mustache filename from version.
     * Component mustache file is in format <Component>-<Major>.<Minor>.mustache
     *
     * @param version The version to check.
     * @return The component mustache filename.
     */
    protected String getComponentMustacheByVersion(final String componentPrefix, final String version) {
        // Prefix "p" with "6.8.0" gives "p-6.8.mustache"; the patch part is dropped and a range
        // string throws.
        if (version.matches(VERSION_PATTERN)) {
            final String[] versionArray = version.split("\\.");
            final String ver = String.format("%s.%s", versionArray[0], versionArray[1]);
            return String.format("%s-%s%s", componentPrefix, ver, MUSTACHE_EXTENSION);
        }
        throw new IllegalArgumentException("Invalid version string: " + version);
    }

    @Override
    public String getDefaultImageVersion() {
        return null;
    }

    /**
     * The jar or folder this plug-in is loaded from. The URI form decodes a path with spaces; the
     * raw path is the fallback.
     */
    protected static File getPluginLocation() {
        final URL location = AbstractGenerator.class.getProtectionDomain().getCodeSource().getLocation();
        try {
            return new File(location.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return new File(location.getPath());
        }
    }
}
