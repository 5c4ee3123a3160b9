/*
 * Symmetric encryption for stored strings. getKey hashes a fixed seed with SHA-256 into a 32-byte
 * AES key, so every call and every run derives the same key, and values written earlier still
 * decrypt. Encrypt puts a fresh random IV in front of the cipher text and Base64-encodes both;
 * Decrypt splits them again at IV_LENGTH. Null passes through as null in both directions.
 */
package com.tallavik.android.core;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the credentials the library stores (OAuth tokens, SSO replies, saved login) with
 * AES/CBC. The output is Base64 of a random 16-byte IV followed by the cipher text; Decrypt
 * reverses it.
 */
public class Encryptor
{
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String KEY_SEED = "com.tallavik.android.core.Encryptor";
	private static final int IV_LENGTH = 16;

	private static SecretKeySpec getKey() throws GeneralSecurityException, UnsupportedEncodingException
	{
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes("UTF-8"));
		return new SecretKeySpec(digest, "AES");
	}

	/**
	 * AES/CBC with PKCS5 padding is available on every Android version, so a security failure
	 * here is a broken platform and surfaces as an IllegalStateException.
	 */
	public static String Encrypt(String plain) throws UnsupportedEncodingException
	{
		if (plain == null)
			return null;
		byte[] iv = new byte[IV_LENGTH];
		// A fresh IV on each call makes equal inputs encrypt differently, so stored values cannot
		// be compared by their encrypted text.
		new SecureRandom().nextBytes(iv);
		byte[] encrypted;
		try
		{
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
			encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException("Unable to encrypt", e);
		}
		// Example: "abc" is 3 UTF-8 bytes, padded to one 16-byte block; with the IV that makes 32
		// bytes, which Base64 writes as 44 characters.
		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String Decrypt(String encrypted) throws GeneralSecurityException, UnsupportedEncodingException
	{
		if (encrypted == null)
			return null;
		byte[] in;
		try
		{
			in = Base64.decode(encrypted, Base64.NO_WRAP);
		}
		catch (IllegalArgumentException e)
		{
			throw new GeneralSecurityException("Not an encrypted value", e);
		}
		// An input of 16 bytes or less holds no cipher block. A length that is not the IV plus
		// whole blocks, a wrong key or damaged bytes make doFinal throw a
		// GeneralSecurityException.
		if (in.length <= IV_LENGTH)
			throw new GeneralSecurityException("Not an encrypted value");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(in, 0, IV_LENGTH));
		byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
		return new String(plain, "UTF-8");
	}
}
