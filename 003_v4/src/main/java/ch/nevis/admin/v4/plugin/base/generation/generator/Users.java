package ch.nevis.admin.v4.plugin.base.generation.generator;

/**
 * Names of users that can be referenced in the generator.
 */
public class Users
{
    /** The root user. */
    public static final String ROOT = "root";
    /** The nevis user. */
    public static final String NEVIS = "nevis";
    /** The nvpuser user. */
    public static final String NVPUSER = "nvpuser";
    /** The nvauser user. */
    public static final String NVAUSER = "nvauser";
    /** The nvbuser user. */
    public static final String NVBUSER = "nvbuser";

    /**
     * Holds constants only, so instances are not allowed.
     */
    private Users()
    {}
}
