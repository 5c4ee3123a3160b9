/*
 * Unchecked exception built from either a message or a wrapped cause, so it needs no throws
 * clause.
 */
package com.tallavik.android.auth.certificate.exceptions;

public class CustomRuntimeException extends RuntimeException {
    public CustomRuntimeException(String message) {
        super(message);
    }

    public CustomRuntimeException(Throwable cause) {
        super(cause);
    }
}
