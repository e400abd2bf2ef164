// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.generation;

public interface Generator {

    void validate();

    void completeGeneration();
}
