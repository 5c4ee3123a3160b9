/*
 * Row that carries only a click listener and an optional item id; it passes a null context and
 * zero title and icon ids to ProfileNavItem.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.view.View;

/**
 * Row linking to the account website; the listener goes on its gotoRazerID view.
 */
public class ProfileNavItemRazerIdWebsite extends ProfileNavItem {
    public ProfileNavItemRazerIdWebsite(View.OnClickListener listener) {
        super(null, 0, 0, listener);
    }

    public ProfileNavItemRazerIdWebsite(View.OnClickListener listener, int itemId) {
        super(null, 0, 0, listener, itemId);
    }
}
