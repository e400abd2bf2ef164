package ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans;

/**
 * ProcessorRename provides processors and actions for {@link Beat}.
 * The rename action is applied to the listed fields and renames them.
 */
public class ProcessorRename extends Processor<RenameObject> {

    /**
     * Instantiates action as Renames Field.
     */
    public ProcessorRename() {
        // Fixes the "rename" key prefix used by toNode; the fields are RenameObject entries.
        action = ActionType.RENAME;
    }
}
