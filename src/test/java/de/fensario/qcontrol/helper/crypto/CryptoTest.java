/*
 * Exercises the crypto helpers through round trips: RSA with freshly generated key pairs, and
 * file-based SHA-256 signatures against a PKCS#12 key and a PEM certificate. It also covers AES,
 * XOR, Base64 variants and hashes, and transaction confirmations sent either AES-encrypted with an
 * RSA-encrypted key or RSA-encrypted alone. Depending on the helper, a wrong key must give an
 * empty string, null or IllegalArgumentException, and the last test checks that nothing secret
 * reaches standard output.
 */
package de.fensario.qcontrol.helper.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.fensario.qcontrol.data.PaymentOption;
import de.fensario.qcontrol.services.TransactionConfirmation;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The crypto helpers as callers use them. */
public class CryptoTest {

	/**
	 * Paths are relative to the working directory of the test run; the keystore opens with the
	 * password given in the signature test.
	 */
	private static final String KEY_FILE = "src/test/resources/crypto/key.p12";
	private static final String CERT_FILE = "src/test/resources/crypto/cert.pem";

	/**
	 * Each call generates a new pair, so a second call gives a key that cannot open the first
	 * pair's ciphertext.
	 */
	private static ItwCryptography keyPair() throws Exception {
		ItwCryptography rsa = new ItwCryptography("RSA");
		rsa.generateKeyPair();
		return rsa;
	}

	@Test
	public void rsaEncryptionAndSignatureRoundTrip() throws Exception {
		ItwCryptography rsa = keyPair();
		String text = "{\"TId\":\"4711\",\"PI\":\"phone-1\"}";
		String encrypted = Tools.encrypt(text, rsa.getPublicKeyAsString());
		assertEquals(text, Tools.decrypt(encrypted, rsa.getPrivateKeyAsString()));
		// A wrong private key makes Tools.decrypt return an empty string instead of throwing.
		assertEquals("", Tools.decrypt(encrypted, keyPair().getPrivateKeyAsString()));
		// RSA ciphertext is as long as the modulus, so 256 bytes for one input byte means a
		// 2048-bit key.
		assertEquals(256, rsa.encrypt(new byte[] { 1 }).length);

		String padded = Crypto.RSAEncrypt(text, rsa.getPublicKeyAsString());
		// Two encryptions of the same text differ, so RSAEncrypt pads with random bytes, and
		// Tools.decrypt still reads the result.
		assertNotEquals(padded, Crypto.RSAEncrypt(text, rsa.getPublicKeyAsString()));
		assertEquals(text, Tools.decrypt(padded, rsa.getPrivateKeyAsString()));
		try {
			Crypto.RSAEncrypt(text, "no key");
			throw new AssertionError("encrypted without a key");
		} catch (IllegalArgumentException expected) {
		}

		byte[] content = "signed content".getBytes(StandardCharsets.UTF_8);
		// The content is recovered from the signature itself rather than checked against it.
		assertArrayEquals(content, rsa.readRsaSignature(rsa.buildRsaSignature(content)));
	}

	@Test
	public void fileSignaturesVerifyWithTheCertificate() throws Exception {
		byte[] content = "order AB-1234".getBytes(StandardCharsets.UTF_8);
		byte[] signature = ItwCryptography.getSha256RsaSignedBuffer(content, KEY_FILE, "password".toCharArray());
		assertTrue(ItwCryptography.verifySha256RsaSignedBuffer(content, signature, CERT_FILE));
		assertFalse(ItwCryptography.verifySha256RsaSignedBuffer("order AB-1235".getBytes(StandardCharsets.UTF_8),
				signature, CERT_FILE));
		assertEquals("3d964f5603feeb6c1e5e6416113609535692ac4e", ItwCryptography.getX509FingerprintAsHexString(CERT_FILE));
	}

	@Test
	public void aesXorBase64AndHashes() {
		String encrypted = Crypto.aesEncode("42", "{\"TT\":4}");
		// Equal input gives different ciphertext on each call, yet either decodes with the same
		// key; a wrong key throws.
		assertNotEquals(encrypted, Crypto.aesEncode("42", "{\"TT\":4}"));
		assertEquals("{\"TT\":4}", Crypto.aesDecode("42", encrypted));
		try {
			Crypto.aesDecode("7", encrypted);
			throw new AssertionError("decrypted with another key");
		} catch (IllegalArgumentException expected) {
		}

		assertEquals("Kasse 1", Crypto.DecodeXORString(Crypto.XORStrings("Kasse 1", "key"), "key"));

		byte[] bytes = { (byte) 0xfb, (byte) 0xff, (byte) 0xbf };
		// Bytes fb ff bf form the six-bit groups 62, 63, 62, 63: '+' and '/' in the normal form,
		// '-' and '_' in the URL-safe form.
		assertEquals("+/+/", Crypto.base64Encode(bytes, false));
		assertEquals("-_-_", Crypto.base64Encode(bytes, true));
		assertArrayEquals(bytes, Crypto.base64Decode("-_-_", true));
		assertEquals("aä", Crypto.base64DecodeToString(Crypto.base64EncodeString("aä", true), true));
		// One byte needs two padding characters; the URL-safe form writes them as commas, so "a"
		// gives YQ,, rather than YQ==.
		assertEquals("YQ,,", Crypto.base64EncodeString("a", true));

		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Crypto.sha256Hashing("abc"));
		assertEquals(Crypto.sha256Hashing("abc"), Tools.SHA256Hashing("abc"));
		assertEquals("5eb65d433a752f20d1da4eb86c784c8a", Tools.MD5("secret"));
	}

	private static TransactionConfirmation confirmation() {
		TransactionConfirmation confirmation = new TransactionConfirmation();
		confirmation.setTransactionId("4711");
		confirmation.setCodeId("AB-1234");
		confirmation.setPaymentChoice(new PaymentOption(2, "card"));
		return confirmation;
	}

	@Test
	public void transactionConfirmationTravelsAesEncryptedWithAnRsaEncryptedKey() throws Exception {
		ItwCryptography rsa = keyPair();
		TransactionConfirmation confirmation = confirmation();

		String encrypted = Tools.TransactionConfirmationAESEncrypt(confirmation, "session-key");
		String encryptedKey = Tools.encrypt("session-key", rsa.getPublicKeyAsString());
		TransactionConfirmation back = Tools.TransactionConfirmationAESDecrypt(encrypted, rsa.getPrivateKeyAsString(),
				encryptedKey, true);
		assertEquals("4711", back.getTransactionId());
		assertEquals("AB-1234", back.getCodeId());
		assertEquals("card", back.getPaymentChoice().getN());
	}

	@Test
	public void transactionConfirmationTravelsRsaEncryptedAndUnprinted() throws Exception {
		ItwCryptography rsa = keyPair();
		// Standard output is captured, and restored in finally, so later tests print normally even
		// if an assertion fails.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			String encrypted = Tools.encryptTransactionConfirmation(confirmation(), rsa.getPublicKeyAsString());
			assertEquals("AB-1234", Tools.decryptTransactionConfirmation(encrypted, rsa.getPrivateKeyAsString()).getCodeId());
			assertNull(Tools.decryptTransactionConfirmation(encrypted, keyPair().getPrivateKeyAsString()));
		} finally {
			System.setOut(out);
		}
		assertFalse(printed.toString().contains("AB-1234"));
	}
}
