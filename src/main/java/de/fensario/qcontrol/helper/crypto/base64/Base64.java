package de.fensario.qcontrol.helper.crypto.base64;

/**
 * Base64 of the crypto helpers: encode(byte[]) and the static decodeBase64(byte[] | String),
 * handed on to Apache Commons Codec.
 */
public class Base64 extends org.apache.commons.codec.binary.Base64 {
}
