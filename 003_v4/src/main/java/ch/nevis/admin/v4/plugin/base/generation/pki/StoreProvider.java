package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.plugin.base.generation.reports.StoreBean;

/**
 * Commons to all stores.
 */
public interface StoreProvider {

    /**
     * Gets the automatic store name. This name is used to reference the store from Kubernetes containers.
     *
     * @return the final store name. May be {@code null}.
     */
    default String getAutomaticStoreName() {
        // Null means the provider has no automatic name. The factory reads this only after
        // isAutomatic() returned true.
        return null;
    }

    /**
     * Checks whether the store is automatically managed.
     *
     * @return {@code true} if the store is automatically managed. Otherwise, {@code false}.
     */
    default boolean isAutomatic() {
        // Because this defaults to false, an assigned pattern is registered at an owner only if it
        // overrides this method.
        return false;
    }

    /**
     * Gives a command after which the provided store will be restarted.
     *
     * @param restart a command after which the store will be restarted.
     */
    default void addRestartCommand(CommandInstruction restart) {
    }

    /**
     * Generates all the artifacts necessary to generate the store.
     */
    default void generateArtifacts() {
    }

    /**
     * Gives the path to the password getter this provider uses. A password getter is a script that returns some value used as the
     * store's password.
     *
     * @return a path where the password getter is located.
     */
    String getPasswordGetterPath();

    /**
     * Adds store details to the given store bean.
     *
     * @param bean store bean to add details to.
     */
    void addDetails(StoreBean bean);

    /**
     * Checks whether the store is remote store.
     *
     * @return {@code true} if store is remote store. Otherwise {@code false}.
     */
    boolean isRemoteStore();

}
