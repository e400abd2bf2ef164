/*
 * Three-valued mode: REQUIRED, OPTIONAL or NONE, with no behaviour of its own.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

public enum InputMode {
    REQUIRED,
    OPTIONAL,
    NONE
}
