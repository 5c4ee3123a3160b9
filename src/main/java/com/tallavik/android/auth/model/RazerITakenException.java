/*
 * Checked exception with a fixed message for an ID already in use.
 */
package com.tallavik.android.auth.model;

public class RazerITakenException extends Exception {
    public RazerITakenException() {
        super("The ID is already in use.");
    }
}
