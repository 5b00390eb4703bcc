package game;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.codec.binary.Base64;

public final class Password {
	public static final String CONFIRMED = "***confirmed***";

	public static final String RESET = "***reset***";

	public static final String SEPERATOR = "|||";
	public static final String SEPERATOR_REG_EX = "\\|\\|\\|";

	// The higher the number of iterations the more
	// expensive computing the hash is for us and
	// also for an attacker.
	private static final int iterations = 128;
	private static final int desiredKeyLen = 256;

	/**
	 * Input that already holds SEPERATOR is taken to be a stored hash and is returned unchanged.
	 * For example, user "bob" gives "Ym9i|||" followed by the Base64 form of a 32-byte key.
	 */
	public static final String getSaltedHash(String user, String password) throws Exception {
		if (password.indexOf(SEPERATOR) < 0) {
			// derive the salt from the user name
			byte[] salt = Base64.encodeBase64(user.getBytes("UTF-8"));

			// Store the salt with the password
			return new String(salt, "UTF-8") + SEPERATOR + new String(Base64.encodeBase64(hash(password, salt)), "UTF-8");
		} else {
			return password;
		}

	}

	private static final byte[] hash(String password, byte[] salt) throws Exception {
		// A null or empty password is rejected here, after the salt has been built.
		if (password == null || password.length() == 0)
			throw new IllegalArgumentException("Empty passwords are not supported.");
		SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		SecretKey key = f.generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, desiredKeyLen));
		return key.getEncoded();
	}

	public static String nextSessionId() {
		SecureRandom random = new SecureRandom();
		// 130 random bits written in base 32 give at most 26 characters, and fewer when the
		// leading bits are zero.
		return new BigInteger(130, random).toString(32);
	}
}
