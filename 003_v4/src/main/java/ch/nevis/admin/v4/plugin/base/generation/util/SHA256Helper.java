/*
 * Hashes a string with SHA-256 and returns the digest as standard Base64 text with '/' and '_'
 * characters removed.
 */
package ch.nevis.admin.v4.plugin.base.generation.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class SHA256Helper {

	private SHA256Helper() {
		//don't instantiate
	}

	public static String hash(String input) {
		MessageDigest sha;
		try {
			// A JVM without SHA-256 is reported as an unchecked PluginRuntimeException.
			sha = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			throw new PluginRuntimeException("SHA-256 not found", e);
		}

		sha.update(input.getBytes());
		String base64 = new String(Base64.getEncoder().encode(sha.digest()));

		return base64.replace("/", "").replace("_", "");
	}

}
