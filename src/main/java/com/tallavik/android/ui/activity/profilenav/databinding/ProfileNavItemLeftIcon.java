/*
 * Left-icon row that adds no fields or logic of its own: each constructor forwards its arguments
 * unchanged to ProfileNavItem, so it differs from its parent only in its type. Two constructors
 * take a ready SpannableString title and Drawable, and two take a Context with string and drawable
 * resource ids. The longer form of each also carries an item id, and the Drawable form adds a
 * round-icon flag.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Row with a small icon left of its title.
 */
public class ProfileNavItemLeftIcon extends ProfileNavItem {
    public ProfileNavItemLeftIcon(SpannableString title, Drawable iconDrawable, View.OnClickListener listener) {
        super(title, iconDrawable, listener);
    }

    public ProfileNavItemLeftIcon(SpannableString title, Drawable iconDrawable, View.OnClickListener listener, boolean isIconRound, int itemId) {
        super(title, iconDrawable, listener, isIconRound, itemId);
    }

    public ProfileNavItemLeftIcon(Context context, @StringRes int titleStringRes, @DrawableRes int iconDrawableId, View.OnClickListener listener) {
        super(context, titleStringRes, iconDrawableId, listener);
    }

    public ProfileNavItemLeftIcon(Context context, @StringRes int titleStringRes, @DrawableRes int iconDrawableId, View.OnClickListener listener, int itemId) {
        super(context, titleStringRes, iconDrawableId, listener, itemId);
    }
}
