/*
 * Mutable bean behind NevisAuthContext: each setter stores its argument unchanged in a private
 * field and the matching getter returns it, so producers read whatever was set last. Fields start
 * null and nothing is validated, so a getter read before its setter yields null. The setters exist
 * only on this class, so code holding just the interface cannot change the values.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator;

import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.Domain;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.SessionCoordinator;

@Deprecated
public class NevisAuthContextImpl implements NevisAuthContext {

    private String instanceName;
    private Domain domain;
    private SessionCoordinator sessionCoordinator;
    private String nextFailureState;
    private String nextSuccessState;
    private CommandInstruction restartCommand;
    /**
     * Exposed through conf() rather than a getConfDirectory getter, and filled by
     * setConfDirectory.
     */
    private Directory confDirectory;

    @Override
    public String getInstanceName() {
        return instanceName;
    }

    @Override
    public Domain getDomain() {
        return domain;
    }

    @Override
    public CommandInstruction getRestartCommand() {
        return restartCommand;
    }

    @Override
    public SessionCoordinator getSessionCoordinator() {
        return sessionCoordinator;
    }

    @Override
    public String getNextFailureState() {
        return nextFailureState;
    }

    @Override
    public String getNextSuccessState() {
        return nextSuccessState;
    }

    /**
     * Setters are absent from NevisAuthContext, so only holders of this concrete type can fill or
     * replace values.
     */
    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setSessionCoordinator(SessionCoordinator sessionCoordinator) {
        this.sessionCoordinator = sessionCoordinator;
    }

    public void setNextFailureState(String nextFailureState) {
        this.nextFailureState = nextFailureState;
    }

    public void setNextSuccessState(String nextSuccessState) {
        this.nextSuccessState = nextSuccessState;
    }

    public void setRestartCommand(CommandInstruction restartCommand) {
        this.restartCommand = restartCommand;
    }

    public void setConfDirectory(Directory confDirectory) {
        this.confDirectory = confDirectory;
    }

    @Override
    public Directory conf() {
        return confDirectory;
    }
}
