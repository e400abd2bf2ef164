/*
 * Getter-only view handed to auth state producers in generate, exposing instance name,
 * configuration directory, domain, session coordinator, next success and failure state names, and
 * restart command.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator;

import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.Domain;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.SessionCoordinator;

@Deprecated
public interface NevisAuthContext {

    String getInstanceName();

    Directory conf();

    Domain getDomain();

    SessionCoordinator getSessionCoordinator();

    @Deprecated
    String getNextSuccessState();

    @Deprecated
    String getNextFailureState();

    CommandInstruction getRestartCommand();

}
