package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;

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
        final CommandInstruction enable = Current.provisioningBuilder()
                .command("sudo systemctl enable " + serviceName, "Enable service " + serviceName)
                .phase(Phase.ACTIVATE);
        Current.provisioningBuilder()
                .trigger("sudo systemctl is-enabled --quiet " + serviceName, "Check if service " + serviceName + " is enabled.")
                .onFailure(enable);
    }
}
