/*
 * An abstract base for a crypto algorithm, holding a key length and three key slots. Generators or
 * the setters fill these slots, and encrypt and decrypt use them. The fields are protected, so
 * code in the same package can read and write them directly.
 */
package de.fensario.qcontrol.helper.crypto;

import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.SecretKey;

abstract class ItwCryptoAlgorithm {

	/**
	 * Defaults to 2048. ItwCryptography.setKeyLength overwrites it with no range check.
	 */
	protected int keyLength = 2048;
	
	/**
	 * Each key field stays null until the matching setter or generator assigns it.
	 */
	protected SecretKey secretKey;
	
	protected PublicKey publicKey;
	
	protected PrivateKey privateKey;

	public abstract void generateKey() throws Exception;

	public abstract void generateKeyPair() throws Exception;

	public abstract byte[] encrypt(byte[] contentBuffer) throws Exception;
	
	public abstract byte[] decrypt(byte[] encryptedBuffer) throws Exception;

	public abstract void setSecretKeyFromByteArray(byte[] secretKey) throws Exception;

	public abstract void setSecretKeyFromString(String secretKey) throws Exception;
	
	public abstract void setSecretKeyFromString(String secretKey, boolean isUrlSafeEncoded) throws Exception;
	
	public abstract void setPublicKeyFromByteArray(byte[] publicKey) throws Exception;
	
	public abstract void setPublicKeyFromString(String publicKey) throws Exception;
	
	public abstract void setPublicKeyFromString(String publicKey, boolean isUrlSafeEncoded) throws Exception;

	public abstract void setPrivateKeyFromByteArray(byte[] privateKey) throws Exception;
	
	public abstract void setPrivateKeyFromString(String privateKey) throws Exception;
	
	public abstract void setPrivateKeyFromString(String privateKey, boolean isUrlSafeEncoded) throws Exception;
	
}
