package ch.nevis.admin.v4.plugin.base.generation.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a class representing Docker tags, so that a sort can be easily applied
 */
public class DockerTag implements Comparable<DockerTag> {

    /**
     * Parts compare as numbers, not text, so a minimum of "2.9" allows "2.12".
     */
    public static boolean isAllowed(String minimumVersion, String currentVersion) {
        DockerTag min = new DockerTag(minimumVersion);
        DockerTag current = new DockerTag(currentVersion);
        return min.compareTo(current) <= 0;
    }

    /**
     * Leading digits of each dot-separated part of the Docker tag, like {@code 2, 12}
     * from the tag {@code 2.12-build24}; parts not starting with a digit are skipped.
     */
    List<Long> digits;

    public DockerTag(String version) {
        // If you add other string splitting rule, consider to optimise this method to not split
        // the string into array, but to repeatedly cut pieces from the string and parse them
        String[] parts = version.split("\\.");
        digits = new ArrayList<>(parts.length);
        for (String part : parts) {
            // Keeps only the leading digits, e.g. "12-build24" gives "12". "latest" yields no
            // parts at all, and a digit run beyond the long range makes parseLong throw
            // NumberFormatException.
            String numberPart = part.replaceAll("[^0-9].*", "");
            if (!numberPart.isEmpty()) {
                digits.add(Long.parseLong(numberPart));
            }
        }
    }

    @Override
    public int compareTo(DockerTag other) {
        int size = digits.size();
        int otherSize = other.digits.size();
        // Parts are compared pairwise as numbers, so 9 < 12 where text order would say otherwise.
        for (int i = 0; i < size && i < otherSize; i++) {
            Long thisVersion = digits.get(i);
            Long otherVersion = other.digits.get(i);
            if (thisVersion < otherVersion) {
                return -1;
            }
            if (thisVersion > otherVersion) {
                return 1;
            }
        }
        return Long.compare(otherSize, size);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DockerTag version = (DockerTag) o;
        // Equality uses the parsed digits only, so "2.12" equals "2.12-build24".
        return digits.equals(version.digits);
    }

    @Override
    public int hashCode() {
        return digits.hashCode();
    }
}
