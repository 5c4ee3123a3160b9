/*
 * Checked exception for an ID of bad length; the thrower supplies the message.
 */
package com.tallavik.android.auth.model;

public class InvalidRazerIdLengthException extends Exception {
    public InvalidRazerIdLengthException(String message) {
        super(message);
    }
}
