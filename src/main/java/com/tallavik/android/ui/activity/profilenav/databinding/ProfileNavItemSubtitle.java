/*
 * Extends the base row with a second line of text and a separate visibility flag for it. Context
 * constructors resolve the subtitle resource the same way the base resolves the title, then every
 * constructor hands the subtitle and flag to assignSubtitle. All constructors pass isIconRound
 * true to the base except the drawable-first one, which passes false. Like the base setters,
 * setSubtitle and setIsSubtitleVisible forward to the bound view holder when there is one.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ProfileNavItemSubtitle extends ProfileNavItem {
    /**
     * Null when no subtitle was given; protected so subclasses can write it directly.
     */
    protected SpannableString subtitle;
    protected boolean isSubtitleVisible;

    /**
     * A zero subtitle id yields an empty, non-null subtitle. The visibility flag is true in this
     * overload even when context is null and the subtitle stays null, because the flag does not
     * depend on the text.
     */
    public ProfileNavItemSubtitle(Context context, @StringRes int titleStringRes, @DrawableRes int iconDrawableId, @StringRes int subTitleStringRes, View.OnClickListener listener) {
        super(context, titleStringRes, iconDrawableId, listener, true);
        if (context != null) {
            assignSubtitle(SpannableString.valueOf(subTitleStringRes == 0 ? "" : context.getString(subTitleStringRes)), true);
        } else {
            assignSubtitle(null, true);
        }
    }

    public ProfileNavItemSubtitle(Context context, @StringRes int titleStringRes, @DrawableRes int iconDrawableId, @StringRes int subTitleStringRes, boolean isSubtitleVisible, View.OnClickListener listener) {
        super(context, titleStringRes, iconDrawableId, listener, true);
        if (context != null) {
            assignSubtitle(SpannableString.valueOf(subTitleStringRes == 0 ? "" : context.getString(subTitleStringRes)), isSubtitleVisible);
        } else {
            assignSubtitle(null, isSubtitleVisible);
        }
    }

    public ProfileNavItemSubtitle(Context context, @StringRes int titleStringRes, @DrawableRes int iconDrawableId, @StringRes int subTitleStringRes, View.OnClickListener listener, int itemId) {
        super(context, titleStringRes, iconDrawableId, listener, true, itemId);
        if (context != null) {
            assignSubtitle(SpannableString.valueOf(subTitleStringRes == 0 ? "" : context.getString(subTitleStringRes)), true);
        } else {
            assignSubtitle(null, true);
        }
    }

    public ProfileNavItemSubtitle(Context context, @StringRes int titleStringRes, @DrawableRes int iconDrawableId, @StringRes int subTitleStringRes, View.OnClickListener listener, boolean isSubtitleVisible, int itemId) {
        super(context, titleStringRes, iconDrawableId, listener, true, itemId);
        if (context != null) {
            assignSubtitle(SpannableString.valueOf(subTitleStringRes == 0 ? "" : context.getString(subTitleStringRes)), isSubtitleVisible);
        } else {
            assignSubtitle(null, isSubtitleVisible);
        }
    }

    public ProfileNavItemSubtitle(Context context, @StringRes int titleStringRes, @DrawableRes int iconDrawableId, @StringRes int subTitleStringRes, boolean isSubtitleVisible, View.OnClickListener listener, int itemId) {
        super(context, titleStringRes, iconDrawableId, listener, true, itemId);
        if (context != null) {
            assignSubtitle(SpannableString.valueOf(subTitleStringRes == 0 ? "" : context.getString(subTitleStringRes)), isSubtitleVisible);
        } else {
            assignSubtitle(null, isSubtitleVisible);
        }
    }

    public ProfileNavItemSubtitle(SpannableString title, Drawable iconDrawable, SpannableString subTitle, View.OnClickListener listener) {
        super(title, iconDrawable, listener, true);
        assignSubtitle(subTitle, true);
    }

    /**
     * The only SpannableString overload that takes both an icon and an itemId; its drawable-first
     * order keeps it apart from the title-first overloads, and it passes isIconRound false.
     */
    public ProfileNavItemSubtitle(Drawable iconDrawable, SpannableString title, SpannableString subTitle, View.OnClickListener listener, boolean isSubtitleVisible, int itemId) {
        super(title, iconDrawable, listener, false, itemId);
        assignSubtitle(subTitle, isSubtitleVisible);
    }

    /**
     * Passes a null drawable, so isIconVisible ends false for this row.
     */
    public ProfileNavItemSubtitle(SpannableString title, SpannableString subTitle, boolean isSubtitleVisible, View.OnClickListener listener) {
        super(title, null, listener, true);
        assignSubtitle(subTitle, isSubtitleVisible);
    }

    public ProfileNavItemSubtitle(SpannableString title, SpannableString subTitle, View.OnClickListener listener, boolean isSubtitleVisible, int itemId) {
        super(title, null, listener, true, itemId);
        assignSubtitle(subTitle, isSubtitleVisible);
    }


    public ProfileNavItemSubtitle(SpannableString title, SpannableString subTitle, View.OnClickListener listener, int itemId) {
        super(title, null, listener, true, itemId);
        assignSubtitle(subTitle, true);
    }

    /**
     * A null subtitle leaves the field as it was, which during construction is still null; the
     * flag is stored whatever the text is.
     */
    private void assignSubtitle(SpannableString subTitle, boolean isSubtitleVisible) {
        if (subTitle != null) {
            this.subtitle = subTitle;
        }
        this.isSubtitleVisible = isSubtitleVisible;
    }

    public SpannableString getSubtitle() {
        return subtitle;
    }

    /**
     * Accepts null, unlike assignSubtitle which skips it, and forwards the value to the bound
     * holder.
     */
    public void setSubtitle(SpannableString subtitle) {
        this.subtitle = subtitle;
        if (viewHolder != null) {
            viewHolder.setSubText(subtitle);
        }
    }

    /**
     * Returns the stored flag; subclasses may override this, as the right-text row does.
     */
    public boolean isSubtitleVisible() {
        return isSubtitleVisible;
    }

    public void setIsSubtitleVisible(boolean isSubtitleVisible) {
        this.isSubtitleVisible = isSubtitleVisible;
        if (viewHolder != null) {
            viewHolder.setSubTitleVisible(isSubtitleVisible);
        }
    }
}
