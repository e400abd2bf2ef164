/*
 * Contract for adding a named init parameter, returning a requirement builder.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

public interface InitParamHolder {

    RequirementBuilder addInitParam(String name);
}
