package ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans;

/**
 * ProcessorDropField provides processors and actions for {@link Beat}.
 * The drop field action is applied to the listed fields and removes them.
 */
public class ProcessorDropField extends Processor<String> {

    /**
     * Instantiates action as Drop Field.
     */
    public ProcessorDropField() {
        // Fixes the "drop_fields" key prefix used by toNode; the fields are plain names.
        action = ActionType.DROP_FIELD;
    }
}
