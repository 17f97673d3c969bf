/*
 * Static helpers for the transaction-confirmation exchange: hex digests, RSA text encryption
 * through ItwCryptography with Base64 wrapping, Gson conversion of TransactionConfirmation, a GMT
 * time stamp and card-number masking. A confirmation travels either whole through RSA
 * (encryptTransactionConfirmation and decryptTransactionConfirmation) or under an AES key. In the
 * AES case, TransactionConfirmationAESDecrypt first opens the RSA-encrypted form of that key. The
 * conversion methods catch failures from their crypto steps and return an empty string or null,
 * while encrypt throws instead.
 */
package de.fensario.qcontrol.helper.crypto;

import android.util.Log;

import com.google.gson.Gson;

import de.fensario.qcontrol.QControl;
import de.fensario.qcontrol.services.TransactionConfirmation;

import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Tools 
{
    /**
     * Hashing with MD5
     * @param md5 String to be hashed
     * @return Hex string of the hash, or an empty string on failure
     */
    public static String MD5( String md5 )
    {
    	try 
    	{
	        MessageDigest md = MessageDigest.getInstance("MD5");
	        byte[] array = md.digest(md5.getBytes("UTF-8"));
	        StringBuilder sb = new StringBuilder();
	        for( int i = 0; i < array.length; ++i ) 
	        {
	          // Masking with 0xFF and OR-ing 0x100 always yields three hex digits, and
	          // substring(1,3) keeps the last two, so leading zeros survive: byte 0x0A gives
	          // 0x10A, then "10a", then "0a".
	          sb.append( Integer.toHexString( (array[i] & 0xFF ) | 0x100 ).substring( 1,3 ) );
	        }
	        return sb.toString();
        
        } catch ( java.security.NoSuchAlgorithmException e ){
        }
    	catch ( Exception e )
    	{
    		return "";
    	}
    	// This line is reached only when MD5 is unavailable, because the empty catch above falls
    	// through to it.
    	return "";
     }
    
    
    /**
     * Hashing with SHA256
     * @param m String to be hashed
     * @return Properly hashed string
     */
    
    public static String SHA256Hashing(String m)
    {
    	String result = "";
    	
    try 
    {
        // hash the input with the SHA-256 algorithm
        MessageDigest md = MessageDigest.getInstance("SHA-256");
	    byte[] array = md.digest(m.getBytes("UTF-8"));
	    StringBuilder sb = new StringBuilder();
	    for ( int i = 0; i < array.length; ++i ) 
	    {
	        // Uses the same two-digit hex step as MD5, giving 64 characters for the 32-byte
	        // digest; a missing algorithm leaves result as "".
	        sb.append( Integer.toHexString( (array[i] & 0xFF ) | 0x100 ).substring( 1,3 ) );
	    }
	    result = sb.toString();
             
    } catch (java.security.NoSuchAlgorithmException e) {
    }
	catch ( Exception e )
	{
		return "";
	}
	return result;
    }
    
    /**
     * @param data String to be encrypted
     * @param pubKey Public key for crypting
     * @return Crypted string
     * @throws Exception 
     */
    public static String encrypt( String data, String pubKey ) throws Exception
	{
    	//====================== Encryption ======================
    	
    	String trxInfoDataEnc;
    	ItwCryptography itwCrypto;
    	try
    	{
			// Each step wraps its failure in a new Exception whose message names the step, so
			// callers see which stage failed but not the original cause.
			itwCrypto = new ItwCryptography( "RSA" );
		}
    	catch (Exception e1) { throw new Exception("Allocation class 'ItwCryptography' failed");}
			
		// RSA encryption
		try
		{
			// set RSA encryption public key
			itwCrypto.setPublicKeyFromString( pubKey );
        }
		catch (Exception e) 
		{ 
			throw new Exception("Set public key failed");
		}
		// encrypt data
        byte[] b = null;
		try 
		{
			// The text is RSA-encrypted as UTF-8 bytes and then Base64 encoded with the flag
			// false, the same flag decrypt uses when decoding.
			b = itwCrypto.encrypt( data.getBytes("UTF-8") );
		} 
		catch(Exception e){ throw new Exception("Encryption failed"); }
		
		try 
		{
			// base64 encode the encrypted data
			trxInfoDataEnc = Crypto.base64Encode( b, false );
		}
		catch(Exception e){ throw new Exception("Encryption failed"); }
	 return trxInfoDataEnc;
	}
    
    
    /**
     * Creates the decrypted form of the string
     * 
     * @param data String to be decrypted
     * @return Decrypted string
     */
    public static String decrypt( String data, String prKey )
	{
    	String decriptedTrxInfo="";
    	
		//====================== Decryption ======================
	        
		//1. base64 decode	
		// trxInfoBytes is the array of byte
		byte[] trxInfoBytes;
		
		// Null or empty input returns the empty string at once; the same empty string is the
		// result of every later failure.
		if (data == null || data.length() == 0){
			return decriptedTrxInfo;
		}
		
		try {
			trxInfoBytes = Crypto.base64Decode( data, false );
		} catch (Exception e1) {
			return decriptedTrxInfo;
		}
		System.out.println("trxInfoBytes: "+ trxInfoBytes.toString());
		byte[] decripted;
		try {
			System.out.println("IN DECRYPT");
			// A new RSA instance is built on each call, and the private key is parsed from its
			// string each time.
			ItwCryptography itwCrypto = new ItwCryptography( "RSA" );
			
	       // RSA decryption
			itwCrypto.setPrivateKeyFromString(prKey);
		    decripted = itwCrypto.decrypt( trxInfoBytes );
		} catch (Exception e) {
			System.out.println("RSA DECRYPT ERROR");
			decriptedTrxInfo="";
			return decriptedTrxInfo;
		}
	            	
		decriptedTrxInfo = new String(decripted);
		
		return decriptedTrxInfo;
	}
    
    public static String encryptTransactionConfirmation(TransactionConfirmation trxConfirmation, String codePubKey)
    {
    	String encTrxConfirm="";
    	
    	// Returns "" when the confirmation or the key is missing, the same result as the failures
    	// below.
    	if (trxConfirmation == null){
    		return encTrxConfirm;
    	}
    	
    	if (codePubKey == null || codePubKey.length() == 0){
    		return encTrxConfirm;
    	}
    	
    	//Change the Object to JSON string
    	Gson gson = new Gson();
    	String jsonEncTrxConfirm;
    	try{
    		jsonEncTrxConfirm = gson.toJson(trxConfirmation);
    	}catch (Exception e)
    	{
    		return encTrxConfirm;
    	}
    	
    	// Logs the plain JSON and the key only when QControl.debug is set.
    	if(QControl.debug){
	    	Log.i("encryptTransactionConfirmation:decryptedJson ", ""+ jsonEncTrxConfirm);
	    	Log.i("encryptTransactionConfirmation:codePubKey: ", "" + codePubKey);
    	}
    	
    	try{
    		// The JSON text goes through encrypt, so the result is Base64 of the RSA blocks; any
    		// failure yields "".
    		encTrxConfirm = encrypt(jsonEncTrxConfirm, codePubKey);
    		System.out.println("encryptTransactionConfirmation:EncodedJson: " + encTrxConfirm);
    	}catch (Exception e){
    		encTrxConfirm = "";
    	}
    	
    	return encTrxConfirm;
    }
    
    public static TransactionConfirmation decryptTransactionConfirmation(String trxConfirmation, String codePrKey)
    {
    	TransactionConfirmation trxConf = null;
    	
    	if (trxConfirmation == null || trxConfirmation.length() == 0 )
    		return trxConf;
    	
    	if (codePrKey == null || codePrKey.length() == 0 )
    		return trxConf;
    	
    	System.out.println("decryptTransactionConfirmation:trxConfirmation: " + trxConfirmation);
    	
    	String jsonTrxConfirm;
    	try{
    		// decrypt returns "" rather than throwing when decoding or RSA fails, and Gson then
    		// receives that empty text.
    		jsonTrxConfirm = decrypt(trxConfirmation, codePrKey);
    		if (QControl.debug)
    			System.out.println("decryptTransactionConfirmation:trxConfirmation:Decoded: " + jsonTrxConfirm);
    	}catch (Exception e)
    	{
    		return trxConf;
    	}
    	
    	Gson gson = new Gson();
    	
    	try{
    		// A JSON parse failure is swallowed and leaves trxConf null.
    		trxConf = gson.fromJson(jsonTrxConfirm, TransactionConfirmation.class);
    	}catch (Exception e)
    	{
    		
    	}

    	return trxConf;
    }


    public static String TransactionConfirmationAESEncrypt(TransactionConfirmation trxConfirmation, String secretKey)
    {
    	String encTrxConfirm="";
    	
    	if (trxConfirmation == null)
    		return encTrxConfirm;
    	
    	if (secretKey == null || secretKey.length() == 0)
    		return encTrxConfirm;

    	//Change the Object to JSON string
    	Gson gson = new Gson();
    	String jsonTrxConfirm;
    	try{
    		jsonTrxConfirm = gson.toJson(trxConfirmation);
    	}catch (Exception e)
    	{
    		return encTrxConfirm;
    	}
    	
    	AESCrypto aescrypto = new AESCrypto( secretKey );
    	
    	try {
			// The AES output is Base64 encoded with the flag true, so
			// TransactionConfirmationAESDecrypt needs urlEncoding true to read it back.
			encTrxConfirm = Crypto.base64EncodeString(aescrypto.encrypt( jsonTrxConfirm ), true);
		} catch (Exception e) {}
    	
    	return encTrxConfirm;
    }    
    
    public static TransactionConfirmation TransactionConfirmationAESDecrypt(String trxConfirmation, String privKey, String encryptedSecretkey, boolean urlEncoding)
    {
    	TransactionConfirmation trxConf = null;
    	
    	if (trxConfirmation == null || trxConfirmation.length() == 0)
    		return trxConf;

    	if (encryptedSecretkey == null || encryptedSecretkey.length() == 0 )
    		return trxConf;

    	// privKey is only checked for null. An empty key makes decrypt fail and return "", which
    	// the check below turns into null.
    	if (privKey == null)
    		return trxConf;
    	
    	System.out.println("decryptTransactionConfirmation:trxConfirmation: " + trxConfirmation);
    	System.out.println("decryptTransactionConfirmation:encryptedSecretKey: " + encryptedSecretkey);
    	
    	// The AES key must arrive as decrypt expects it, Base64 of RSA blocks under the public
    	// half of privKey, and it is opened before the payload is touched.
    	String SecretKey = decrypt(encryptedSecretkey, privKey);
    	
    	if (SecretKey == null || SecretKey.length() == 0 )
    	{
    		System.out.println("SECRETKEY RSA DECRYPTION ERROR");
    		return null;
    	}
    	
    	String jsonTrxConfirm;
    	try{
    		// The steps reverse TransactionConfirmationAESEncrypt: Base64 decode first, then AES
    		// decrypt with the recovered key, then parse the JSON.
    		jsonTrxConfirm = Crypto.base64DecodeToString(trxConfirmation, urlEncoding);
    		System.out.println("decryptTransactionConfirmation:trxConfirmation:Decoded: " + jsonTrxConfirm);
    	}catch (Exception e)
    	{
    		System.out.println("TRANSACTION CONFIRMATION BASE64 DECODE ERROR");
    		return null;
    	}
    	
    	AESCrypto aescrypto = new AESCrypto( SecretKey );
    	
    	try {
    		jsonTrxConfirm = aescrypto.decrypt(jsonTrxConfirm);
    	}
    	catch(Exception e){
    		System.out.println("TRANSACTION CONFIRMATION AES DECRYPT ERROR");
    		return null;
    	}
    	
    	Gson gson = new Gson();
    	
    	try{
    		trxConf = gson.fromJson(jsonTrxConfirm, TransactionConfirmation.class);
    	}catch (Exception e)
    	{
    		
    	}

    	return trxConf;
    }
    
    public static String getCurrentDateTime()
    {
	    // A new SimpleDateFormat is made on each call because that class is not thread-safe. Times
	    // are given in GMT with a 24-hour clock.
	    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	    
	    return dateFormat.format(new Date());
    }
    
    public static String ReplaceCardNumberWithBlanks(String pan)
    {
    	String panBlanks = "";
    	
    	if (pan == null || pan.length() == 0)
    		return panBlanks;
    	
    	int iLen = pan.length();
    	
    	// When the number is longer than 10, the first 6 and last 4 characters are kept and each
    	// hidden character becomes X. For example, 16 characters give 6 kept, 16 - 10 = 6 X, and 4
    	// kept.
    	if (iLen > 10)
    	{
    		String firstDigits = pan.substring(0,6);
    		String lastDigits = pan.substring(iLen-4, iLen);
    		
    		int fill = iLen - 10;
    		for (int i=0; i <= fill-1; i++)
    			panBlanks += "X";
    				
    		panBlanks = firstDigits + panBlanks + lastDigits;

    	} else if (iLen < 10)
    	{
    		// When the number is shorter than 10, every character becomes X. Exactly 10 characters
    		// match neither branch, so the result is the empty string.
    		for (int i=1; i <= iLen; i++)
    			panBlanks += "X";
    	}
 
    	return panBlanks;
    }
}
