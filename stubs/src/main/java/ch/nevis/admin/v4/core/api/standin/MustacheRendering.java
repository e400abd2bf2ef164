// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.standin;

import ch.nevis.admin.v4.core.api.rendering.RenderingProvider;
import ch.nevis.admin.v4.core.api.rendering.RenderingService;
import ch.nevis.admin.v4.core.api.rendering.RenderingType;
import com.github.mustachejava.DefaultMustacheFactory;
import com.github.mustachejava.MustacheException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Mustache rendering without HTML escaping; map keys and bean getters/fields of the scope resolve. */
public final class MustacheRendering implements RenderingService, RenderingProvider {

    private final DefaultMustacheFactory factory = new DefaultMustacheFactory() {
        @Override
        public void encode(String value, Writer writer) {
            try {
                writer.write(value);
            } catch (IOException e) {
                throw new MustacheException(e);
            }
        }
    };

    @Override
    public RenderingProvider getProvider(RenderingType type) {
        return this;
    }

    @Override
    public void render(InputStream template, Map<String, ?> scope, OutputStream out) {
        try {
            Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
            factory.compile(new InputStreamReader(template, StandardCharsets.UTF_8), "template").execute(writer, scope);
            writer.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
