package ch.nevis.admin.v4.plugin.base.generation.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for version handling.
 */
public class Version implements Comparable<Version> {

  List<Integer> digits;

  /**
   * Creates version by split and parse version string on point (.)
   *
   * @param version version string like 1.1.1
   */
  public Version(String version) {
    // Each part keeps only its leading digits. Example: "1.2.3-rc1" gives [1, 2, 3]. A part that
    // starts with a non-digit throws NumberFormatException.
    String[] parts = version.split("\\.");
    digits = new ArrayList<>(parts.length);
    for (String part : parts) {
      digits.add(Integer.parseInt(part.replaceAll("[^0-9].*", "")));
    }
  }

  @Override
  public int compareTo(Version that) {
    // Components are compared up to the shorter version's length. If those are equal, the version
    // with more components is the greater one.
    for (int i = 0; i < Math.min(this.digits.size(), that.digits.size()); i++) {
      Integer thisVersion = this.digits.get(i);
      Integer otherVersion = that.digits.get(i);
      if (thisVersion < otherVersion) {
        return -1;
      }
      if (thisVersion > otherVersion) {
        return 1;
      }
    }
    return Integer.compare(this.digits.size(), that.digits.size());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Version version = (Version) o;

    return digits.equals(version.digits);
  }

  @Override
  public int hashCode() {
    return digits.hashCode();
  }
}
