/*
 * Shared group-name constants; the private constructor stops the class from being instantiated.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

public class Groups {

    public static final String ROOT = "root";
    public static final String NVBGROUP = "nvbgroup";

    private Groups() {
        // hide me
    }
}
