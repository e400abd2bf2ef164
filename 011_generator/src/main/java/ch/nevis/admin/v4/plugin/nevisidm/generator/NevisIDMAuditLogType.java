package ch.nevis.admin.v4.plugin.nevisidm.generator;

/**
 * Type of the audit log
 */
public enum NevisIDMAuditLogType
{
	/**
	 * Renaming a constant changes its name(), so Enum.valueOf lookups of the old text will no
	 * longer match.
	 */
	PLAIN,
	JSON
}//enum
