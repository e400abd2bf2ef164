/*
 * Generates the text of a shell script that probes each registered URL with curl and reports it as
 * up, down, broken or skipped, then exits with a status. Callers chain atURL to open a service
 * entry, then successResult, failureResult or isMutualTLS, each of which modifies the entry most
 * recently opened through the shared currentService field. build walks the services in insertion
 * order and emits one test chain per service. When a service has failure codes, they decide its
 * branch and its success codes are ignored.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * The {@code InstanceStatusScriptBuilder} allows you to generate a status check shell script
 * to verify the running state of some application.
 * It checks the HTTP status of the configured services and returns
 * a corresponding success/error state.
 */
public class InstanceStatusScriptBuilder {

    private static final String HTTPS = "https://";

    /**
     * Holds a single status code when to is 0, or an inclusive from-to span otherwise; of only
     * ever sets from.
     */
    private static class StatusRange implements Comparable<StatusRange> {
        int from = 0;
        int to = 0;

        /**
         * Orders by descending from, then by descending to, so a TreeSet yields 503 before 500 in
         * the generated test.
         */
        @Override
        public int compareTo(StatusRange o) {
            if (this.from != o.from) {
                return (o.from - this.from);
            }
            return (o.to - this.to);
        }

        public static StatusRange of(int statusCode) {
            StatusRange sr = new StatusRange();
            sr.from = statusCode;
            return sr;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof StatusRange &&
                    ((StatusRange)other).from == this.from &&
                    ((StatusRange)other).to == this.to;
        }

        @Override
        public int hashCode() {
            return Objects.hash(from, to);
        }
    }

    private static class ExpectedServiceStatus {
        boolean isMutualTLS;
        /**
         * Being TreeSets, these drop duplicate codes, so adding 404 twice produces only one test
         * term.
         */
        Set<StatusRange> successStatusRange = new TreeSet<>();
        Set<StatusRange> failureStatusRange = new TreeSet<>();

        /**
         * Joins one test term per range with the test operator -o; with failures 500 and 503 and
         * scVarName "$HC", it yields "$HC -eq 503 -o $HC -eq 500".
         */
        public String failureRangeToExpression(String scVarName) {
          return failureStatusRange.stream()
                  .map( sr -> rangeToExpression(scVarName, sr ) )
                  .collect(Collectors.joining(" -o "));
        }

        public String successRangeToExpression(String scVarName) {
            return successStatusRange.stream()
                    .map( sr -> rangeToExpression(scVarName, sr ) )
                    .collect(Collectors.joining(" -o "));
        }

        /**
         * A span from 200 to 299 becomes "( $HC -ge 200 -a $HC -le 299 )"; a single code becomes
         * an -eq term.
         */
        private static String rangeToExpression(String scVarName, StatusRange statusRange) {
            if (statusRange.to != 0) {
                return "( " + scVarName + " -ge " + statusRange.from + " -a " + scVarName + " -le " + statusRange.to + " )";
            }
            return scVarName + " -eq " + statusRange.from;
        }
    }

    /**
     * LinkedHashMap keeps the script order the same as the call order; calling atURL again with
     * the same URL replaces that entry's settings but keeps its original position.
     */
    private Map<String, ExpectedServiceStatus> services = new LinkedHashMap<>();
    private ExpectedServiceStatus currentService;

    /**
     * Adds a service to check.
     * @param url a valid URL.
     */
    public InstanceStatusScriptBuilder atURL(String url) {
        currentService = new ExpectedServiceStatus();
        services.put(url, currentService);
        return this;
    }

    /**
     * Adds a success status to the current service.
     * @param statusCode any valid HTTP status code.
     */
    public InstanceStatusScriptBuilder successResult(int statusCode) {
        // Requires a preceding atURL call; otherwise currentService is null and this throws
        // NullPointerException, as do failureResult and isMutualTLS.
        currentService.successStatusRange.add(StatusRange.of(statusCode));
        return this;
    }

    /**
     * Adds a failure status to the current service.
     * @param statusCode any valid HTTP status code.
     */
    public InstanceStatusScriptBuilder failureResult(int statusCode) {
        currentService.failureStatusRange.add(StatusRange.of(statusCode));
        return this;
    }

    /**
     * States whether the current service is known to require mutual TLS hence the
     * checks should be skipped.
     * @param isMutualTLS <code>true</code> = skip, <code>false</code> = perform checks.
     */
    public InstanceStatusScriptBuilder isMutualTLS(boolean isMutualTLS) {
        currentService.isMutualTLS = isMutualTLS;
        return this;
    }

    private static String appendPort(String url) {
        // openssl s_client -connect takes host and port only, so a path is left out.
        url = url.replaceFirst("^([^/]*//[^/]*)/.*$", "$1");
        if (url.matches("^[^/]*//[^/]*:[0-9]+$")) {
            return url;
        }
        if (url.startsWith(HTTPS)) {
            return url + ":443";
        }
        return url + ":80";
    }

    public String build() {
        StringBuilder script = new StringBuilder("#!/bin/sh\n\n");
        script.append("EXIT_CODE=0\n");
        for (Map.Entry<String, ExpectedServiceStatus> e: services.entrySet()) {
            final String url = e.getKey();
            final ExpectedServiceStatus ess = e.getValue();
            if (ess.isMutualTLS) {
                continue;
            }
            script.append("\n# service at \"").append(url).append("\"\n");
            if (url.startsWith(HTTPS)) {
                script.append("SSL=`echo | openssl s_client -connect ").append(appendPort(url).substring(8)).append("`\n");
            }
            script.append("HC=`curl --insecure --silent --output /dev/null --write-out \"%{http_code}\" ").append(url).append("`\n");
            // Saves curl's exit status before later commands overwrite $?; a non-zero value means
            // the request itself failed.
            script.append("CON=$?\n");
            if (url.startsWith(HTTPS)) {
                script.append("if [[ $SSL = *\"Acceptable client certificate CA names\"* ]]; then\n");
                // The trailing "el" joins the "if" appended next to form "elif", so the
                // client-certificate skip check heads the same chain as the down, broken and up
                // tests.
                script.append("  echo \"skipped: "+url +"\"\nel");
            }
            script.append("if [ \"$CON\" -ne 0 ]; then\n");
            script.append("  echo \"down: ").append(url).append(" (exit code $CON)\"\n");
            script.append("  EXIT_CODE=$CON\n");
            // When failure codes exist, any code outside them counts as up.
            if (!ess.failureStatusRange.isEmpty()) {
                script.append("elif [ " + ess.failureRangeToExpression("$HC") + " ]; then\n");
                script.append("  echo \"broken: ").append(url).append(" (HTTP code $HC)\"\n");
                // expr does integer division, so HTTP 503 gives 100 + 50 = 150.
                script.append("  EXIT_CODE=`expr 100 + $HC / 10`\n");
                script.append("else\n");
                script.append("  echo \"up: ").append(url).append("\"\n");
                script.append("fi\n");
            }else {
                if (!ess.successStatusRange.isEmpty()) {
                    script.append("elif [ " + ess.successRangeToExpression("$HC") + " ]; then\n");
                    script.append("  echo \"up: ").append(url).append("\"\n");
                    script.append("else\n");
                    script.append("  echo \"broken: ").append(url).append(" (HTTP code $HC)\"\n");
                    script.append("  EXIT_CODE=`expr 100 + $HC / 10`\n");
                    script.append("fi\n");
                } else {
                    // With no codes configured, any completed request counts as up, whatever its
                    // HTTP code.
                    script.append("else\n");
                    script.append("  echo \"up: ").append(url).append("\"\n");
                    script.append("fi\n");
                }
            }
        }
        // EXIT_CODE holds the value set by the last failing service, or 0 if none failed; skipped
        // and mutual-TLS services never change it.
        script.append("\nexit $EXIT_CODE\n");
        return script.toString();
    }
}
