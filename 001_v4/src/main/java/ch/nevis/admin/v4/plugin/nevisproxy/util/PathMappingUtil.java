package ch.nevis.admin.v4.plugin.nevisproxy.util;

public final class PathMappingUtil {

    private PathMappingUtil() {
    }

    public static String mappingExpressionToPathPrefix(String mapping) {
        return mapping.endsWith("*") ? mapping.substring(0, mapping.length() - 1) : mapping;
    }

    public static boolean intersects(String mapping1, String mapping2) {
        // A wildcard covers mappings of equal or greater length; otherwise fall through to
        // exact comparison.
        if (mapping1.length() <= mapping2.length() && mapping1.endsWith("*")) {
            return includesOther(mapping1, mapping2);
        } else if (mapping2.length() <= mapping1.length() && mapping2.endsWith("*")) {
            return includesOther(mapping2, mapping1);
        } else {
            // two explicit paths can only intersect if they are identical
            return mapping1.equals(mapping2);
        }
    }

    // Assumes that pathMapping is a path mapping and not an explicit path.
    private static boolean includesOther(String pathMapping, String otherMapping) {
        // A trailing "*" without a preceding slash throws here.
        if (!pathMapping.endsWith("/*")) {
            throw new IllegalArgumentException("parameter is not a path mapping: " + pathMapping);
        }
        String prefix = pathMapping.substring(0, pathMapping.length() - 1);
        return otherMapping.startsWith(prefix);
    }

}
