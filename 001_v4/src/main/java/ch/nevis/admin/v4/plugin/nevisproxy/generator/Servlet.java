/*
 * Builds requirements for one named servlet inside a host. The constructor derives the servlet's
 * signature from the host signature, and each method returns a requirement builder rooted at that
 * signature or a child of it, leaving the caller to finish the requirement. addMapping instead
 * creates a ServletMapping under the host and ties it back to this servlet by name.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.InitParamHolder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class Servlet extends BaseBuilder implements InitParamHolder {
    /**
     * The report generator skips servlet mappings whose servlet name equals this value.
     */
    public static final String DEFAULT_NAME = "Hosting_Default";

    static final String NODE = "Servlet";
    static final String CLASS = "class";
    static final String INIT_PARAM = "InitParam";


    private final Signature hostSignature;
    private final String name;
    private Signature signature;


    Servlet(RequirementsAggregator aggregator, String name, Signature hostSignature) {
        super(aggregator);
        this.name = name;
        this.hostSignature = hostSignature;
        this.signature = hostSignature.at(NODE, name);
    }


    public String getName() {
        return name;
    }

    public RequirementBuilder forceCancel() {
        return newRequirementBuilder(signature).forceCancel();
    }

    public RequirementBuilder withClass(String className) {
        return newRequirementBuilder(signature.at(CLASS)).mustBe(className);
    }

    /**
     * Adds requirement on servlet init-param.
     */
    @Override
    public RequirementBuilder addInitParam(String name) {
        return newRequirementBuilder(signature.at(INIT_PARAM, name));
    }

    /**
     * Adds servlet mapping for servlet.
     */
    public ServletMapping addMapping(String urlPattern) {
        // The mapping is built from the host signature, not this servlet's, so it sits beside the
        // servlet under the host; the servlet-name requirement set below links the two by name.
        ServletMapping mapping = new ServletMapping(aggregator, urlPattern, hostSignature);
        mapping.withUrlPattern(urlPattern);
        mapping.withServlet().mustBe(name);
        return mapping;
    }
}
