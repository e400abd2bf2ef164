package ch.nevis.admin.v4.plugin.base.generation.property;

/** This class represents how a PathPattern is used. */
public enum PathPatternUsage {

	/** to address the default servlet, never assigned by PathPattern */
	DEFAULT_SERVLET,
	/** to address a path, this path pattern ends with "/*" and may contain more slashes anywhere */
	PATH_MAPPING,
	/** to address an exact path, this path pattern must not end with "/*" */
	EXACT_MAPPING,
	/** to address a path extension, this path pattern starts with "*." */
	EXTENSION_MAPPING
	;
}
