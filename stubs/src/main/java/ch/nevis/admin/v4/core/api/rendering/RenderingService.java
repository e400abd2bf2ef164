// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.rendering;

public interface RenderingService {
    RenderingProvider getProvider(RenderingType type);
}
