/*
 * Records single OpenTelemetry settings as requirements under OpenTelemetry/Trace/<key> or
 * OpenTelemetry/Metrics/<key>. These are the same paths NavajoGenerator fills into its Trace and
 * Metrics beans before it considers any endpoint defaults.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class OpenTelemetry extends BaseBuilder {
     static final String OPEN_TELEMETRY = "OpenTelemetry";
     public static final String TRACE = "Trace";
     public static final String METRICS = "Metrics";
     private final Signature signature;


     OpenTelemetry(RequirementsAggregator aggregator) {
          super(aggregator);
          signature = Signature.of(OPEN_TELEMETRY);
     }

     /**
      * Each key names one setting; the generator reads all keys under OpenTelemetry/Trace together
      * into one Trace bean.
      */
     public RequirementBuilder withTraceSetting(String key) {
         return newRequirementBuilder(signature.at(TRACE, key));
     }

     public RequirementBuilder withMetricsSetting(String key) {
         return newRequirementBuilder(signature.at(METRICS, key));
     }
}
