// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.runner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ch.nevis.admin.v4.core.api.issue.Issue;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueRegistry;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.standin.StdErrLogService;

/**
 * Records every issue when it is created; details and sources given later land on the recorded issue.
 */
class StandInIssues implements IssueRegistry {

    final List<Issue> issues = new ArrayList<>();

    @Override
    public Issue addNewIssue(IssueSeverity severity, IssueCode code) {
        IssueImpl issue = new IssueImpl(severity, code);
        issues.add(issue);
        return issue;
    }

    @Override
    public Issue addNewIssue(Throwable cause, IssueCode code) {
        IssueImpl issue = new IssueImpl(IssueSeverity.ERROR, code);
        issue.detail = cause.getMessage() != null ? cause.getMessage() : cause.toString();
        issues.add(issue);
        return issue;
    }

    private static class IssueImpl implements Issue {
        private final IssueSeverity severity;
        private final IssueCode code;
        private final Map<SourceType, String> sources = new LinkedHashMap<>();
        private String detail;

        IssueImpl(IssueSeverity severity, IssueCode code) {
            this.severity = severity;
            this.code = code;
        }

        @Override
        public Issue source(SourceType type, String id) {
            sources.put(type, id);
            return this;
        }

        @Override
        public Issue detail(String detail, Object... args) {
            this.detail = StdErrLogService.format(detail, args);
            return this;
        }

        @Override
        public Issue build() {
            return this;
        }

        @Override
        public IssueSeverity getSeverity() {
            return severity;
        }

        @Override
        public IssueCode getCode() {
            return code;
        }

        @Override
        public String getDetail() {
            return detail;
        }

        @Override
        public String toString() {
            return severity + " " + code + " " + sources + ": " + detail;
        }
    }
}
