/*
 * Checked exception with a fixed message for a failed account-manager store.
 */
package com.tallavik.android.auth.model;

public class ConflictWithAccountManagerStorageException extends Exception {
    public ConflictWithAccountManagerStorageException() {
        super("The account could not be stored in the account manager.");
    }
}
