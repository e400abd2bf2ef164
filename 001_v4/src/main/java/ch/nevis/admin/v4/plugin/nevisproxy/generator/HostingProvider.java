/*
 * Hosts uploaded attachments as generated resources and registers a mime-type mapping for each
 * file extension it hosts. The constructor loads an extension-to-mime-type table from the
 * "mime.types" classpath resource. host() sends each attachment through processAttachment. That
 * step expands zip archives through ZipHelper, filtered by validZipEntry, and writes every file
 * via addFile. Problems become warning or error issues, tagged with every source given to
 * addSource beforehand.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.Issue;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.property.Attachment;
import ch.nevis.admin.v4.plugin.base.generation.util.ZipHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

public class HostingProvider {
    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(HostingProvider.class);

    /**
     * Each match is one token of word characters, '.', '/', '+' or '-', so whitespace or any other
     * character separates the mime type from its extensions.
     */
    private final static Pattern LINE_PATTERN = Pattern.compile("([\\w./+-]+)");

    /**
     * Issue sources attached to every reported warning or error; the EnumMap keeps one name per
     * SourceType, and a later addSource call for the same type replaces it.
     */
    private final Map<SourceType, String> sources = new EnumMap<>(SourceType.class);
    /**
     * Keyed by lower-case-as-written extension; a later line listing the same extension overwrites
     * the earlier mime type.
     */
    private final Map<String, String> mimeTypes = new HashMap<>();
    /**
     * Stays null with the no-arg constructor, in which case hosted files get no file-change
     * instruction.
     */
    private CommandInstruction restart;

    public HostingProvider() {
        // A missing resource throws NullPointerException here, while a read failure is only logged
        // and leaves the table partly filled.
        InputStream is = Objects.requireNonNull(HostingProvider.class.getResourceAsStream("mime.types"));
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                processLine(line);
            }
        } catch (IOException e) {
            LOG.error("error reading resource 'mime.types'", e);
        }
    }

    public HostingProvider(CommandInstruction restart) {
        this();
        this.restart = restart;
    }

    /**
     * Parses one mime.types line, e.g. "text/html html htm" maps both "html" and "htm" to
     * "text/html". Comment, blank or type-only lines add nothing.
     */
    private void processLine(String line) {
        if (line.startsWith("#")) {
            return;
        }

        Matcher matcher = LINE_PATTERN.matcher(line);
        if (matcher.find()) {
            String mimeType = matcher.group(); // first entry which is the mime-type
            while (matcher.find()) { // all following entries which are the file extensions
                String extension = matcher.group();
                mimeTypes.put(extension, mimeType);
            }
        }
    }

    String getMimeType(String extension) {
        return mimeTypes.get(extension);
    }

    /**
     * Returns every target path written, and suggests a mime mapping once per distinct extension
     * only after all attachments are processed.
     */
    public Set<String> host(HostGenerationContext context, List<Attachment> attachments, String basePath) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(attachments);
        Objects.requireNonNull(basePath);

        LOG.debug("hosting '{}' resources on base path '{}'", attachments.size(), basePath);

        // An empty list returns before any issue or mapping is produced.
        if (attachments.isEmpty()) {
            return Collections.emptySet();
        }

        Set<String> targetPaths = new HashSet<>();
        Set<String> extensionsUsed = new HashSet<>();

        for (Attachment attachment : attachments) {
            processAttachment(context, basePath, targetPaths, extensionsUsed, attachment);
        }

        for (String extension : extensionsUsed) {
            LOG.debug("found extension '{}'", extension);

            if (mimeTypes.containsKey(extension)) {
                String mimeType = mimeTypes.get(extension);
                context.addMimeTypeMapping(extension).suggest(mimeType);
            } else {
                warning("no mime-type for file extension '{}' found", extension);
            }
        }

        return targetPaths;
    }

    private void processAttachment(
            HostGenerationContext context,
            String path,
            Set<String> targetPaths,
            Set<String> extensionsUsed,
            Attachment attachment) {
        // 'path' is the base path

        String fileName = attachment.getFileName();
        LOG.debug("attachment '{}' found", fileName);

        String extension = getExtension(fileName);

        // "openid-configuration" is the one extensionless name still hosted; its null extension
        // keeps it out of extensionsUsed.
        if (extension == null && !"openid-configuration".equals(fileName)) {
            warning("cannot host resource '{}' - missing file extension", fileName);
        } else {
            InputStream content = attachment.getContent();

            if ("zip".equals(extension)) {
                unzip(content, (entry, is) -> {
                    LOG.debug("zip contains: {}", entry); // may contain folder paths

                    // The base path is concatenated without inserting a separator, e.g. "/static/"
                    // + "css/a.css" gives "/static/css/a.css".
                    String entryPath = path + entry;
                    targetPaths.add(entryPath);
                    addFile(context, entryPath, is);

                    String fileExt = getExtension(entry);
                    if (fileExt != null) {
                        extensionsUsed.add(fileExt);
                    }
                });

            } else {
                String targetPath = path + fileName;
                targetPaths.add(targetPath);
                addFile(context, targetPath, content);

                if (extension != null) {
                    extensionsUsed.add(extension);
                }
            }
        }
    }

    /**
     * Takes the text after the last '/' (the slash itself kept) and returns what follows its last
     * '.', lower-cased: "dir.d/file" gives null, "a/B.PNG" gives "png", "file." gives "".
     */
    private static String getExtension(String path) {
        String fileName;

        if (path.contains("/")) {
            fileName = path.substring(path.lastIndexOf('/'));
        } else {
            fileName = path;
        }

        if (fileName.contains(".")) {
            return fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        }

        return null;
    }

    /**
     * Each call registers the target path as a hosted resource filled from the given stream.
     */
    private void addFile(HostGenerationContext context, String targetPath, InputStream content) {
        Artifact artifact = context.addHostedResource(targetPath)
                .resetContent()
                .readFrom(content);

        // Ties every hosted file to the restart instruction so a change to it triggers that
        // instruction.
        if (restart != null) {
            artifact.onFileChange(restart);
        }
    }

    /**
     * Delegates to ZipHelper, passing validZipEntry as the entry check and the handler that
     * receives each entry's name and stream.
     */
    public Map<String, InputStream> unzip(InputStream bis, BiConsumer<String, InputStream> handler) {
        ZipHelper zipHelper = ZipHelper.getInstance();

        return zipHelper.unzip(bis, handler, this::validZipEntry);
    }

    /**
     * Rejects only entries that escape the base path and entries under "WEB-INF/". Every other
     * entry is accepted, with at most one warning because each check returns early. ".well-known"
     * is exempt from the hidden-file and no-extension warnings.
     */
    private boolean validZipEntry(ZipEntry zipEntry) {
        String path = zipEntry.getName();

        // startsWith("..") also rejects names such as "..foo", which escapesBasePath alone would
        // accept.
        if (path.startsWith("..") || escapesBasePath(path)) {
            error("Invalid path " + path + " found in zip file");
            return false;
        }

        if (path.startsWith("WEB-INF/")) {
            error("Zip files must not contain 'WEB-INF' folder.");
            return false;
        }

        if (path.startsWith("__MACOSX/")) {
            warning("It is not recommended for zip files to contain '__MACOSX' folder.");
            return true;
        }

        if (path.startsWith(".") && !path.startsWith(".well-known")) {
            warning("It is not recommended for zip files to contain hidden files or folders (starting with a dot).");
            return true;
        }

        String extension = getExtension(path);
        // An empty extension, as for "name.", counts as missing just like null.
        boolean noExtension = ((extension == null) || extension.isEmpty());

        if (!zipEntry.isDirectory() && noExtension && !path.startsWith(".well-known")) {
            warning("It is not recommended for zip files to contain files without extensions.");
            return true;
        }

        return true;
    }

    /**
     * Backslashes are treated as separators first, so "a\\..\\b" is caught like "a/../b". A
     * leading '/' or any ".." segment escapes, while "a..b/c" does not.
     */
    private static boolean escapesBasePath(String path) {
        String normalized = path.replace('\\', '/');
        if (normalized.startsWith("/")) {
            return true;
        }
        for (String segment : normalized.split("/")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a WARNING issue and tags it with all sources registered so far; error() does the same
     * at ERROR severity.
     */
    private void warning(String detail, Object... args) {
        Issue issue = Current.issueRegistry()
                .addNewIssue(IssueSeverity.WARNING, IssueCode.PROPERTY_VALIDATION_FAILURE)
                .detail(detail, args);

        for (Map.Entry<SourceType, String> kv : sources.entrySet()) {
            issue.source(kv.getKey(), kv.getValue());
        }
    }

    private void error(String detail, Object... args) {
        Issue issue = Current.issueRegistry()
                .addNewIssue(IssueSeverity.ERROR, IssueCode.PROPERTY_VALIDATION_FAILURE)
                .detail(detail, args);

        for (Map.Entry<SourceType, String> kv : sources.entrySet()) {
            issue.source(kv.getKey(), kv.getValue());
        }
    }

    /**
     * Must be called before the host or unzip calls whose issues should carry this source.
     */
    public void addSource(SourceType sourceType, String name) {
        sources.put(sourceType, name);
    }
}
