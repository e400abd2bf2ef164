package ch.nevis.admin.v4.plugin.base.generation.util;

public final class MappingHelper {

	private MappingHelper() {
		// don't instantiate
	}

	public static String toPath(final String mapping) {
		String result = mapping;
		if (result.endsWith("*")) {
			result = result.substring(0, mapping.length() - 1);
		}
		return result;
	}
}
