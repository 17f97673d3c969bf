package de.fensario.qcontrol.helper.crypto;

import de.fensario.qcontrol.helper.crypto.base64.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in GCM mode, keyed by a text: the key is the SHA-256 hash of that text. encrypt gives the
 * Base64 of a random IV followed by the cipher text; decrypt gives the plain text back and fails
 * for another key or changed data.
 */
public class AESCrypto {

	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private final SecretKeySpec key;

	public AESCrypto(String key) {
		try {
			this.key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(
					key.getBytes(StandardCharsets.UTF_8)), "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String encrypt(String text) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[IV_LENGTH + cipherText.length];
			System.arraycopy(iv, 0, out, 0, IV_LENGTH);
			System.arraycopy(cipherText, 0, out, IV_LENGTH, cipherText.length);
			return new String(new Base64().encode(out), StandardCharsets.US_ASCII);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String decrypt(String encrypted) {
		byte[] in = Base64.decodeBase64(encrypted);
		if (in.length <= IV_LENGTH) {
			throw new IllegalArgumentException("Not an AES text");
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			System.arraycopy(in, 0, iv, 0, IV_LENGTH);
			return new String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(in, IV_LENGTH, in.length - IV_LENGTH),
					StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("AES decryption failed", e);
		}
	}

	private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, key, new GCMParameterSpec(TAG_BITS, iv));
		return cipher;
	}
}
