/*
 * Maps requested file formats to a trust store file under /var/opt/keys/trust/<name> for one owner
 * pattern. Unlike the key store, the first recognised format in list order wins, and PKCS11 is
 * passed over. With no recognised format, it records an ERROR issue against the owner id and
 * returns INVALID_PATH.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.pattern.Pattern;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class DefaultTrustStore {

    private static final String INVALID_PATH = "/tmp/invalid.pem";
    private static final String TRUSTSTORE_FILE_NAME = "truststore";

    private final String id;
    private final Path path;


    /**
     * Takes the id from the configuration project here, or directly in the other constructor.
     * Example: name backend gives the directory /var/opt/keys/trust/backend.
     */
    public DefaultTrustStore(Pattern ownerPattern, String name) {
        this.id = Current.configurationProject().getPatternId(ownerPattern);
        this.path = Paths.get("/var/opt/keys/trust", name);
    }

    public DefaultTrustStore(String ownerPatternId, String name) {
        this.id = ownerPatternId;
        this.path = Paths.get("/var/opt/keys/trust", name);
    }

    /**
     * Example: [PKCS11, JKS, PEM] returns <path>/truststore.jks, because PKCS11 is passed over and
     * JKS comes before PEM. An empty list records an issue.
     */
    public String getTrustStorePath(List<PKIFileFormat> requestedFormats) {
        for (PKIFileFormat requestedFormat : requestedFormats) {
            if (PKIFileFormat.PEM.equals(requestedFormat)) {
                return path.resolve(TRUSTSTORE_FILE_NAME) + ".pem";
            } else if (PKIFileFormat.JKS.equals(requestedFormat)) {
                return path.resolve(TRUSTSTORE_FILE_NAME) + ".jks";
            } else if (PKIFileFormat.PKCS12.equals(requestedFormat)) {
                return path.resolve(TRUSTSTORE_FILE_NAME) + ".p12";
            }
        }
        unsupportedFormat(requestedFormats);
        return INVALID_PATH;
    }

    private void unsupportedFormat(List<PKIFileFormat> requestedFormats) {
        Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PATTERN_VALIDATION_FAILURE)
                .detail("pattern does not provide any of the following requested PKI file formats: " + requestedFormats)
                .source(SourceType.PATTERN, this.id);
    }

    public String getPasswordGetterPath() {
        return path.resolve("keypass").toString();
    }
}
