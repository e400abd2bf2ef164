// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.generation;

import ch.nevis.admin.v4.core.api.inventory.InventoryProvider;
import ch.nevis.admin.v4.core.api.issue.IssueRegistry;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.core.api.project.ConfigurationProject;
import ch.nevis.admin.v4.core.api.provisioning.ProvisioningBuilder;

/**
 * State of the generation running on this thread; every accessor returns null outside a generation.
 */
public final class Current {

    private static final ThreadLocal<Current> STATE = new ThreadLocal<>();

    private final GenerationContext generationContext;
    private final IssueRegistry issueRegistry;
    private final ConfigurationProject configurationProject;
    private final InventoryProvider inventoryProvider;
    private final ProvisioningBuilder provisioningBuilder;
    private final Pattern pattern;
    private final DynamicDataRegistry dynamicDataRegistry;

    public Current(GenerationContext generationContext, IssueRegistry issueRegistry,
                   ConfigurationProject configurationProject, InventoryProvider inventoryProvider,
                   ProvisioningBuilder provisioningBuilder, Pattern pattern, DynamicDataRegistry dynamicDataRegistry) {
        this.generationContext = generationContext;
        this.issueRegistry = issueRegistry;
        this.configurationProject = configurationProject;
        this.inventoryProvider = inventoryProvider;
        this.provisioningBuilder = provisioningBuilder;
        this.pattern = pattern;
        this.dynamicDataRegistry = dynamicDataRegistry;
    }

    /** Sets the state of this thread's generation; null ends it. */
    public static void set(Current state) {
        if (state == null) {
            STATE.remove();
        } else {
            STATE.set(state);
        }
    }

    public static GenerationContext generationContext() {
        Current c = STATE.get();
        return c == null ? null : c.generationContext;
    }

    public static IssueRegistry issueRegistry() {
        Current c = STATE.get();
        return c == null ? null : c.issueRegistry;
    }

    public static ConfigurationProject configurationProject() {
        Current c = STATE.get();
        return c == null ? null : c.configurationProject;
    }

    public static InventoryProvider inventoryProvider() {
        Current c = STATE.get();
        return c == null ? null : c.inventoryProvider;
    }

    public static ProvisioningBuilder provisioningBuilder() {
        Current c = STATE.get();
        return c == null ? null : c.provisioningBuilder;
    }

    public static Pattern pattern() {
        Current c = STATE.get();
        return c == null ? null : c.pattern;
    }

    public static DynamicDataRegistry dynamicDataRegistry() {
        Current c = STATE.get();
        return c == null ? null : c.dynamicDataRegistry;
    }
}
