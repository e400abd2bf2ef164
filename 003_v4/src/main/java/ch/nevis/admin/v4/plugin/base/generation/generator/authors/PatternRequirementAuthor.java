/*
 * Attributes requirements to a single pattern and records issues in the current issue registry
 * with that pattern as their source. Each raiseIssue call creates an issue, tags it with the
 * holder's id, adds the detail only when it is non-null and then builds it.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.authors;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.Issue;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.core.api.project.PatternHolder;

public class PatternRequirementAuthor implements SingularRequirementAuthor
{

    private final PatternHolder author;

    public PatternRequirementAuthor(Pattern pat)
    {
        // The pattern is resolved to its holder in the current configuration project. A pattern
        // the project does not know fails here with IllegalArgumentException, rather than later
        // when an issue is raised.
        this.author = Current.configurationProject()
                             .getPatternHolder(pat)
                             .orElseThrow(() -> new IllegalArgumentException("Encountered pattern that is not known in current project: " + pat));
    }

    public PatternRequirementAuthor(PatternHolder author)
    {
        this.author = author;
    }

    @Override
    public void raiseIssue(IssueSeverity severity, IssueCode code, String detail)
    {
        Issue issue = Current.issueRegistry()
                             .addNewIssue(severity, code)
                             .source(SourceType.PATTERN, author.getId());
        if (detail != null)
        {
            issue.detail(detail);
        }
        issue.build();
    }

    @Override
    public void raiseIssue(Throwable ex, IssueCode code, String detail)
    {
        Issue issue = Current.issueRegistry()
                             .addNewIssue(ex, code)
                             .source(SourceType.PATTERN, author.getId());
        if (detail != null)
        {
            issue.detail(detail);
        }
        issue.build();
    }

    @Override
    public PatternHolder getSingleAuthorPattern()
    {
        return author;
    }

    @Override
    public String toString()
    {
        return "pattern://" + author.getId();
    }
}
