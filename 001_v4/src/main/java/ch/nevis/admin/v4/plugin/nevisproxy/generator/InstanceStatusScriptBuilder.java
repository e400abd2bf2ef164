package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a shell script that reports each URL as up, down or skipped. The script exits with the
 * last non-zero curl exit code, or 0.
 */
public class InstanceStatusScriptBuilder {
    private static final String HTTPS = "https://";

    private List<String> urls =  new ArrayList<>();

    public InstanceStatusScriptBuilder atURL(String url) {
        urls.add(url);
        return this;
    }

    static String appendPort(String url) {
        String[] parts = url.split(":");
        // any URL with a custom port has at least 3 parts (e.g.: https:, example.domain.com, 12345)
        String lastPart = parts[parts.length - 1];
        if (lastPart.chars().allMatch(Character::isDigit)) {
            return url;
        }

        // add default port for HTTP(S)
        if (url.startsWith(HTTPS)) {
            return url + ":443";
        } else {
            return url + ":80";
        }
    }

    public String build() {
        StringBuilder script = new StringBuilder("#!/bin/sh\n\n");
        script.append("EXIT_CODE=0\n");

        for (String url : urls) {
            script.append("\n# service at \"").append(url).append("\"\n");

            if (url.startsWith(HTTPS)) {
                script.append("SSL=`echo | openssl s_client -connect ").append(appendPort(url).substring(8)).append("`\n");
            }

            script.append("HC=`curl --insecure --silent --output /dev/null --write-out \"%{http_code}\" ").append(url).append("`\n");
            script.append("CON=$?\n");

            if (url.startsWith(HTTPS)) {
                script.append("if [[ $SSL = *\"Acceptable client certificate CA names\"* ]]; then\n");
                // The trailing "el" joins the following "if" into "elif". A server that asks for
                // client certificates is therefore reported as skipped, not as down.
                script.append("  echo \"skipped: ").append(url).append("\"\nel");
            }

            script.append("if [ \"$CON\" -ne 0 ]; then\n");
            script.append("  echo \"down: ").append(url).append(" (exit code $CON)\"\n");
            // Each failure overwrites EXIT_CODE, so the last failing URL decides the exit code.
            script.append("  EXIT_CODE=$CON\n");
            script.append("else\n");
            script.append("  echo \"up: ").append(url).append("\"\n");
            script.append("fi\n");
        }

        script.append("\nexit $EXIT_CODE\n");

        return script.toString();
    }
}
