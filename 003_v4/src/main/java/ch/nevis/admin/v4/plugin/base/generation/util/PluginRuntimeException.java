/*
 * Unchecked exception for plugin failures, with an optional cause kept for the stack trace.
 */
package ch.nevis.admin.v4.plugin.base.generation.util;

public class PluginRuntimeException extends RuntimeException {

	public PluginRuntimeException(String message) {
		super(message);
	}

	public PluginRuntimeException(String message, Throwable e) {
		super(message, e);
	}

}
