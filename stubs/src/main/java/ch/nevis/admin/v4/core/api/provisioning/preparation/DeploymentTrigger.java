// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.provisioning.preparation;

import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;

public interface DeploymentTrigger {

    DeploymentTrigger onSuccess(CommandInstruction command);

    DeploymentTrigger onFailure(CommandInstruction command);
}
