package ch.nevis.admin.v4.plugin.base.generation.generator.authors;

import ch.nevis.admin.v4.core.api.project.PatternHolder;

/**
 * Singular requirements are requirements that originate from a single author. This
 * means that the requirement was either explicitly created inside a pattern configuration
 * plugin (i.e not aggregated). In other words, no requirement aggregation was performed
 * to combine the requirement with other, homonymous requirements.
 */
public interface SingularRequirementAuthor extends RequirementAuthor
{

    /**
     * Gets the pattern that authored the requirement.
     * 
     * @return the pattern that authored the requirement.
     */
    PatternHolder getSingleAuthorPattern();

}
