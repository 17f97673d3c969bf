/*
 * Wraps RSA with PKCS#1 padding from the Bouncy Castle provider around a key pair held in the
 * publicKey and privateKey fields. generateKeyPair or the X.509 and PKCS#8 setters fill those
 * fields, and every cipher method reads them. encrypt and decrypt form one pair (public key in,
 * private key out), and encryptSignature and decryptSignature form the reverse pair (private key
 * in, public key out). Each cipher method splits its input into chunks no larger than the cipher's
 * reported block size, runs a separate doFinal on each chunk and concatenates the results. The key
 * a cipher method uses must be set before that method is called.
 */
package de.fensario.qcontrol.helper.crypto;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.spec.EncodedKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class ItwRsaCrypto extends ItwCryptoAlgorithm
{
	
	protected final static String ALGORITHM = "RSA";
	
	/**
	 * Registers Bouncy Castle on each construction because every lookup below asks for provider
	 * "BC" by name, and getInstance fails with NoSuchProviderException without it.
	 * Security.addProvider leaves an already installed provider in place, so repeated construction
	 * adds no duplicates.
	 */
	public ItwRsaCrypto()
	{
		Security.addProvider(new BouncyCastleProvider());
	} // end of constructor
	
	/**
	 * RSA here works with key pairs only, so the single secret-key generator is refused; use
	 * generateKeyPair instead.
	 */
	public void generateKey() throws Exception
	{
		throw new UnsupportedOperationException("Not supported here.");
	}
    
    public void generateKeyPair() throws Exception
    {
        try
        {
			KeyPairGenerator keyGen=KeyPairGenerator.getInstance(ALGORITHM,"BC");
			// keyLength is taken as the RSA modulus size in bits and must hold a size the provider
			// accepts before this call.
			keyGen.initialize(keyLength);
			KeyPair key = keyGen.generateKeyPair();
			// Both fields are replaced together, so a pair from an earlier call or setter is
			// dropped entirely.
			this.publicKey = key.getPublic();
			this.privateKey = key.getPrivate();
        }
		catch ( Exception ex )
		{
			throw ex;
		}
    } // end of method generateKeyPair
    
    public byte[] encrypt( byte[] contentBuffer ) throws Exception
    {
        try
        {
			// create cipher object
			Cipher cipher = Cipher.getInstance( ALGORITHM + "/NONE/PKCS1Padding", "BC" );
            // Encrypting with the public key means only the matching private key can reverse the
            // result through decrypt.
            cipher.init( Cipher.ENCRYPT_MODE, this.publicKey );
			// The block size caps how many input bytes go into one doFinal call; each chunk is
			// padded and encrypted on its own.
			int cipherBlockSize = cipher.getBlockSize();
			
			// create output
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.flush();
			
			int pos = 0;
			// Example with a block size of 100 and 250 input bytes: chunks start at 0, 100 and
			// 200, the last one is shrunk to 50, and three encrypted blocks are appended in order.
			// An empty input still runs the body once, calling doFinal with zero bytes.
			do
			{
				// The shrink only ever happens on the final chunk, because pos then reaches the
				// end and the loop stops.
				if( cipherBlockSize > ( contentBuffer.length - pos ) )
					cipherBlockSize = ( contentBuffer.length - pos );
				
				byte[] tmp = cipher.doFinal( contentBuffer, pos, cipherBlockSize );
				out.write( tmp );
				
				pos += cipherBlockSize;
				
			}while( contentBuffer.length > pos );
			
			out.flush();
			byte[] encryptedBuffer = out.toByteArray();
			out.close();
			
			return encryptedBuffer;
		}
		catch( Exception ex )
		{
			throw ex;
		}
    } // end of method encrypt

    public byte[] encryptSignature( byte[] contentBuffer ) throws Exception
    {
        try
        {
			// create cipher object
			Cipher cipher = Cipher.getInstance( ALGORITHM + "/NONE/PKCS1Padding", "BC" );
            // The private key is used here, so only decryptSignature with the matching public key
            // undoes the output. Chunking works exactly as in encrypt.
            cipher.init( Cipher.ENCRYPT_MODE, this.privateKey );
			int cipherBlockSize = cipher.getBlockSize();
			
			// create output
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.flush();
			
			int pos = 0;
			do
			{
				if( cipherBlockSize > ( contentBuffer.length - pos ) )
					cipherBlockSize = ( contentBuffer.length - pos );
				
				byte[] tmp = cipher.doFinal( contentBuffer, pos, cipherBlockSize );
				out.write( tmp );
				
				pos += cipherBlockSize;
				
			}while( contentBuffer.length > pos );
			
			out.flush();
			byte[] encryptedBuffer = out.toByteArray();
			out.close();
			
			return encryptedBuffer;
		}
		catch( Exception ex )
		{
			throw ex;
		}
    } // end of method encryptSignature
    
    public byte[] decrypt( byte[] encryptedBuffer ) throws Exception
    {
        try
        {
			// create cipher object
			Cipher cipher = Cipher.getInstance( ALGORITHM + "/NONE/PKCS1Padding", "BC" );
            cipher.init( Cipher.DECRYPT_MODE, this.privateKey );
			// The ciphertext is cut at the block size this cipher reports in decrypt mode, and
			// each piece is decrypted and unpadded independently. The pieces therefore have to
			// line up with the blocks that encrypt wrote.
			int cipherBlockSize = cipher.getBlockSize();
			
			// create output
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.flush();
			
			int pos = 0;
			do
			{
				if( cipherBlockSize > ( encryptedBuffer.length - pos ) )
					cipherBlockSize = ( encryptedBuffer.length - pos );
				
				byte[] tmp = cipher.doFinal( encryptedBuffer, pos, cipherBlockSize );
				out.write( tmp );
				
				pos += cipherBlockSize;
				
			}while( encryptedBuffer.length > pos );
			
			out.flush();
			byte[] decryptedBuffer = out.toByteArray();
			out.close();
			
			return decryptedBuffer;
		}
		catch( Exception ex )
		{
			throw ex;
		}
    } // end of method decrypt

    public byte[] decryptSignature( byte[] encryptedBuffer ) throws Exception
    {
        try
        {
			// create cipher object
			Cipher cipher = Cipher.getInstance( ALGORITHM + "/NONE/PKCS1Padding", "BC" );
            // Reverses encryptSignature: the public key opens blocks that were made with the
            // private key, cut and joined the same way as in decrypt.
            cipher.init( Cipher.DECRYPT_MODE, this.publicKey );
			int cipherBlockLen = cipher.getBlockSize();
			
			// create output
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.flush();

			int pos = 0;
			do
			{
				if( cipherBlockLen > ( encryptedBuffer.length - pos ) )
					cipherBlockLen = ( encryptedBuffer.length - pos );
				
				byte[] tmp = cipher.doFinal( encryptedBuffer, pos, cipherBlockLen );
				out.write( tmp );

				pos += cipherBlockLen;
				
			}while( encryptedBuffer.length > pos );
			
			out.flush();
			byte[] decryptedBuffer = out.toByteArray();
			out.close();
			
			return decryptedBuffer;
		}
		catch( Exception ex )
		{
			throw ex;
		}
    } // end of method decryptSignature
    
    /**
     * Refused like the other secret-key setters, since only the public and private key setters
     * below apply to RSA.
     */
    public void setSecretKeyFromByteArray( byte[] secretKey ) throws Exception
    {
    	throw new UnsupportedOperationException("Not supported here.");
    }
    
	public void setSecretKeyFromString( String secretKey ) throws Exception
    {
    	throw new UnsupportedOperationException("Not supported here.");
    }

	public void setSecretKeyFromString( String secretKey, boolean urlSafeEncoded ) throws Exception
    {
    	throw new UnsupportedOperationException("Not supported here.");
    }
    
	/**
	 * Expects the X.509 SubjectPublicKeyInfo encoding, the form that PublicKey.getEncoded returns
	 * for RSA keys. A malformed buffer makes generatePublic throw and leaves publicKey unchanged.
	 */
	public void setPublicKeyFromByteArray( byte[] publicKey ) throws Exception
    {
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance( ALGORITHM, "BC" );
            EncodedKeySpec publicKeySpec = new X509EncodedKeySpec( publicKey );
            this.publicKey = keyFactory.generatePublic( publicKeySpec );
        }
        catch ( Exception ex )
        {
            throw ex;
        }
    } // end of setPublicKeyFromByteArray
	
	/**
	 * Behaves like the two-argument form with urlSafeEncoded false: the string is Base64 text that
	 * Crypto.base64Decode turns into the X.509 bytes.
	 */
	public void setPublicKeyFromString( String publicKey ) throws Exception
	{
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance( ALGORITHM, "BC" );
			byte[] buffer = Crypto.base64Decode( publicKey, false );
            EncodedKeySpec publicKeySpec = new X509EncodedKeySpec( buffer );
            this.publicKey = keyFactory.generatePublic( publicKeySpec );
        }
        catch ( Exception ex )
        {
            throw ex;
        }
	} // end of method setPublicKeyFromString

	/**
	 * urlSafeEncoded is passed straight to Crypto.base64Decode and must match how the key text was
	 * encoded.
	 */
	public void setPublicKeyFromString( String publicKey, boolean urlSafeEncoded ) throws Exception
	{
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance( ALGORITHM, "BC" );
			byte[] buffer = Crypto.base64Decode( publicKey, urlSafeEncoded );
            EncodedKeySpec publicKeySpec = new X509EncodedKeySpec( buffer );
            this.publicKey = keyFactory.generatePublic( publicKeySpec );
        }
        catch ( Exception ex )
        {
            throw ex;
        }
	} // end of method setPublicKeyFromString

	/**
	 * Expects PKCS#8 encoding, as PrivateKey.getEncoded gives for RSA keys. A malformed buffer
	 * makes generatePrivate throw and leaves privateKey unchanged.
	 */
	public void setPrivateKeyFromByteArray( byte[] privateKey ) throws Exception
    {
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance( ALGORITHM, "BC" );
			EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec( privateKey );
            this.privateKey = keyFactory.generatePrivate( privateKeySpec );
        }
        catch ( Exception ex )
        {
            throw ex;
        }
    } // end of setPrivateKeyFromByteArray
	
	/**
	 * Behaves like the two-argument form with urlSafeEncoded false before the PKCS#8 bytes are
	 * parsed.
	 */
	public void setPrivateKeyFromString( String privateKey ) throws Exception
	{
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance( ALGORITHM, "BC" );
            byte[] buffer = Crypto.base64Decode( privateKey, false );
			EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec( buffer );
            this.privateKey = keyFactory.generatePrivate( privateKeySpec );
        }
        catch ( Exception ex )
        {
            throw ex;
        }
	} // end of method setPrivateKeyFromString

	/**
	 * The flag must match the encoding of the key text; otherwise the decoded bytes will not parse
	 * as PKCS#8.
	 */
	public void setPrivateKeyFromString( String privateKey, boolean urlSafeEncoded ) throws Exception
	{
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance( ALGORITHM, "BC" );
            byte[] buffer = Crypto.base64Decode( privateKey, urlSafeEncoded );
			EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec( buffer );
            this.privateKey = keyFactory.generatePrivate( privateKeySpec );
        }
        catch ( Exception ex )
        {
            throw ex;
        }
	} // end of method setPrivateKeyFromString

} // end of class ItwRsaCrypto
