/*
 * Classifies a servlet-style path pattern string into a PathPatternUsage when it is constructed.
 * Inputs that do not start with / throw PropertyValidationException, except extension patterns.
 * The raw input is kept unchanged and alone defines equality, hashing and toString. Callers can
 * join path mappings with append, or derive a path prefix or an http/https URL regex; both of
 * these go through asPathPrefix.
 */
package ch.nevis.admin.v4.plugin.base.generation.property;

import ch.nevis.admin.v4.plugin.base.generation.util.MappingHelper;

import java.text.MessageFormat;

/**
 * Represents a path pattern together with the way it is used
 * (exact, path or extension mapping).
 */
public class PathPattern {

	private final String input;

	private final PathPatternUsage usage;

	public PathPattern(String input) {
		if (input.equals("/")) {
			usage = PathPatternUsage.EXACT_MAPPING;
		} else if (input.equals("/*")) {
			usage = PathPatternUsage.PATH_MAPPING;
		} else if (input.startsWith("/") && input.endsWith("/*")) {
			assertValidPath(input.substring(0, input.length() - 1));
			usage = PathPatternUsage.PATH_MAPPING;
		} else if (input.startsWith("*.")) {
			// to validate, fake an existing path
			assertValidPath("/any" + input.substring(1));
			usage = PathPatternUsage.EXTENSION_MAPPING;
		} else {
			assertValidPath(input);
			usage = PathPatternUsage.EXACT_MAPPING;
		}
		this.input = input;
	}

	private void assertValidPath(String path) {
		if (!path.startsWith("/")) {
			String msg = MessageFormat.format("value {0} is not a valid path - must start with /", path);
			throw new PropertyValidationException(msg);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PathPattern mapping = (PathPattern) o;

		return input.equals(mapping.input);
	}

	@Override
	public int hashCode() {
		return input.hashCode();
	}

	@Override
	public String toString() {
		return input;
	}

	public PathPattern append(PathPattern child) {
		if (!PathPatternUsage.PATH_MAPPING.equals(usage)) {
			String error = MessageFormat.format("cannot append {0} to path pattern {1} - invalid usage {2}", child, input, usage);
			throw new IllegalArgumentException(error);
		}
		String parentPart = input.substring(0, input.length() -  2);
		String childPart = child.asMapping();
		String newPart = parentPart + childPart;
		return new PathPattern(newPart);
	}

	public String asMapping() {
		return input;
	}

	public String asPathPrefix() {
		return asPathPrefix(false);
	}

	public String asPathPrefix(boolean removeTrailingSlash) {
		if (PathPatternUsage.EXTENSION_MAPPING.equals(usage)) {
			throw new UnsupportedOperationException("path pattern '" + input + "' for extension mapping cannot be converted to a path");
		}
		String result = MappingHelper.toPath(input);
		if (removeTrailingSlash && result.endsWith("/")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	public String asURLRegex() {
		StringBuilder sb = new StringBuilder();
		sb.append("^http[s]?\\u003A//[^/]+");
		String prefix = asPathPrefix();
		sb.append(prefix);
		// A prefix ending in / on a non-exact pattern matches anything below it. Otherwise the URL
		// must end right after the prefix or continue only with a query string.
		if (prefix.endsWith("/") && !PathPatternUsage.EXACT_MAPPING.equals(usage)) {
			sb.append(".*$");
		} else {
			sb.append("($|\\?.*)$");
		}
		return sb.toString();
	}
}
