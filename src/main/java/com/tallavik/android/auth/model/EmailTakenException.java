/*
 * Checked exception with a fixed message for an email that is already registered.
 */
package com.tallavik.android.auth.model;

public class EmailTakenException extends Exception {
    public EmailTakenException() {
        super("The email is already in use.");
    }
}
