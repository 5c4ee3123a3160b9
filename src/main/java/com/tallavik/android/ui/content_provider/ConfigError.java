/*
 * Checked exception whose message is the error description given to it.
 */
package com.tallavik.android.ui.content_provider;

/**
 * An error reply from the token server, carrying its description.
 */
public class ConfigError extends Exception {
    public ConfigError(String message) {
        super(message);
    }
}
