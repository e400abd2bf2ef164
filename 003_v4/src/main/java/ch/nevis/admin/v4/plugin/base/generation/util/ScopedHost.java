/*
 * Wraps a host so that its primary name carries the current generation context's postfix. Variable
 * lookup and the variable map are passed straight through to the wrapped host. The combined name
 * is built on first use and then cached.
 */
package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.Host;
import ch.nevis.admin.v4.core.api.inventory.Variable;

import java.util.Map;
import java.util.Optional;

/**
 * Wraps a host and appends the postfix of the current generation context to its primary name.
 * On Kubernetes deployments the resulting name is additionally preprocessed.
 */
class ScopedHost implements Host {
    private Host host;
    /**
     * Null until getPrimaryName is first called; from then on it holds the computed name for as
     * long as this wrapper lives.
     */
    private String primaryName;

    ScopedHost(Host host) {
        this.host = host;
    }

    @Override
    public String getPrimaryName() {
        // Because the name is cached, a later change of the context postfix or of the Kubernetes
        // check has no effect on this wrapper.
        if (primaryName != null) {
            return primaryName;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(host.getPrimaryName());
        final String postfix = Current.generationContext().getPostfix();
        // A null postfix leaves the wrapped name as it is, so "proxy" stays "proxy"; a postfix of
        // "-a" gives "proxy-a".
        if (postfix != null) {
            sb.append(postfix);
        }
        if (KubernetesUtil.isKubernetesDeployment()) {
            this.primaryName = KubernetesUtil.namePreprocessing(sb.toString());
        } else {
            this.primaryName = sb.toString();
        }
        return primaryName;
    }

    @Override
    public Optional<Variable> resolveVariable(String name) {
        return host.resolveVariable(name);
    }

    @Override
    public Map<String, Variable> getVariables() {
        return host.getVariables();
    }
}
