/*
 * Combines the authors of several requirements into one author. Each raiseIssue call is forwarded
 * to the author of every listed requirement, so one issue is raised per requirement, and an empty
 * list raises nothing. toString joins the distinct author names with ", ".
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.authors;

import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;

import java.util.List;
import java.util.stream.Collectors;

public class AggregateRequirementAuthor implements RequirementAuthor
{

    private final List<GenerationRequirement> authorRequirements;

    public AggregateRequirementAuthor(List<GenerationRequirement> authorRequirements)
    {
        this.authorRequirements = authorRequirements;
    }

    @Override
    public void raiseIssue(IssueSeverity severity, IssueCode code, String detail)
    {
        for (GenerationRequirement req : authorRequirements)
        {
            req.getRequirementAuthor()
               .raiseIssue(severity, code, detail);
        }
    }

    @Override
    public void raiseIssue(Throwable ex, IssueCode code, String detail)
    {
        for (GenerationRequirement req : authorRequirements)
        {
            req.getRequirementAuthor()
               .raiseIssue(ex, code, detail);
        }
    }

    @Override
    public String toString()
    {
        // distinct removes repeats when several requirements share an author, so two requirements
        // from the same pattern show its name once.
        return authorRequirements.stream()
                                 .map(GenerationRequirement::getRequirementAuthor)
                                 .map(Object::toString)
                                 .distinct()
                                 .collect(Collectors.joining(", "));
    }
    
    /**
     * Returns the list that was given to the constructor, not a copy.
     */
    public List<GenerationRequirement> getAuthorRequirements()
    {
        return authorRequirements;
    }
}
