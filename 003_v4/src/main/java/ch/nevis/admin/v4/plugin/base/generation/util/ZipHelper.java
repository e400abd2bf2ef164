package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationContext;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Helper to unzip artifacts that are provided as a compressed file.
 */
public final class ZipHelper {

  private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(ZipHelper.class);
  private static final ZipHelper INSTANCE = new ZipHelper();
  private static final String DEFAULT_ERROR_MESSAGE = "unable to extract zip: ";
  /**
   * Shared by all callers of the singleton: a prefix set through setIssueDetails applies to every
   * later unzip failure.
   */
  private String issueDetailsPrefix = DEFAULT_ERROR_MESSAGE;

  private ZipHelper() {
    // enforce singleton
  }

  public static ZipHelper getInstance() {
    return INSTANCE;
  }

    /**
     * Unzip the given input stream, invoke the given handler for each accepted file, or collect the files into a map if no handler is given
     * @param bis the input stream with the zip file
     * @param handler callback that is invoked for each zip entry, with file name and input stream, can be <code>null</code>
     * @param validate to filter out unexpected files, can be <code>null</code>
     * @return map of zip entries not passed to a handler, by name, or empty map on error (see {@link ch.nevis.admin.v4.core.api.issue.IssueRegistry})
     */
  public Map<String, InputStream> unzip(
      final InputStream bis,
      final BiConsumer<? super String, ? super InputStream> handler, Predicate<? super ZipEntry> validate) {
    final GenerationContext context = Current.generationContext();
    // Periodic background generation never unzips and gets an empty map without an issue; a null
    // context proceeds normally.
    if (context != null && context.getType() == GenerationType.PERIODIC) {
      LOG.debug("skipping unzip during background generation");
      return Collections.emptyMap();
    }

    try {
      return executeUnzip(bis, handler, validate);
    } catch (IOException | IllegalArgumentException e) {
      LOG.info(DEFAULT_ERROR_MESSAGE + e.getMessage(), e);
      issue(IssueSeverity.ERROR, issueDetailsPrefix + e.getMessage());
      return Collections.emptyMap();
    }
  }

  private static void issue(final IssueSeverity severity, final String detail) {
    Current.issueRegistry()
      .addNewIssue(severity, IssueCode.GENERATION_UNEXPECTED_ERROR)
      .detail(detail).build();
  }

  private static boolean isUnsafePath(final String path) {
    if (path.startsWith("/") || path.startsWith("\\") || path.matches("^[A-Za-z]:.*")) {
      return true;
    }
    for (final String segment : path.split("[/\\\\]")) {
      if ("..".equals(segment)) {
        return true;
      }
    }
    return false;
  }

  private static  Map<String, InputStream> executeUnzip(final InputStream bis, final BiConsumer<? super String, ? super InputStream> handler, final Predicate<? super ZipEntry> validate) throws IOException {
    final Map<String, InputStream> map = new HashMap<>();
    try (ZipInputStream zis = new ZipInputStream(bis)) {
      ZipEntry entry;

      while ((entry = zis.getNextEntry()) != null) {

        final String path = entry.getName();

        // skip directories
        if (path.endsWith("/")) {
          LOG.debug("ignoring directory: " + path);
          continue;
        }

        // allow no relative paths
        if (path.startsWith("..") || isUnsafePath(path)) {
          // The entry is skipped with an error issue and the remaining entries are still read.
          issue(IssueSeverity.ERROR, "zip is invalid - unsafe path: " + path);
          continue;
        }

        // filter for safe paths (expected paths)
        if ((validate != null) && !validate.test(entry)) {
          // Rejected entries only raise a warning and are skipped; extraction continues.
          issue(IssueSeverity.WARNING, "zip is invalid - unexpected path: " + path);
          continue;
        }

        saveFileInZip(zis, handler, path, map);
      }
      zis.closeEntry();
    }
    catch (IOException e) {
      LOG.error("can't unzip the file", e);
      throw e;
    }
    return map;
  }

  /**
   * Save file inside Zip.
   *
   * @param zis      Zip input stream positioned at the entry.
   * @param handler  Callback for the entry, can be <code>null</code>.
   * @param fileName Name of file to save.
   * @param files    Map the file is put into by name if no handler is given.
   * @throws IOException if a problem occurs during file saving.
   */
  private static void saveFileInZip(
      final ZipInputStream zis,
      final BiConsumer<? super String, ? super InputStream> handler,
      final String fileName,
      final Map<? super String, ? super InputStream> files)
      throws IOException {
    // Each entry is fully buffered in memory, so the stream handed out stays readable after the
    // zip stream moves on or closes.
    byte[] buffer = new byte[1024];//NOSONAR
    try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
      int len;
      // read returns -1 at the end of the current entry, which ends the loop.
      while ((len = zis.read(buffer)) > 0) {
        bos.write(buffer, 0, len);
      }
      // With a handler nothing is put into the map, so unzip returns an empty map.
      if (handler != null) {
        handler.accept(fileName, new ByteArrayInputStream(bos.toByteArray()));
      }
      else {
        // A duplicate entry name replaces the earlier one in the map.
        files.put(fileName, new ByteArrayInputStream(bos.toByteArray()));
      }
    } catch (IOException e) {
      LOG.error("Can't unzip the file", e);
      throw e;
    }
  }

  /**
   * Set the prefix of the details for the issue to be added to the issueRegistry when the unzip method fails.
   * This has the purpose to implement custom errors messages.
   *
   * @param prefix The desired prefix
   */
  public void setIssueDetails(final String prefix) {
    // A null prefix is rejected with NullPointerException and the previous prefix is kept.
    Objects.requireNonNull(prefix);
    this.issueDetailsPrefix = prefix;
  }
}
