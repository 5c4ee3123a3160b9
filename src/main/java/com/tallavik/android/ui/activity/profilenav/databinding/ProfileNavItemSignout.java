/*
 * Row built from a click listener alone, with an optional item id; it passes a null context and
 * zero title and icon ids to ProfileNavItem.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.view.View;

/**
 * The sign-out row; its layout holds the label, the item only the click listener.
 */
public class ProfileNavItemSignout extends ProfileNavItem {
    public ProfileNavItemSignout(View.OnClickListener listener) {
        super(null, 0, 0, listener);
    }

    public ProfileNavItemSignout(View.OnClickListener listener, int itemId) {
        super(null, 0, 0, listener, itemId);
    }
}
