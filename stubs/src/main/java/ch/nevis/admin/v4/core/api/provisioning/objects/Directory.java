// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.provisioning.objects;

import java.nio.file.Path;

public interface Directory {

    /** Get-or-create; the path may have several segments. */
    Directory directory(String relativePath);

    /** Get-or-create by name. */
    Artifact artifact(String fileName);

    Directory deleteUnknownFiles(boolean delete);

    Directory owner(String user);

    Directory group(String group);

    Directory permissions(String permissions);

    Directory phase(Phase phase);

    Directory onFileDelete(CommandInstruction command);

    Path getPath();

    String getName();
}
