// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.provisioning.objects;

public interface CommandInstruction {

    CommandInstruction phase(Phase phase);
}
