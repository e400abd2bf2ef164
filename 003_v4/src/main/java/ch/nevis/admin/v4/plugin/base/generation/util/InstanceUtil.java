package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.util.StreamHelper;

import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Builds provisioning checks and commands for one component; the instance stays null with the
 * one-argument constructor, and labels then omit it.
 */
public class InstanceUtil {
    private final String component;
    private String instance;

    public InstanceUtil(String component) {
        this.component = component;
    }

    public InstanceUtil(String component, String instance) {
        this.component = component;
        this.instance = instance;
    }

    /**
     * Resolves /opt/<component>/bin with readlink -f and takes the fourth slash field, e.g.
     * "/opt/x/4.2.1/bin" gives "4.2.1", cutting from any "rc" onward. The check passes when sort
     * -V ranks the installed version highest or equal. An empty installed value fails it.
     */
    private static final String MIN_VERSION_CHECK_TEMPLATE = "" +
            "minimal=${minVersion} && " +
            "installed=`readlink -f /opt/${component}/bin | awk -F'/' '{print $4}' | sed 's/rc.*//'` && " +
            "[ \"$installed\" = \"`echo -e \"$installed\\n$minimal\" | sort -V | tail -n1`\" ]";

    /**
     * Method to ensure the minimal version of the component is installed. The version passed as classic type.
     *
     * @param minVersionClassic The classic type of the version e.g. {@code 4}
     */
    public void ensureMinimalInstalledVersion(String minVersionClassic) {
        ensureMinimalInstalledVersion(minVersionClassic, "");
    }

    /**
     * Method to ensure the minimal version of the component is installed. The version passed as classic type.
     *
     * @param minVersionClassic The classic type of the version e.g. {@code 4}
     * @param details           Additional description in case of a failure
     */
    public void ensureMinimalInstalledVersion(String minVersionClassic, String details) {
        String label = "Verify version of " + component + " installed is at least " + minVersionClassic;
        String failureMessage = component + " not installed or installed version is too low. Please ensure "
                + component + " version " + minVersionClassic + " or newer is installed.";

        // Null or empty details add nothing to the failure message.
        if (details != null && !details.isEmpty()) {
            failureMessage += " " + details;
        }

        // Component and version are inserted verbatim into the shell text.
        String command = MIN_VERSION_CHECK_TEMPLATE
                .replace("${component}", component)
                .replace("${minVersion}", minVersionClassic);

        Current.provisioningBuilder().check(command, label, failureMessage);
    }

    /**
     * Converts a shell script to a single line command.
     * <p>
     * Lines starting with {@code #} are dropped, and an end-of-line comment is cut off at the first
     * occurrence of the literal {@code ' #'}. The remaining lines are trimmed and joined with a single space,
     * so the script itself must chain its commands (e.g. with {@code &&}).
     *
     * @param script Shell script (with or without line comments)
     * @return the script as one line
     */
    protected static String simpleScriptToOneLiner(String script) {
        // Example: "a &&\n  # note\nb # run" becomes "a && b". A "#" not preceded by a space, as
        // in "$#", is kept, while " #" is cut even inside quotes. Blank lines leave extra inner
        // spaces, since only the ends are trimmed.
        StringBuilder sb = new StringBuilder();
        String[] lines = script.split("\n");

        for (String line : lines) {
            String sanitized = line.trim();
            if (sanitized.startsWith("#")) {
                // comment line
                continue;
            }
            int i = sanitized.indexOf(" #");
            StringBuilder pb = new StringBuilder();
            if (i == -1) {
                pb.append(sanitized);
            } else {
                // in line comment
                pb.append(sanitized, 0, i);
            }
            // keep the joined lines apart
            pb.append(" ");
            sb.append(pb);
        }

        return sb.toString().trim();
    }

    /**
     * Recommended method to get the command instruction for restarting a configured instance.
     * Implicitly touches the instance's configuration file.
     *
     * @param component Component class to be restarted
     * @param instance  Instance name to be restarted
     * @param commands  Additional commands to be performed.
     * @return the command instruction to restart the instance
     */
    public static CommandInstruction createInstanceRestartCommand(String component, String instance, String... commands) {
        List<String> allCommands = new ArrayList<>(Arrays.asList(commands));
        // The touch runs last, and only if all given commands succeed, because the parts are
        // joined with &&. With no commands it runs alone.
        allCommands.add(touch(component, instance));
        String command = String.join(" && ", allCommands);
        return createInstanceRestartCommandDirect(component, instance, command);
    }

    /**
     * Alternative method to get the command instruction for restarting a configured instance.
     * Prefer using {@link #createInstanceRestartCommand(String, String, String...)} as this is more convenient.
     *
     * @param component Component class to be restarted
     * @param instance  Instance name to be restarted
     * @param command   command block to be executed
     * @return the command instruction to restart the instance
     */
    public static CommandInstruction createInstanceRestartCommandDirect(String component, String instance, String command) {
        String label = String.format("Restart %s instance '%s'", component, instance);
        // Restart commands run in the ACTIVATE phase.
        return Current.provisioningBuilder().command(command, label).phase(Phase.ACTIVATE);
    }

    static String touch(String component, String instance) {
        return "sudo touch /etc/nevis/" + component + "_" + instance + ".yml";
    }

    public static CommandInstruction createServiceRestartCommand(String service, String... commands) {
        // With no commands the command text is empty.
        String command = String.join(" && ", commands);
        String label = String.format("Restart %s service", service);
        return Current.provisioningBuilder().command(command, label).phase(Phase.ACTIVATE);
    }


    public void ensurePortsOpenTyped(String patternClass, String patternId, String... addresses) {
        final String checkScript = getCheckScript("ports-check-typed.sh", patternId, addresses)
                .replace("@CLASS@", patternClass);
        ensurePortsOpenInternal(checkScript, addresses);
    }

    /**
     * Creates a provisioning check that ensures that the ports needed by the corresponding pattern/instance
     * are not occupied by another process.
     *
     * @param patternId ID of the pattern using the ports
     * @param addresses a list of ports (e.g. 2180) or combinations of address and port (e.g. 0.0.0.0:6443)
     */
    public void ensurePortsOpen(String patternId, String... addresses) {
        final String checkScript = getCheckScript("ports-check.sh", patternId, addresses);
        ensurePortsOpenInternal(checkScript, addresses);
    }

    private void ensurePortsOpenInternal(String checkScript, String[] addresses) {
        String checkCommand = InstanceUtil.simpleScriptToOneLiner(checkScript);
        // The label lists the addresses as given, unsorted and with duplicates, unlike the
        // script's set.
        String prettyAddresses = String.join(", ", addresses);

        String checkLabel = getCheckLabel(prettyAddresses);
        String checkFailure = getCheckFailure(prettyAddresses);

        Current.provisioningBuilder().check(checkCommand, checkLabel, checkFailure);
    }

    private static String getCheckScript(String script, String patternId, String... addresses) {
        // TreeSet drops duplicates and sorts as text, e.g. 8443, 80, 8443 become "80" "8443", each
        // quoted and space-separated for @PORTS@.
        Collection<String> addressList = new TreeSet<>(Arrays.asList(addresses));
        String ports = addressList
                .stream()
                .collect(Collectors.joining(
                        "\" \"",
                        "\"", "\""));

        InputStream cis = InstanceUtil.class.getResourceAsStream(script);
        // The script must exist as a resource in this class's package; a missing one fails here
        // with NullPointerException. Bytes are decoded with the platform default charset.
        Objects.requireNonNull(cis);
        String checkTemplate = new String(StreamHelper.readFully(cis));
        return checkTemplate
                .replace("@ID@", patternId)
                .replace("@PORTS@", ports);
    }

    private String getCheckLabel(String prettyAddresses) {
        if (instance == null) {
            return String.format("Verify ports %s can be used by %s instance", prettyAddresses, component);
        } else {
            return String.format("Verify ports %s can be used by %s instance '%s'", prettyAddresses, component, instance);
        }
    }

    private String getCheckFailure(String prettyAddresses) {
        if (instance == null) {
            return String.format("Ports required by %s instance (%s) are occupied by another process", component, prettyAddresses);
        } else {
            return String.format("Ports required by %s instance '%s' (%s) are occupied by another process", component, instance, prettyAddresses);
        }
    }

    /**
     * Expects the instance name to be set, since it goes into the trigger arguments and the label.
     */
    public void stopInstanceOnRename(String patternId) {
        // Installs stop-instance.sh into /etc/nevis in the INSTALL phase, replacing earlier
        // content. The owner gets full rights, the group read and execute, others nothing.
        final Path base = Paths.get("/etc", "nevis");
        Current.provisioningBuilder()
                .directory(base)
                .artifact("stop-instance.sh")
                .resetContent()
                .phase(Phase.INSTALL)
                .permissions("rwxr-x---")
                .readFrom(InstanceUtil.class.getResourceAsStream("stop-instance.sh"));

        final String stopCommand = "sudo /etc/nevis/stop-instance.sh " + patternId;
        final String stopLabel = String.format("Stopping %s instance (id=%s) because it has been renamed", component, patternId);
        final CommandInstruction stop = Current.provisioningBuilder().command(stopCommand, stopLabel).phase(Phase.INSTALL);

        final InputStream tis = InstanceUtil.class.getResourceAsStream("detect-rename.sh");
        Objects.requireNonNull(tis);

        final String triggerLabel = String.format("Checking if %s instance '%s' had a different name before", component, instance);
        // The stop command runs only when detect-rename.sh succeeds for this pattern id and
        // instance.
        Current.provisioningBuilder().trigger(triggerLabel, tis, new String[]{patternId, instance})
                .onSuccess(stop);

    }

    /**
     * Runs the restart command when the instance directory exists but the instance is not active.
     *
     * @param instancePath   instance path; checked by the trigger command
     * @param restartCommand command run when the check fails
     */
    public void startInactive(Path instancePath, CommandInstruction restartCommand) {
        final String label = "Check if " + component + " instance '" + instance + "' is active.";
        // Succeeds when the directory is missing or the component@instance unit is active, so only
        // an existing but inactive instance fails and triggers the restart.
        final String command = "sudo [ ! -d " + instancePath + " ] || sudo systemctl is-active --quiet " + component + '@' + instance;

        Current.provisioningBuilder()
                .trigger(command, label)
                .onFailure(restartCommand);
    }
}
