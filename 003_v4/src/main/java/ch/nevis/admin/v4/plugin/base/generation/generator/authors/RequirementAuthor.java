package ch.nevis.admin.v4.plugin.base.generation.generator.authors;

import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;

/**
 * Requirement authors are responsible for creating objects that know how to
 * properly log an issue when a requirement cannot be fulfilled or when an
 * exception was encountered during processing. This interface constitutes the
 * common denominator between these objects is that they provide methods that
 * are able to properly log an issue.
 */
public interface RequirementAuthor
{

    /**
     * Raise an issue tied to this requirement author object.
     * 
     * @param severity
     *            the severity of the issue
     * @param code
     *            the issue code
     * @param detail
     *            optional issue detail
     */
    void raiseIssue(IssueSeverity severity, IssueCode code, String detail);

    /**
     * Raise an issue tied to this requirement author object, caused by an
     * exception.
     * 
     * @param ex
     *            the exception
     * @param code
     *            the issue code
     * @param detail
     *            optional issue details
     */
    void raiseIssue(Throwable ex, IssueCode code, String detail);

}
