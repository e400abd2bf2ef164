package ch.nevis.admin.v4.plugin.nevisidm.generator;

/**
 * Constants for the nevisIDM authentication states
 */
public final class NevisIDMAuthStateConstants
{
	/**
	 * Shared keystore name, so every place that uses this keystore refers to the same value.
	 */
	public static final String SIGNER_KEYSTORE_NAME = "nevisidm-signer";

	private NevisIDMAuthStateConstants()
	{ }//constructor
}//class
