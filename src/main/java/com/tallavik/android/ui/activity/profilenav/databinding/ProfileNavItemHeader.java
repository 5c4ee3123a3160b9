/*
 * Header row for the profile navigation list; both constructors pass the title resource and
 * listener to ProfileNavItem with 0 in the icon-resource slot, and the longer one also forwards an
 * item id.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

/**
 * Section header of the profile navigation list: a title in capitals, no icon.
 */
public class ProfileNavItemHeader extends ProfileNavItem {
    public ProfileNavItemHeader(Context context, @StringRes int titleStringRes, View.OnClickListener listener) {
        super(context, titleStringRes, 0, listener);
    }

    public ProfileNavItemHeader(Context context, @StringRes int titleStringRes, View.OnClickListener listener, int itemId) {
        super(context, titleStringRes, 0, listener, itemId);
    }
}
