/*
 * Lists claims; toString yields each constant's lowercase name with dots for underscores.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator;

/**
 * Well known nevisAuth claims
 */
@Deprecated
public enum Claim {

	USER,
	LEVEL_WEAK,
	LEVEL_STRONG,
	USER_MOBILE
	;

	private final String internal;

	Claim() {
		// USER_MOBILE becomes user.mobile.
		internal = name().toLowerCase().replace("_", ".");
	}

	@Override
    public String toString(){
		return internal;
	}
}
