/*
 * Declares two restart modes, EAGER and LAZY, with no behaviour of their own.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

public enum RestartPolicy {
    EAGER,

    LAZY
}
