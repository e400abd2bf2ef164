/*
 * Unzips a template archive into the given resource map and adds only entries whose names are not
 * already present, so existing resources take precedence over archive entries; neither argument
 * may be null.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.logrend;

import ch.nevis.admin.v4.plugin.nevisproxy.generator.HostingProvider;

import java.io.InputStream;
import java.util.Map;
import java.util.Objects;

public class TemplateHelper {

    public static void unpackTemplate(InputStream is, Map<String, InputStream> resources) {
        Objects.requireNonNull(is);
        Objects.requireNonNull(resources);

        HostingProvider hostingProvider = new HostingProvider();

        hostingProvider.unzip(is, (key,  value) -> {
           if(!resources.containsKey(key)) {
               resources.put(key, value);
           }
        });
    }
}
