// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.rendering;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public interface RenderingProvider {
    /** Renders the template (UTF-8) with the scope into out, without HTML escaping; out is flushed, not closed. */
    void render(InputStream template, Map<String, ?> scope, OutputStream out);
}
