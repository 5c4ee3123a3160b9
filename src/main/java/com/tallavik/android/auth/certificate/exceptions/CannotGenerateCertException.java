/*
 * Checked exception with a caller-supplied message saying why no certificate was produced.
 */
package com.tallavik.android.auth.certificate.exceptions;

/**
 * No signed certificate could be obtained. Loaders return it as their result.
 */
public class CannotGenerateCertException extends Exception {
    public CannotGenerateCertException(String message) {
        super(message);
    }
}
