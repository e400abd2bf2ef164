// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.issue;

/**
 * Recorded when created by {@link IssueRegistry#addNewIssue}; {@code build()} changes nothing.
 */
public interface Issue {

    Issue source(SourceType type, String id);

    /** {@code {}} placeholders are filled with the arguments in order; surplus arguments are ignored. */
    Issue detail(String detail, Object... args);

    Issue build();

    IssueSeverity getSeverity();

    IssueCode getCode();

    String getDetail();
}
