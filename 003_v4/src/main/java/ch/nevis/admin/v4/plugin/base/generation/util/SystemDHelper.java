package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;

import java.io.InputStream;
import java.nio.file.Paths;

/**
 * Builds the provisioning commands which integrate component instances with systemd.
 */
public class SystemDHelper {

    /**
     * Enables the unit {@code <component>@<instance>} of an instance, made from the component's template unit.
     *
     * @param component the component, e.g. {@code nevisproxy}
     * @param instance  the instance name
     */
    public void enableService(String component, String instance) {
        enableService(component + '@' + instance);
    }

    /**
     * Enables a unit unless it is enabled already.
     *
     * @param serviceName the name of the unit
     */
    public void enableService(String serviceName) {
        final CommandInstruction enable = (CommandInstruction) Current.provisioningBuilder()
                .command("sudo systemctl enable " + serviceName, "Enable service " + serviceName)
                .phase(Phase.ACTIVATE);
        Current.provisioningBuilder()
                .trigger("sudo systemctl is-enabled --quiet " + serviceName, "Check if service " + serviceName + " is enabled.")
                .onFailure(enable);
    }

    /**
     * Installs the template unit {@code <component>@.service} and enables the unit of the instance.
     *
     * @param component    the component
     * @param instance     the instance name
     * @param unitTemplate the content of the template unit
     */
    public void createTemplateUnit(String component, String instance, InputStream unitTemplate) {
        final CommandInstruction reload = (CommandInstruction) Current.provisioningBuilder()
                .command("sudo systemctl daemon-reload", "Reload systemd units")
                .phase(Phase.INSTALL);
        Current.provisioningBuilder()
                .directory(Paths.get("/etc", "systemd", "system"))
                .deleteUnknownFiles(false)
                .artifact(component + "@.service")
                .owner("root")
                .group("root")
                .permissions("rw-r--r--")
                .phase(Phase.INSTALL)
                .onFileChange(reload)
                .readFrom(unitTemplate);
        enableService(component, instance);
    }
}
