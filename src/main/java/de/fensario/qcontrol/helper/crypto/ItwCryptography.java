/*
 * A facade over one RSA implementation. The constructor checks the algorithm name, and every
 * instance method forwards to that implementation. The AsString variants Base64-encode the bytes
 * they produce. A key must be set or generated before encrypting, decrypting or reading it back.
 * Static helpers hash with SHA-256 and register the Bouncy Castle provider. They sign, verify and
 * fingerprint using key and certificate files loaded through ItwCryptoTools.
 */
package de.fensario.qcontrol.helper.crypto;

import de.fensario.qcontrol.helper.crypto.base64.Base64;
import de.fensario.qcontrol.helper.crypto.tools.ItwCryptoTools;

import java.io.File;
import java.security.MessageDigest;
import java.security.Security;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

public class ItwCryptography {

	private ItwRsaCrypto cryptoAlgorithm;
	private String algorithm;

	/**
	 * Accepts the name in any case, so "rsa" works, while "AES" throws. A null name throws
	 * NullPointerException in initAlgorithm.
	 */
	public ItwCryptography(String algorithm) throws Exception {
		this.algorithm = algorithm;
		initAlgorithm();
	}
	
	// ..................................................... private ......
	
	private void initAlgorithm() throws Exception {
		
		if (!algorithm.toUpperCase().equals("RSA")) {
			throw new Exception("Algorithm not supported");
		}
		
		cryptoAlgorithm = new ItwRsaCrypto();
	}
	
	// ..................................................... public .......
	
	public void generateKey() throws Exception {
		cryptoAlgorithm.generateKey();
	}
	
	public void generateKeyPair() throws Exception {
		cryptoAlgorithm.generateKeyPair();
	}
	
    public byte[] encrypt(byte[] contentBuffer) throws Exception {
    	
    	return cryptoAlgorithm.encrypt(contentBuffer);
    }	    
    
    /**
     * Uses the standard Base64 alphabet, not the URL-safe substitution that Crypto.base64Encode
     * offers.
     */
    public String encryptAsString(byte[] contentBuffer) throws Exception {
    
    	byte[] encryptedBuffer = null;
    	encryptedBuffer = cryptoAlgorithm.encrypt(contentBuffer);
    	
    	Base64 b64 = new Base64();
        String encryptedString = new String(b64.encode(encryptedBuffer));
        return encryptedString;
    } 
    
    /**
     * Throws UnsupportedOperationException when the stored algorithm name is not RSA in any case,
     * and otherwise forwards to encryptSignature.
     */
    public byte[] buildRsaSignature(byte[] contentBuffer) throws Exception {
    	
    	if (!algorithm.toUpperCase().equals("RSA")) {
    		throw new UnsupportedOperationException("Not supported for this algorithm.");
    	}
    	
    	return cryptoAlgorithm.encryptSignature(contentBuffer);
    }	    
    
    public String buildRsaSignatureAsString(byte[] contentBuffer) throws Exception {
        
    	byte[] encryptedBuffer = null;
    	encryptedBuffer = buildRsaSignature(contentBuffer);
    	
    	Base64 b64 = new Base64();
        String encryptedString = new String(b64.encode(encryptedBuffer));
        return encryptedString;	    
    } 
    
    public byte[] decrypt(byte[] encryptedBuffer) throws Exception {
    	
    	return cryptoAlgorithm.decrypt(encryptedBuffer);
    }	    
    
    /**
     * The decrypted bytes are Base64-encoded, not decoded as characters, so the caller receives
     * the plaintext in Base64 form.
     */
    public String decryptAsString(byte[] encryptedBuffer) throws Exception {
        
    	byte[] decryptedBuffer =  cryptoAlgorithm.decrypt(encryptedBuffer);
    
    	Base64 b64 = new Base64();
        String decryptedString = new String(b64.encode(decryptedBuffer));
        return decryptedString;	    
    } 
    
    /**
     * Wandelt die von Base64 erzeugten Sonderzeichen +, / und = um in URL-Safe codierte Zeichen
     * 
     * @param encryptedBuffer
     * @param urlSafeEncoded 
     * @return
     * @throws Exception
     */
    public String decryptAsString(byte[] encryptedBuffer, boolean urlSafeEncoded) throws Exception {
        
    	// Crypto.base64Encode swaps "+", "/" and "=" for "-", "_" and "," when urlSafeEncoded is
    	// true. It catches its own exceptions and returns "" on failure.
    	byte[] decryptedBuffer =  cryptoAlgorithm.decrypt(encryptedBuffer);
    
        String decryptedString = new String(Crypto.base64Encode(decryptedBuffer, urlSafeEncoded));
        return decryptedString;	    
    } 
    
    public byte[] readRsaSignature(byte[] rsaSignatureBuffer) throws Exception {
    	
    	if (!algorithm.toUpperCase().equals("RSA")) {
    		throw new UnsupportedOperationException("Not supported for this algorithm.");
    	}
    	
    	return cryptoAlgorithm.decryptSignature(rsaSignatureBuffer);
    }	    
    
    /**
     * Returns the Base64 form of the bytes that decryptSignature gives back.
     */
    public String readRsaSignatureAsString(byte[] rsaSignatureBuffer) throws Exception {
        
    	byte[] decryptedBuffer = readRsaSignature(rsaSignatureBuffer);
    	
    	Base64 b64 = new Base64();
        String decryptedString = new String(b64.encode(decryptedBuffer));
        return decryptedString;	    
    } 
    
    /**
     * Writes the field directly, with no validation.
     */
    public void setKeyLength(int keyLength) {
    	cryptoAlgorithm.keyLength = keyLength;
    }
    
	public void setSecretKeyFromByteArray(byte[] secretKey) throws Exception {
		cryptoAlgorithm.setSecretKeyFromByteArray(secretKey);
    }
	
	public void setSecretKeyFromString(String secretKey) throws Exception {

		cryptoAlgorithm.setSecretKeyFromString(secretKey);
    }	
	
	public void setPublicKeyFromByteArray(byte[] publicKey) throws Exception {
		cryptoAlgorithm.setPublicKeyFromByteArray(publicKey);
    }
	
	public void setPublicKeyFromString(String publicKey) throws Exception {

		cryptoAlgorithm.setPublicKeyFromString(publicKey);
    }
	
    public void setPrivateKeyFromByteArray(byte[] privateKey) throws Exception {
    	cryptoAlgorithm.setPrivateKeyFromByteArray(privateKey);
    }
	
	public void setPrivateKeyFromString(String privateKey) throws Exception {

		cryptoAlgorithm.setPrivateKeyFromString(privateKey);
    }	
	
	/**
	 * These getters throw NullPointerException when the key was never set or generated.
	 */
	public byte[] getSecretKeyAsByteArray() {
		return cryptoAlgorithm.secretKey.getEncoded();
    }

	public String getSecretKeyAsString() {
	
		byte[] keyBytes = cryptoAlgorithm.secretKey.getEncoded();
		Base64 b64 = new Base64();
		String keyString = new String(b64.encode(keyBytes));
		return keyString;			
    }
	
	public byte[] getPublicKeyAsByteArray() {
		return cryptoAlgorithm.publicKey.getEncoded();
    }

	public String getPublicKeyAsString() {
	
		byte[] keyBytes = cryptoAlgorithm.publicKey.getEncoded();
		Base64 b64 = new Base64();
		String keyString = new String(b64.encode(keyBytes));
		return keyString;			
    }	
	
	public byte[] getPrivateKeyAsByteArray() {
		return cryptoAlgorithm.privateKey.getEncoded();
    }

	public String getPrivateKeyAsString() {
	
		byte[] keyBytes = cryptoAlgorithm.privateKey.getEncoded();
		Base64 b64 = new Base64();
		String keyString = new String(b64.encode(keyBytes));
		return keyString;			
    }


    /**
     * Uses Bouncy Castle's SHA256Digest directly without a provider, so the result is always 32
     * bytes. A null buffer throws NullPointerException.
     */
    public static byte[] getSha256(byte[] contentBuffer) throws Exception {
    	SHA256Digest digester = new SHA256Digest();
    	byte[] hashValue = new byte[digester.getDigestSize()];
    	digester.update(contentBuffer, 0, contentBuffer.length);
    	digester.doFinal(hashValue, 0);
    	return hashValue;
    }

    public static byte[] getSha256RsaSignedBuffer(byte[] contentBuffer, String privateKeyfile, char[] password) throws Exception {
    		
    	// Registers Bouncy Castle so that getInstance(..., "BC") can find it. A repeated call
    	// returns -1 and adds no duplicate.
    	Security.addProvider(new BouncyCastleProvider());
		File keyFile = new File(privateKeyfile);
		// The cast throws ClassCastException when the file holds a key that is not an RSA private
		// key.
		RSAPrivateKey privKey = (RSAPrivateKey)ItwCryptoTools.readKey(keyFile, password);
		Signature signature = Signature.getInstance("SHA256WithRSAEncryption", "BC");
		signature.initSign(privKey);
		signature.update(contentBuffer);
		return signature.sign();
	}
    
    /**
     * Checks the signature against the public key inside the certificate file. A bad signature
     * gives false, while unreadable files or non-RSA keys throw.
     */
    public static boolean verifySha256RsaSignedBuffer(byte[] contentBuffer,  byte[] signedBuffer,  String certificateFile) throws Exception {

        Security.addProvider(new BouncyCastleProvider());
		X509Certificate cert = ItwCryptoTools.readCertificate(certificateFile);

		RSAPublicKey pubKey =  (RSAPublicKey)cert.getPublicKey();
		Signature verifier = Signature.getInstance("SHA256WithRSAEncryption", "BC");
		verifier.initVerify(pubKey);
		verifier.update(contentBuffer);
		return verifier.verify(signedBuffer);
	}
    
    /**
     * The fingerprint is SHA-1 over the certificate's DER encoding, which is 20 bytes.
     */
    public static byte[] getX509Fingerprint(String certificateFile) throws Exception {
    	Security.addProvider(new BouncyCastleProvider());
		X509Certificate cert = ItwCryptoTools.readCertificate(certificateFile);
		MessageDigest md = MessageDigest.getInstance("SHA1", "BC");
		md.update(cert.getEncoded());
    
		return md.digest();
	}

    public static String getX509FingerprintAsHexString(String certificateFile) throws Exception {
    	
    	Security.addProvider(new BouncyCastleProvider());
		X509Certificate cert = ItwCryptoTools.readCertificate(certificateFile);
		MessageDigest md = MessageDigest.getInstance("SHA1", "BC");
		md.update(cert.getEncoded());
    
		// Hex.encode gives two characters per byte, so 20 digest bytes become 40 hex characters.
		return new String(Hex.encode(md.digest()));
	}
}
