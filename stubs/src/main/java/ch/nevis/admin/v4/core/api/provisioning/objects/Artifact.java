// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.provisioning.objects;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import ch.nevis.admin.v4.core.api.node.Node;

/**
 * A file to deploy; what is written is appended to its content.
 */
public interface Artifact {

    Artifact owner(String user);

    Artifact group(String group);

    Artifact permissions(String permissions);

    Artifact phase(Phase phase);

    Artifact resetContent();

    Artifact readFrom(InputStream in);

    OutputStream getOutputStream();

    /** Null is ignored. */
    Artifact onFileChange(CommandInstruction command);

    Artifact content(Node node);

    Path getPath();

    String getName();
}
