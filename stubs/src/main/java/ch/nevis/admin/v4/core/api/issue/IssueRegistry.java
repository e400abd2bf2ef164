// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.issue;

public interface IssueRegistry {

    Issue addNewIssue(IssueSeverity severity, IssueCode code);

    /** Severity ERROR; the cause's message is the detail until one is given. */
    Issue addNewIssue(Throwable cause, IssueCode code);
}
