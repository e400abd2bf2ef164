/*
 * Attributes requirements to one property of a pattern, so its issues carry two sources: the
 * pattern holder's id and the property key. In both raiseIssue variants the detail is added only
 * when it is non-null.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator.authors;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.Issue;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.project.PatternHolder;

public class PropertyRequirementAuthor implements SingularRequirementAuthor
{

    private final PatternHolder author;
    private final String propertyKey;

    public PropertyRequirementAuthor(RequirementAuthor author, String propertyKey)
    {
        // Only a PatternRequirementAuthor is accepted, and its holder is taken over. Any other
        // author, an aggregate one or null included, raises IllegalArgumentException naming the
        // author and the property key.
        if (author instanceof PatternRequirementAuthor)
        {
            this.author        = ((SingularRequirementAuthor)author).getSingleAuthorPattern();
            this.propertyKey = propertyKey;
        }
        else
        {
            throw new IllegalArgumentException("RequirementAuthor " + author + " is not a pattern. Cannot construct PropertyRequirementAuthor for propertyKey " + propertyKey);
        }
    }

    @Override
    public void raiseIssue(IssueSeverity severity, IssueCode code, String detail)
    {
        // Both sources are attached to the same issue, the pattern before the property.
        Issue issue = Current.issueRegistry()
                             .addNewIssue(severity, code)
                             .source(SourceType.PATTERN, author.getId())
                             .source(SourceType.PROPERTY, propertyKey);
        if (detail != null)
        {
            issue.detail(detail);
        }
    }

    @Override
    public void raiseIssue(Throwable ex, IssueCode code, String detail)
    {
        Issue issue = Current.issueRegistry()
                             .addNewIssue(ex, code)
                             .source(SourceType.PATTERN, author.getId())
                             .source(SourceType.PROPERTY, propertyKey);
        if (detail != null)
        {
            issue.detail(detail);
        }
    }

    @Override
    public PatternHolder getSingleAuthorPattern()
    {
        return author;
    }

    @Override
    public String toString()
    {
        return "pattern://" + author.getId() + "#" + propertyKey;
    }
}
