/*
 * Substitutes deployment-time values into host strings in two steps. replaceExpression turns the
 * ${deployment_host} and ${service.postfix} expressions into plain placeholder tokens. patch later
 * swaps those tokens for the current generation context's host name or postfix. Both steps are
 * static and read shared state only through Current.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.Host;
import ch.nevis.admin.v4.plugin.base.generation.util.DeploymentHosts;

public final class DeploymentHostPatch {

    public static final String DEPLOYMENT_HOST_EXPRESSION = "${deployment_host}";

    public static final String DEPLOYMENT_HOST_PLACEHOLDER = "deployment_host_placeholder";

    public static final String SERVICE_POSTFIX_EXPRESSION = "${service.postfix}";

    public static final String SERVICE_POSTFIX_PLACEHOLDER = "service_postfix_placeholder";

    private DeploymentHostPatch() {
    }

    /**
     * Requires non-null input; for example, api${service.postfix} becomes
     * apiservice_postfix_placeholder.
     */
    public static String replaceExpression(String value) {
        String deploymentHost = value;
        if (deploymentHost.contains(DEPLOYMENT_HOST_EXPRESSION)) {
            deploymentHost = deploymentHost.replace(DEPLOYMENT_HOST_EXPRESSION,
                    DEPLOYMENT_HOST_PLACEHOLDER);
        }

        if (deploymentHost.contains(SERVICE_POSTFIX_EXPRESSION)) {
            deploymentHost = deploymentHost.replace(SERVICE_POSTFIX_EXPRESSION,
                    SERVICE_POSTFIX_PLACEHOLDER);
        }

        return deploymentHost;
    }

    public static String patch(String host) {
        // The host placeholder is replaced only when it is the whole string, while the postfix
        // placeholder is replaced anywhere. With postfix -dev, apiservice_postfix_placeholder
        // becomes api-dev.
        if (DEPLOYMENT_HOST_PLACEHOLDER.equals(host)) {
            return getDeploymentHost();

        } else if (host != null
                && host.contains(SERVICE_POSTFIX_PLACEHOLDER)) {
            return host.replace(SERVICE_POSTFIX_PLACEHOLDER,
                    getPostfix());
        }

        return host;
    }

    private static String getDeploymentHost() {
        // Returns null, not the placeholder, when there is no context or no target host.
        if (Current.generationContext() == null
                || Current.generationContext()
                        .getTargetHost()
                        == null) {
            // no target host known
            return null;
        }

        Host host = DeploymentHosts.getCurrent();
        return host.getPrimaryName();
    }

    private static String getPostfix() {
        if (Current.generationContext() != null) {
            String postfix = Current.generationContext()
                    .getPostfix();
            if (postfix != null) {
                return postfix;
            }
        }

        // Without a context or a postfix, the token is simply removed.
        return "";
    }

}
