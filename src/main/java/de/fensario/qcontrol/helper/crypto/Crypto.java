package de.fensario.qcontrol.helper.crypto;

import de.fensario.qcontrol.helper.crypto.base64.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

	/**
	 * Method for aes encoding
	 * 
	 * @param preSharedKey
	 *            your preshared key for the encryption process
	 * @param text
	 *            text for the encryption process
	 * @return encoded String
	 */
	public static String aesEncode(String preSharedKey, String text) {
		return new AESCrypto(preSharedKey).encrypt(text);
	}

	/**
	 * Method for aes decoding
	 * 
	 * @param preSharedKey
	 *            your preshared key for the decryption process
	 * @param encoded
	 *            text for the decryption process
	 * @return decoded String
	 */
	public static String aesDecode(String preSharedKey, String encoded) {
		return new AESCrypto(preSharedKey).decrypt(encoded);
	}

	/**
	 * Create a SHA-256 hash as lowercase hex string
	 * 
	 * @param text
	 * @return the hex string, or "" on failure
	 */
	public static String sha256Hashing(String text) {

		String encrypted = "";

		try {

			MessageDigest digester = MessageDigest.getInstance("SHA-256");
			byte[] result = digester.digest(text.getBytes("UTF-8"));

			StringBuilder buf = new StringBuilder();
			for (int i = 0; i < result.length; i++) {
				int halfbyte = (result[i] >>> 4) & 0x0F;
				int two_halfs = 0;
				do {
					buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte)
							: (char) ('a' + (halfbyte - 10)));
					halfbyte = result[i] & 0x0F;
				} while (two_halfs++ < 1);
			}
			encrypted = buf.toString();

		} catch (Exception e) {
			return "";
		}
		return encrypted;
	}

	/**
	 * Create a HMAC-Sha1 Hash
	 * 
	 * @param data
	 * @param key
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 */
	public static String sha1Decode(String data, String key)
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			InvalidKeyException {
		SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"),
				"HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		byte[] rawHmac = mac.doFinal(data.getBytes("UTF-8"));
		return new String(new Base64().encode(rawHmac));
	}

	/**
	 * 
	 * @param input
	 *            - byte array
	 * @param inputUrlSafeEncode
	 *            - Change "+" to "-", "/" to "_" and "=" to ","
	 * @return - String
	 */
	public static String base64Encode(byte[] input, boolean inputUrlSafeEncode) {
		String res = "";

		try {

			res = new String(new Base64().encode(input));
			if (inputUrlSafeEncode) {
				res = res.replace("+", "-");
				res = res.replace("/", "_");
				res = res.replace("=", ",");
			}

		} catch (Exception e) {
		}

		return res;
	}

	/**
	 * 
	 * @param input
	 *            - String
	 * @param inputUrlSafeEncode
	 *            - Change "+" to "-", "/" to "_" and "=" to ","
	 * @return - base64 String
	 */
	public static String base64EncodeString(String input,
			boolean inputUrlSafeEncode) {
		String res = "";

		try {

			res = new String(new Base64().encode(input.getBytes("UTF-8")));
			if (inputUrlSafeEncode) {
				res = res.replace("+", "-");
				res = res.replace("/", "_");
				res = res.replace("=", ",");
			}

		} catch (Exception e) {
		}

		return res;
	}

	/**
	 * 
	 * @param input
	 *            - Base64-String
	 * @param isInputUrlSafeEncoded
	 *            - inputURL-Safe "+" to "-", "/" to "_" and "=" to ","
	 * @return byte array
	 */
	public static byte[] base64Decode(String input, boolean isInputUrlSafeEncoded) {

		byte[] res = null;
		try {

			if (isInputUrlSafeEncoded) {
				input = input.replace("-", "+").replace("_", "/")
						.replace(",", "=");
			}

			res = Base64.decodeBase64(input.getBytes("UTF-8"));

		} catch (Exception e) {

		}

		return res;
	}

	/**
	 * @param input
	 *            - Base64-String
	 * @param isInputUrlSafeEncoded
	 *            - inputURL-Safe "+" to "-", "/" to "_" and "=" to ","
	 * @return String
	 */
	public static String base64DecodeToString(String input,
			boolean isInputUrlSafeEncoded) {

		String strRes = "";

		try {

			if (isInputUrlSafeEncoded) {
				input = input.replace("-", "+").replace("_", "/")
						.replace(",", "=");
			}

			strRes = new String(Base64.decodeBase64(input));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strRes;
	}

	/**
	 * RSA encryption data with public key
	 * 
	 * @param data
	 * @param publickey
	 * @return
	 * @throws IllegalArgumentException
	 *             if the key is no RSA public key or the data is too long for it
	 */
	public static String RSAEncrypt(String data, String publickey) {

		byte[] cipherData = null;

		try {

			Cipher cipher;
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, setPublicKeyFromString(publickey));
			cipherData = cipher.doFinal(data.getBytes("UTF-8"));

		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cipherData == null) {
			throw new IllegalArgumentException("RSA encryption failed");
		}
		return base64Encode(cipherData, false);
	}

	public static Key setPublicKeyFromString(String key) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(
				Base64.decodeBase64(key.getBytes()));
		return keyFactory.generatePublic(publicKeySpec);
	}

	public static String rsaEncrypt(String data, String pubKey) throws Exception {

		ItwCryptography itwCrypto;
		try {
			itwCrypto = new ItwCryptography("RSA");
		} catch (Exception e) {
			throw new Exception("Allocation class 'ItwCryptography' failed");
		}

		try {
			itwCrypto.setPublicKeyFromString(pubKey);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("Set public key failed");
			
		}

		byte[] bs = null;
		try {
			bs = itwCrypto.encrypt(data.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new Exception("Encryption failed");
		}

		String res = "";
		try {
			res = base64Encode(bs, false);
		} catch (Exception e) {
			throw new Exception("Encryption failed");
		}

		return res;
	}

	/**
	 * XOR a String with a key and return the result base64 encoded
	 * 
	 * @param theString
	 * @param key
	 * @return
	 */
	public static String XORStrings(String theString, String key) {

		String res = "";

		if (theString != null && theString.length() > 0)
			if (key != null && key.length() > 0) {

				byte[] bs = XORWithKey(theString, key);

				try {
					res = base64Encode(bs, false);
				} catch (Exception e) {
				}

			}

		return res;
	}
	
	/**
	 * 
	 * @param base64EncodedString - The encoded string
	 * @param key - The key for the decoding procress
	 * @return Returns the decoded string
	 */
	public static String DecodeXORString(String base64EncodedString, String key) {
	
		String res = "";

		if (base64EncodedString != null && base64EncodedString.length() > 0)
			if (key != null && key.length() > 0) {

				String s = "";
				try {
					s = base64DecodeToString(base64EncodedString, false);
					byte[] out = XORWithKey(s, key);
					res = new String(out);
				} catch (Exception e) {
					
				}

			}

		return res;
	}

	private static byte[] XORWithKey(String theString, String key) {

		byte[] theStringBytes = theString.getBytes();
		byte[] keyBytes = key.getBytes();
		int theStringByteLen = theStringBytes.length;
		int keyByteLen = keyBytes.length;

		byte[] out = new byte[theStringByteLen];

		for (int i = 0; i < theStringByteLen; i++) {

			out[i] = (byte) (theStringBytes[i] ^ keyBytes[i % keyByteLen]);

		}

		return out;
	}
}
