package de.fensario.qcontrol.helper.crypto.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;

/**
 * Reads the keys of the signatures from files.
 */
public class ItwCryptoTools {

	/**
	 * @param path a file holding an X.509 certificate, PEM or DER
	 * @return the certificate
	 */
	public static X509Certificate readCertificate(String path) throws Exception {
		try (InputStream in = new FileInputStream(path)) {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
	}

	/**
	 * @param file a PKCS#12 key store
	 * @param password the password of the store and of its key
	 * @return the private key kept in the store
	 */
	public static PrivateKey readKey(File file, char[] password) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			store.load(in, password);
		}
		for (String alias : Collections.list(store.aliases())) {
			if (store.isKeyEntry(alias)) {
				return (PrivateKey) store.getKey(alias, password);
			}
		}
		throw new KeyStoreException("No private key in " + file);
	}
}
