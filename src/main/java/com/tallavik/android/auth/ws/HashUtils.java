/*
 * Turns a string into an uppercase hex SHA-1 digest. sha1Hash encodes the string as UTF-8 and
 * digests it with MessageDigest, then passes the 20 digest bytes to bytesToHex, which writes two
 * hex characters per byte.
 */
package com.tallavik.android.auth.ws;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Util class to convert string into a SHA1 hash string
 */
public class HashUtils {
	/**
	 * Hex digits used for the conversion
	 */
	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

	/**
	 * Converts an array of bytes to string in hexString format
	 * 
	 * @param bytes
	 * @return hex string for the bytes
	 */
	public static String bytesToHex(byte[] bytes) {
		// Each byte becomes exactly two characters, so a 20-byte digest gives 40 characters and an
		// empty array gives an empty string.
		char[] hexChars = new char[bytes.length * 2];
		int v;
		for (int j = 0; j < bytes.length; j++) {
			// Masking with 0xFF undoes sign extension: byte -1 becomes 255, so the shift gives
			// index 15 and the mask gives 15, producing "FF".
			v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	/**
	 * SHA1 hash for a string
	 * 
	 * @param str
	 * @return SHA1 hash of the string
	 */
	public static String sha1Hash(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");

			byte[] bytes = str.getBytes("UTF-8");
			digest.update(bytes, 0, bytes.length);
			bytes = digest.digest();

			String sha1 = bytesToHex(bytes);
			return sha1;
		} catch (NoSuchAlgorithmException e) {
			Log.e("C", Log.getStackTraceString(e));
		} catch (UnsupportedEncodingException e) {
			Log.e("C", Log.getStackTraceString(e));
		}

		// Reached only when SHA-1 or UTF-8 is unavailable, so callers must handle null rather than
		// an exception.
		return null;
	}
}
