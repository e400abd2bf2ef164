/*
 * Builds a deployment check that runs a shell command on the target host to confirm an installed
 * package's version is at least a minimum and below a maximum. buildCommand assembles, per
 * package, a command that captures the installed version into v, sorts min, v and max with sort -V
 * into c, and tests where v landed. ensureInstalledVersion requires both bounds to be three-part
 * numeric versions, fills the package name and bounds into that command, and registers it with the
 * provisioning builder along with a label and a failure message.
 */
package ch.nevis.admin.v4.plugin.monitoring.util;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.preparation.DeploymentCheck;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

import java.util.Locale;

/**
 * Provides version checking methods for the beats, Kibana, Logstash and Elasticsearch
 */
public class VersionChecker {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(VersionChecker.class);

    /**
     * Lowercased names become path segments and binary names, for example METRICBEAT gives
     * /usr/share/metricbeat/bin/metricbeat.
     */
    public enum PackageName {
        LOGSTASH,
        KIBANA,
        ELASTICSEARCH,
        FILEBEAT,
        METRICBEAT,
        HEARTBEAT,
        JOURNALBEAT
    }

    /**
     * Sets shell state for packages run through a launcher: it derives JAVA_HOME from java
     * -version output, sources /etc/sysconfig/elasticsearch, and sets f to /<pkg>/bin/<pkg> and d
     * to /usr/share, or to /opt/elasticsearch if that path exists.
     */
    private static final String FILE_LOCATION_COMMAND =
            "jb=`java -version 2>&1 | awk -F '[_)]' 'NR==2{print $2}' | sed 's/-/./'` && jv=`java -version 2>&1 | awk -F '[\"_]' '/version/ {print $2}'` && " +
                "export JAVA_HOME=`echo /usr/lib/jvm/java-\"$jv\"-openjdk-\"$jv.$jb\"*/` && export ES_PATH_CONF='' && source /etc/sysconfig/elasticsearch && " +
                "f=\"/%1$s/bin/%1$s\"; d=\"/usr/share\"; if [  -e \"/opt/elasticsearch\" ]; then d=\"/opt/elasticsearch\"; fi";

    /**
     * The first %s is the awk field separator and the second is the field number to print.
     */
    private static final String GET_TEXT_COMMAND = "awk -F'%s' '{print $%s}'";
    /**
     * Opens a backtick substitution that buildCommand closes after appending the awk pipes, so v
     * holds only the extracted version.
     */
    private static final String GET_CURRENT_VERSION_COMMAND = "v=`$d$f --version";
    private static final String BEATS_VERSION_COMMAND = "v=`/usr/share/%1$s/bin/%1$s version";
    /**
     * %2$s and %3$s are the min and max bounds; the three lines are version-sorted into c.
     */
    private static final String SORT_ALL_VERSION_COMMAND = "c=`printf \"%2$s\\n$v\\n%3$s\" | sort -V`";
    /**
     * Unquoted $c collapses the newlines into spaces, so awk sees three fields; this part holds
     * when the second one is v, meaning v is not below min.
     */
    private static final String COMPARE_BETWEEN_VERSION_COMMAND = "`echo $c | " + String.format(GET_TEXT_COMMAND, " ", "2") + "` == $v";
    /**
     * Holds when the third field is not v, meaning v is below max. For example, with min 7.10.0,
     * max 8.0.0 and v 7.12.1, c is "7.10.0 7.12.1 8.0.0" and the check passes, but v 8.0.0 sorts
     * third and fails.
     */
    private static final String COMPARE_SMALLER_VERSION_COMMAND = "`echo $c | " + String.format(GET_TEXT_COMMAND, " ", "3") + "` != $v";
    /**
     * All parts are joined with &&, ending in a bash [[ ]] test, so the check fails if any step
     * fails.
     */
    private static final String VERSION_CHECK_COMMAND = "%s && %s && [[ %s && %s ]]";
    private static final String VERSION_CHECK_DESCRIPTION = "Verify that %s %s (at least %s) is installed";
    private static final String VERSION_CHECK_FAIL = "%1$s not installed or installed version does not match. " +
            "Please ensure %1$s version %2$s (at least %3$s) is installed.";
    /**
     * Exactly three dot-separated numeric parts, such as 7.10.2; "7.10" and "7.10.2-beta" are
     * rejected.
     */
    private static final String VERSION_PATTERN = "^(\\d+\\.){2}\\d+$";

    private static String buildCommand(PackageName packageName) {

        String versionCheckCommand = "";
        // Beats take field 3 of their version output. Kibana and Logstash take field 1 or 2 of
        // "--version" run via $d$f, and Elasticsearch also keeps only the text before the first
        // comma.
        switch (packageName) {
            case FILEBEAT:
                versionCheckCommand = String.format("%s | %s`", BEATS_VERSION_COMMAND, String.format(GET_TEXT_COMMAND, " ", 3));
                break;
            case METRICBEAT:
                versionCheckCommand = String.format("%s | %s`", BEATS_VERSION_COMMAND, String.format(GET_TEXT_COMMAND, " ", 3));
                break;
            case HEARTBEAT:
                versionCheckCommand = String.format("%s | %s`", BEATS_VERSION_COMMAND, String.format(GET_TEXT_COMMAND, " ", 3));
                break;
            case JOURNALBEAT:
                versionCheckCommand = String.format("%s | %s`", BEATS_VERSION_COMMAND, String.format(GET_TEXT_COMMAND, " ", 3));
                break;
            case KIBANA:
                versionCheckCommand = String.format("%s && %s | %s`", FILE_LOCATION_COMMAND, GET_CURRENT_VERSION_COMMAND, String.format(GET_TEXT_COMMAND, " ", 1));
                break;
            case LOGSTASH:
                versionCheckCommand = String.format("%s && %s | %s`", FILE_LOCATION_COMMAND, GET_CURRENT_VERSION_COMMAND, String.format(GET_TEXT_COMMAND, " ", 2));
                break;
            case ELASTICSEARCH:
                versionCheckCommand = String.format("%s && %s | %s | %s`", FILE_LOCATION_COMMAND, GET_CURRENT_VERSION_COMMAND, String.format(GET_TEXT_COMMAND, " ", 2), String.format(GET_TEXT_COMMAND, ",", 1));
                break;
            default:
                break;
        }
        // The result still holds %1$s, %2$s and %3$s for ensureInstalledVersion to fill, because
        // inserted arguments are not reparsed as format specifiers.
        return String.format(VERSION_CHECK_COMMAND, versionCheckCommand, SORT_ALL_VERSION_COMMAND, COMPARE_BETWEEN_VERSION_COMMAND, COMPARE_SMALLER_VERSION_COMMAND);
    }

    /**
     * Produces a deployment check that verifies the installed package version is at least minVersion and below maxVersion.
     * @param packageName the package to check
     * @param minVersion the lowest accepted version
     * @param maxVersion the version the installed one must stay below
     * @return the deployment check
     */
    public static DeploymentCheck ensureInstalledVersion(PackageName packageName, String minVersion, String maxVersion) {

        /* Check Min version */
        if (minVersion == null || minVersion.isEmpty() || !minVersion.matches(VERSION_PATTERN)) {
            throw new IllegalArgumentException("min version must be version format: " + VERSION_PATTERN);
        }

        /* Check Max version */
        if (maxVersion == null || maxVersion.isEmpty() || !maxVersion.matches(VERSION_PATTERN)) {
            throw new IllegalArgumentException("max version must be version format: " + VERSION_PATTERN);
        }

        String pkgName = packageName.toString().toLowerCase(Locale.ROOT);
        // Replaces the last part of min with x for display, so 7.10.2 becomes 7.10.x.
        String xVersion = minVersion.substring(0, minVersion.lastIndexOf('.') + 1) + "x";
        String label = String.format(VERSION_CHECK_DESCRIPTION, pkgName, xVersion, minVersion);
        String failureMessage = String.format(VERSION_CHECK_FAIL, pkgName, xVersion, minVersion);
        // Fills the package name into every %1$s and the bounds into %2$s and %3$s of the sort
        // step.
        String command = String.format(buildCommand(packageName), pkgName, minVersion, maxVersion);

        LOG.info(command);
        // Registered with the current provisioning builder, which receives the command, the label
        // and the failure message.
        return Current.provisioningBuilder().check(command, label, failureMessage);
    }
}
