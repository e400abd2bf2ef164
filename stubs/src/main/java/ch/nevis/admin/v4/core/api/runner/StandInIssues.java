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

/**
 * Records every issue when it is created; details and sources given later land on the recorded issue.
 */
class StandInIssues implements IssueRegistry {

    final List<Issue> issues = new ArrayList<>();

    @Override
    public Issue addNewIssue(IssueSeverity severity, IssueCode code) {
        IssueImpl issue = new IssueImpl(severity, code, null);
        issues.add(issue);
        return issue;
    }

    @Override
    public Issue addNewIssue(Throwable cause, IssueCode code) {
        IssueImpl issue = new IssueImpl(IssueSeverity.ERROR, code, cause);
        issue.detail = cause.getMessage() != null ? cause.getMessage() : cause.toString();
        issues.add(issue);
        return issue;
    }

    static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        StringBuilder text = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = format.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            text.append(format, from, at).append(arg);
            from = at + 2;
        }
        return text.append(format.substring(from)).toString();
    }

    private static class IssueImpl implements Issue {
        private final IssueSeverity severity;
        private final IssueCode code;
        private final Throwable cause;
        private final Map<SourceType, String> sources = new LinkedHashMap<>();
        private String detail;

        IssueImpl(IssueSeverity severity, IssueCode code, Throwable cause) {
            this.severity = severity;
            this.code = code;
            this.cause = cause;
        }

        @Override
        public Issue source(SourceType type, String id) {
            sources.put(type, id);
            return this;
        }

        @Override
        public Issue detail(String detail, Object... args) {
            this.detail = format(detail, args);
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
        public Throwable getCause() {
            return cause;
        }

        @Override
        public Map<SourceType, String> getSources() {
            return sources;
        }

        @Override
        public String toString() {
            return severity + " " + code + " " + sources + ": " + detail;
        }
    }
}
