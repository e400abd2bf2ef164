/*
 * Maps a request for key store contents and file formats to a file path under
 * /var/opt/keys/own/<name>, for the pattern whose id it holds. The public getKeyStorePath picks a
 * content branch, and each private helper then picks a format and builds the file name from fixed
 * base names and extensions. When no content or format matches, an ERROR issue is recorded against
 * the owner pattern and INVALID_PATH is returned instead of throwing.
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

public class DefaultKeyStore {

    /**
     * Returned whenever a request cannot be met, always after an ERROR issue has been recorded.
     */
    private static final String INVALID_PATH = "/tmp/invalid.pem";
    private static final String KEY_BASE_FILE_NAME = "key";
    private static final String CERT_FILE_NAME = "cert";
    private static final String CA_CHAIN_FILE_NAME = "ca-chain";
    private static final String KEYSTORE_FILE_NAME = "keystore";
    private static final String KEYSTORE_PASS_GETTER_FILE_NAME = "keypass";

    /**
     * Id of the owner pattern, used only as the source of recorded issues.
     */
    private final String id;
    private final Path path;
    /**
     * Extension appended to the PEM private key file only; the other PEM files always end in .pem.
     */
    private final String pemPostfix;


    /**
     * Resolves the owner's id through the current configuration project, while the other
     * constructor takes the id directly. Both put the files in a directory named after the store,
     * e.g. name proxy gives /var/opt/keys/own/proxy.
     */
    public DefaultKeyStore(Pattern ownerPattern, String name, String pemPostfix) {
        this.id = Current.configurationProject().getPatternId(ownerPattern);
        this.path = Paths.get("/var/opt/keys/own", name);
        this.pemPostfix = pemPostfix;
    }

    public DefaultKeyStore(String ownerPatternId, String name, String pemPostfix) {
        this.id = ownerPatternId;
        this.path = Paths.get("/var/opt/keys/own", name);
        this.pemPostfix = pemPostfix;
    }

    /**
     * Walks the contents in list order and answers for the first one it recognises, so the order
     * of the list decides. CERTIFICATE_WITH_CA_CHAIN matches no branch and is skipped. An empty
     * list, or one holding only unmatched entries, records an ERROR issue and yields INVALID_PATH.
     * Example: [CERTIFICATE_WITH_CA_CHAIN, CERTIFICATE_ONLY] with [JKS] returns
     * <path>/keystore.jks.
     */
    public String getKeyStorePath(List<KeyStoreFileContent> requestedContents, List<PKIFileFormat> requestedFormats) {
        for (KeyStoreFileContent requestedContent : requestedContents) {
            if (KeyStoreFileContent.PRIVATE_KEY_ONLY.equals(requestedContent)) {
                return getKeyPath(requestedFormats);
            }
            // Key-with-certificate and complete requests share the combined keystore file.
            if (KeyStoreFileContent.PRIVATE_KEY_AND_CERTIFICATE.equals(requestedContent) || KeyStoreFileContent.COMPLETE.equals(requestedContent)) {
                return getKeyStorePath(requestedFormats);
            }
            if (KeyStoreFileContent.CERTIFICATE_ONLY.equals(requestedContent)) {
                return getCertificatePath(requestedFormats);
            }
            if (KeyStoreFileContent.CA_CHAIN.equals(requestedContent)) {
                return getCAChainPath(requestedFormats);
            }
        }
        unsupportedContent(requestedContents);
        return INVALID_PATH;
    }

    /**
     * The format is chosen with contains, so the priority is fixed at PEM, then PKCS12, then JKS,
     * whatever order the list has. Example with pemPostfix .pem: [JKS, PEM] gives <path>/key.pem,
     * and [JKS] gives <path>/keystore.jks, the same file as the combined store.
     */
    private String getKeyPath(List<PKIFileFormat> requestedFormats) {
        if (requestedFormats.contains(PKIFileFormat.PEM)) {
            // Concatenating a Path with a String uses Path.toString, so the postfix ends up on the
            // file name.
            return path.resolve(KEY_BASE_FILE_NAME) + this.pemPostfix;
        } else if (requestedFormats.contains(PKIFileFormat.PKCS12)) {
            return path.resolve(KEYSTORE_FILE_NAME) + ".p12";
        } else if (requestedFormats.contains(PKIFileFormat.JKS)) {
            return path.resolve(KEYSTORE_FILE_NAME) + ".jks";
        } else {
            unsupportedFormat(requestedFormats);
            return INVALID_PATH;
        }
    }

    /**
     * The CA chain exists only as PEM, so any list without PEM records an issue.
     */
    private String getCAChainPath(List<PKIFileFormat> requestedFormats) {
        if (requestedFormats.contains(PKIFileFormat.PEM)) {
            return path.resolve(CA_CHAIN_FILE_NAME).toString() + ".pem";
        } else {
            unsupportedFormat(requestedFormats);
            return INVALID_PATH;
        }
    }

    /**
     * Only PEM has a separate certificate file; PKCS12 and JKS point at the combined keystore
     * file.
     */
    private String getCertificatePath(List<PKIFileFormat> requestedFormats) {
        if (requestedFormats.contains(PKIFileFormat.PEM)) {
            return path.resolve(CERT_FILE_NAME).toString() + ".pem";
        } else if (requestedFormats.contains(PKIFileFormat.PKCS12)) {
            return path.resolve(KEYSTORE_FILE_NAME).toString() + ".p12";
        } else if (requestedFormats.contains(PKIFileFormat.JKS)) {
            return path.resolve(KEYSTORE_FILE_NAME).toString() + ".jks";
        } else {
            unsupportedFormat(requestedFormats);
            return INVALID_PATH;
        }
    }

    /**
     * Uses the same PEM, PKCS12, JKS priority, and all three use the keystore base name, e.g. PEM
     * gives <path>/keystore.pem.
     */
    private String getKeyStorePath(List<PKIFileFormat> requestedFormats) {
        if (requestedFormats.contains(PKIFileFormat.PEM)) {
            return path.resolve(KEYSTORE_FILE_NAME).toString() + ".pem";
        } else if (requestedFormats.contains(PKIFileFormat.PKCS12)) {
            return path.resolve(KEYSTORE_FILE_NAME).toString() + ".p12";
        } else if (requestedFormats.contains(PKIFileFormat.JKS)) {
            return path.resolve(KEYSTORE_FILE_NAME).toString() + ".jks";
        } else {
            unsupportedFormat(requestedFormats);
            return INVALID_PATH;
        }
    }

    /**
     * Returns the file keypass inside the store directory, whatever formats are requested.
     */
    public String getPasswordGetterPath() {
        return path.resolve(KEYSTORE_PASS_GETTER_FILE_NAME).toString();
    }

    /**
     * Records an ERROR with PATTERN_VALIDATION_FAILURE against the owner id, listing the requested
     * contents through the list's toString.
     */
    private void unsupportedContent(List<KeyStoreFileContent> requestedContents) {
        Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PATTERN_VALIDATION_FAILURE)
                .detail("pattern does not provide any of the following requested PKI file contents: " + requestedContents)
                .source(SourceType.PATTERN, this.id);
    }

    private void unsupportedFormat(List<PKIFileFormat> requestedFormats) {
        Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PATTERN_VALIDATION_FAILURE)
                .detail("pattern does not provide any of the following requested PKI file formats: " + requestedFormats)
                .source(SourceType.PATTERN, this.id);
    }
}
