/*
 * Checked exception with a fixed message for a malformed email address.
 */
package com.tallavik.android.auth.model;

public class InvalidEmailException extends Exception {
    public InvalidEmailException() {
        super("The email is not valid.");
    }
}
