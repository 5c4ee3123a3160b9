/*
 * Checked exception for an ID with disallowed characters; the thrower supplies the message.
 */
package com.tallavik.android.auth.model;

public class InvalidRazerIdCharsException extends Exception {
    public InvalidRazerIdCharsException(String message) {
        super(message);
    }
}
