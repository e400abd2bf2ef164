/*
 * Unchecked exception thrown when a requirement validation file has a structure the reader does
 * not expect.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.validation;

public class RequirementValidationException extends RuntimeException {

    public RequirementValidationException(String message) {
        super(message);
    }

    public RequirementValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
