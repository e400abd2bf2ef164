/*
 * Declares two public string constants, JVM_ARG_FLAG and JVM_ARG_VALUE, and passes the
 * requirements aggregator straight to BaseBuilder, adding no behaviour of its own.
 */
package ch.nevis.admin.v4.plugin.base.generation.java;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;

public class JavaOpt extends BaseBuilder {

    public static final String JVM_ARG_FLAG = "JVM_A_F";
    public static final String JVM_ARG_VALUE = "JVM_A_V";

    public JavaOpt(RequirementsAggregator aggregator) {
        super(aggregator);
    }
}
