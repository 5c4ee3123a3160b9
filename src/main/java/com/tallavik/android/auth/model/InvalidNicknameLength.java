/*
 * Checked exception with a fixed message for a nickname of unacceptable length.
 */
package com.tallavik.android.auth.model;

public class InvalidNicknameLength extends Exception {
    public InvalidNicknameLength() {
        super("The nickname length is not valid.");
    }
}
