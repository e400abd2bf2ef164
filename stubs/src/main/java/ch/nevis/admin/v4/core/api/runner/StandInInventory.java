// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.runner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import ch.nevis.admin.v4.core.api.inventory.AttributeResolver;
import ch.nevis.admin.v4.core.api.inventory.Host;
import ch.nevis.admin.v4.core.api.inventory.InventoryProvider;
import ch.nevis.admin.v4.core.api.inventory.Variable;
import ch.nevis.admin.v4.core.api.inventory.VariableResolver;
import ch.nevis.admin.v4.core.api.node.Node;

/**
 * The inventory given to the runner: variables per host ("" = global, seen from every host) and, for a Kubernetes
 * inventory, attributes (the same on the top level and on every host).
 */
class StandInInventory implements InventoryProvider, VariableResolver, AttributeResolver {

    private final Map<String, Map<String, Variable>> variables;
    private final Map<String, Node> attributes;

    /** attributes null: a classic inventory. */
    StandInInventory(Map<String, Map<String, Variable>> variables, Map<String, Node> attributes) {
        this.variables = variables;
        this.attributes = attributes;
    }

    @Override
    public VariableResolver getVariableResolver() {
        return this;
    }

    @Override
    public AttributeResolver getAttributeResolver() {
        return attributes == null ? null : this;
    }

    @Override
    public String getSchemaType() {
        return attributes == null ? "CLASSIC" : "KUBERNETES";
    }

    @Override
    public String getInventoryKey() {
        // Always "inventory" in this stub, for a classic or a Kubernetes inventory alike; the host
        // gives the key of the inventory in use.
        return "inventory";
    }

    @Override
    public Optional<Variable> resolveVariable(String host, String name) {
        return Optional.ofNullable(variables(host).get(name));
    }

    Map<String, Variable> variables(String host) {
        Map<String, Variable> visible = new LinkedHashMap<>(variables.getOrDefault("", Map.of()));
        visible.putAll(variables.getOrDefault(host, Map.of()));
        return visible;
    }

    @Override
    public Optional<String> resolveAttribute(String hostKey, String key) {
        return resolveAttributeNode(hostKey, key).map(Node::asScalar);
    }

    @Override
    public Optional<Node> resolveAttributeNode(String hostKey, String key) {
        return Optional.ofNullable(attributes.get(key));
    }

    Host host(String primaryName) {
        return new Host() {
            @Override
            public String getPrimaryName() {
                return primaryName;
            }

            @Override
            public Optional<Variable> resolveVariable(String name) {
                return StandInInventory.this.resolveVariable(primaryName, name);
            }

            @Override
            public Map<String, Variable> getVariables() {
                return variables(primaryName);
            }

            @Override
            public String toString() {
                return primaryName;
            }
        };
    }

    static Variable variable(String name, Node value) {
        return new Variable() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public Node getValue() {
                return value;
            }

            @Override
            public String toString() {
                return name + "=" + value;
            }
        };
    }
}
