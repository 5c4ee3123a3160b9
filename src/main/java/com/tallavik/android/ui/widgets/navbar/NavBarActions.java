/*
 * A host implements both callbacks; neither takes arguments nor returns a value.
 */
package com.tallavik.android.ui.widgets.navbar;

/**
 * Taps on the RzrNavBar buttons, handed to its host.
 */
public interface NavBarActions {
    void onSearchClicked();
    void onProfileClicked();
}
