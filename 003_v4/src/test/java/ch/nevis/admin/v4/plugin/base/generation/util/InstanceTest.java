/*
 * Tests instance helpers by running code in a DEPLOYMENT GenerationRunner for pattern "p1" of
 * class "Proxy" and then reading the files, file metadata, actions and issues of the
 * GenerationResult. The first test checks the YAML marker written for an instance and the restart
 * command tied to that marker. The second test checks the version, port and rename actions that
 * InstanceUtil adds, and the order they come in. The third test checks that OpenTelemetry
 * generation without a Kubernetes setup records no issue.
 */
package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.plugin.base.generation.generator.InstanceMarkerGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.NevisGeneratorBase;
import org.junit.jupiter.api.Test;

import java.nio.file.Paths;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InstanceTest {

    /**
     * Each call builds a new runner, so files, actions and issues never carry over between tests;
     * the id "p1" set here comes back in the expected marker and port checks.
     */
    private static GenerationResult run(GenerationRunner.PatternCode code) {
        return new GenerationRunner(GenerationType.DEPLOYMENT).pattern("p1", "Proxy").run(code);
    }

    @Test
    void markerDescribesTheInstanceAndRestartTouchesIt() {
        // The restart command from InstanceUtil is handed to generate, and the expected action
        // shows it extended to "check && sudo touch" on the marker, set to fire when the marker
        // file changes.
        GenerationResult result = run(() -> new InstanceMarkerGenerator("default", "nevisproxy")
                .instanceDir(Paths.get("/var/opt/nevisproxy/default"))
                .portResource("8443")
                .statusCommand("status")
                .generate(Current.provisioningBuilder(), InstanceUtil.createInstanceRestartCommand("nevisproxy", "default", "check")));
        // For type "nevisproxy" and name "default" the marker path is
        // /etc/nevis/nevisproxy_default.yml.
        String marker = result.file("/etc/nevis/nevisproxy_default.yml");
        assertTrue(marker.startsWith("schemaVersion: 1.0\ninstance:\n  type: nevisproxy\n  name: default\n"
                + "  directory: /var/opt/nevisproxy/default\n  source:\n"), marker);
        assertTrue(marker.contains("    patternId: p1\n") && marker.contains("  resources:\n    ports:\n    - '8443'\n")
                && marker.contains("  control:\n    status: status\n"), marker);
        // Owner, permission bits and the stage PREPARE are compared as one string.
        assertEquals("root:root rw-r--r-- PREPARE", result.meta("/etc/nevis/nevisproxy_default.yml"));
        assertEquals(List.of("command ACTIVATE \"Restart nevisproxy instance 'default'\": check && "
                + "sudo touch /etc/nevis/nevisproxy_default.yml onFileChange: /etc/nevis/nevisproxy_default.yml"), result.actions());
    }

    @Test
    void checksVersionPortsAndRename() {
        GenerationResult result = run(() -> {
            InstanceUtil util = new InstanceUtil("nevisproxy", "default");
            util.ensureMinimalInstalledVersion("4.2");
            util.ensurePortsOpen("p1", "8443", "0.0.0.0:80", "8443");
            util.ensurePortsOpenTyped("NevisProxyDeployable", "p1", "80");
            util.stopInstanceOnRename("p1");
        });
        List<String> actions = result.actions();
        // There are five actions: the version check, the untyped port check, the typed port check,
        // and then the stop command followed by its trigger, because stopInstanceOnRename adds two
        // actions.
        assertEquals(5, actions.size(), actions.toString());
        assertTrue(actions.get(0).startsWith("check \"Verify version of nevisproxy installed is at least 4.2\": minimal=4.2 && "), actions.get(0));
        assertTrue(actions.get(1).startsWith("check \"Verify ports 8443, 0.0.0.0:80, 8443 can be used by nevisproxy instance 'default'\": "
                + "for address in \"0.0.0.0:80\" \"8443\"; do port=\"${address##*:}\"; "), actions.get(1));
        // The id p1 is matched at line end with an optional single or double quote on each side.
        assertTrue(actions.get(1).contains("patternId: ['\\\"]?p1['\\\"]?$") && actions.get(1).endsWith("done; exit 0 || Ports required by "
                + "nevisproxy instance 'default' (8443, 0.0.0.0:80, 8443) are occupied by another process"), actions.get(1));
        // The typed variant matches on the pattern class instead of the id, with any prefix before
        // the class name.
        assertTrue(actions.get(2).contains("patternClass: .*NevisProxyDeployable"), actions.get(2));
        assertEquals("command INSTALL \"Stopping nevisproxy instance (id=p1) because it has been renamed\": sudo /etc/nevis/stop-instance.sh p1",
                actions.get(3));
        // The trigger passes the id and the instance name to a script, and on success it fires the
        // stop command by its exact title, which links actions 3 and 4.
        assertTrue(actions.get(4).startsWith("trigger \"Checking if nevisproxy instance 'default' had a different name before\": script (")
                && actions.get(4).endsWith(" p1 default onSuccess: \"Stopping nevisproxy instance (id=p1) because it has been renamed\""), actions.get(4));
        assertTrue(result.file("/etc/nevis/stop-instance.sh").startsWith("#!/bin/sh"));
    }

    @Test
    void openTelemetryOnAClassicInventoryRecordsNoIssue() {
        // The anonymous base generator supplies only a component name, an image version and a conf
        // directory, and leaves initRestartCommand empty.
        GenerationResult result = run(() -> OpenTelemetryHelper.generate(new NevisGeneratorBase() {
            public String getComponentName() {
                return "nevisproxy";
            }

            protected void initRestartCommand() {
            }

            public String getDefaultImageVersion() {
                return "8.2405.0";
            }

            public Directory getConfDirectory() {
                return Current.provisioningBuilder().directory(Paths.get("/var/opt/nevisproxy/conf"));
            }
        }));
        assertEquals(List.of(), result.issues());
    }
}
