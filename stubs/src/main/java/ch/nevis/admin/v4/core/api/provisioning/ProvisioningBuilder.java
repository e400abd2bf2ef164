// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.provisioning;

import java.io.InputStream;
import java.nio.file.Path;

import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.preparation.DeploymentCheck;
import ch.nevis.admin.v4.core.api.provisioning.preparation.DeploymentTrigger;

public interface ProvisioningBuilder {

    /** Get-or-create by absolute path. */
    Directory directory(Path absolutePath);

    CommandInstruction command(String command, String label);

    DeploymentCheck check(String command, String label, String failureMessage);

    /** Runs the script with the arguments; note: label first. */
    DeploymentTrigger trigger(String label, InputStream script, String... args);

    /** Runs the command line; note: command first. */
    DeploymentTrigger trigger(String command, String label);

    /** A Kubernetes custom resource; its content is set with {@link Artifact#content}. */
    Artifact kubernetesCustomResource(String fileName, String label);
}
