/*
 * Keeps one process-wide helper that creates authentication-bound AES keys in the Android Keystore
 * and reports whether fingerprint authentication is usable. createInstance must run before
 * getinstance. The constructor generates "default_key" and "password_key", and only if both
 * succeed will checkForFinger test the device. That check then needs API 23+, a secure lock
 * screen, fingerprint hardware with enrolled fingers, and a Cipher that initialises with the
 * default key.
 */
package com.tallavik.android.ui.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerKeystoreHelper {
    /**
     * Holds the Context passed to the first createInstance call.
     */
    private static Context appContext;
    private static FingerKeystoreHelper instance;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    /**
     * Stays false if either key failed to generate; checkForFinger then returns false without
     * touching the keystore.
     */
    private boolean keysReady = false;

    private FingerKeystoreHelper(Context context) {
        appContext = context;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Each construction regenerates both keys, and generating under an existing alias
            // replaces the earlier key.
            createKey("default_key", true);
            createKey("password_key", true);
            keysReady = true;
        } catch (Exception e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

    }

    /**
     * Only the first call creates the helper; later calls, even with another Activity, are
     * ignored.
     */
    public static void createInstance(Activity context) {
        if (instance == null)
            instance = new FingerKeystoreHelper(context);
    }

    /**
     * Throws RuntimeException until createInstance has been called.
     */
    public static FingerKeystoreHelper getinstance() {
        if (instance == null)
            throw new RuntimeException("please call createInstance first");
        return instance;
    }

    public boolean checkForFinger(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                return false;
            if (!keysReady)
                return false;
            KeyguardManager keyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);

            if (!keyguardManager.isKeyguardSecure()) {
                return false;
            }


            FingerprintManager fpManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            boolean hardwareDetected = fpManager.isHardwareDetected();

            boolean hasEnrolledFingerprints = fpManager.hasEnrolledFingerprints();


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hardwareDetected && hasEnrolledFingerprints) {
                    Cipher cipher = null;
                    try {
                        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

                        SecretKey key = (SecretKey) keyStore.getKey("default_key", null);
                        // A successful init shows the key is still usable. On API 24+ a key
                        // created with setInvalidatedByBiometricEnrollment(true) fails here after
                        // a new fingerprint is enrolled, with KeyPermanentlyInvalidatedException,
                        // a subclass of InvalidKeyException, so the method returns false.
                        cipher.init(Cipher.ENCRYPT_MODE, key);

                    } catch (UnrecoverableEntryException e) {

                        return false;
                    } catch (InvalidKeyException e) {

                        return false;
                    } catch (KeyStoreException e) {

                        return false;
                    } catch (NoSuchAlgorithmException e) {

                        return false;
                    } catch (NoSuchPaddingException e) {

                        return false;
                    }
                    return true;
                }
            }


        } catch (Exception e) {

        }
        // Reached when hardware or enrolled fingerprints are missing, or when an unexpected
        // exception was swallowed above.
        return false;
    }

    /**
     * Generates an AES/CBC/PKCS7 key under keyName for encryption and decryption, usable only
     * after user authentication. invalidatedByBiometricEnrollment takes effect only on API 24+,
     * and failures are rethrown unchanged.
     */
    public void createKey(String keyName, boolean invalidatedByBiometricEnrollment) throws CertificateException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, IOException {

        try {
            // Loading the keystore here readies it for the getKey call in checkForFinger.
            keyStore.load(null);
            KeyGenParameterSpec.Builder builder =new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // api < 24 device lacks setInvalidatedByBiometricEnrollment which required to detect biometric change
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment)
            ;
            keyGenerator.init(builder
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException |
                CertificateException |
                IOException exc) {

            throw exc;
        }
    }
}
