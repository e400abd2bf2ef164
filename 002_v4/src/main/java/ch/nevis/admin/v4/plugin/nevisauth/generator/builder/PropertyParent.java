/*
 * Contract for builders that can nest a named Property under themselves.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

public interface PropertyParent {
	Property addProperty(String propertyName);
}
