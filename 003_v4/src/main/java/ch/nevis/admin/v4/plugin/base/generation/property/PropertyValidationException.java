/*
 * Unchecked exception that property classes throw to report an invalid value, optionally with a
 * cause.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

public class PropertyValidationException extends RuntimeException {

    public PropertyValidationException(String msg) {
        super(msg);
    }

    public PropertyValidationException(String msg, Throwable e) {
        super(msg, e);
    }
}
