/*
 * Holds the display data for one row of a profile navigation list: a title, an optional icon, a
 * click listener, an id and an elevation. Constructors either take ready values or resolve string
 * and drawable resource ids through a Context, and every one of them funnels into assignFields,
 * which also sets the title and icon visibility flags. Once an adapter stores its view holder in
 * viewHolder, the title, icon and elevation setters push new values straight to that holder;
 * before that they only store them. Subclasses build spacer, subtitle, right-text and switch rows
 * on these same fields.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.tallavik.android.ui.activity.profilenav.ProfileNavAdapter;

public class ProfileNavItem {
    /**
     * Id used when no itemId argument is given; constructors that take an itemId set mItemId
     * before assignFields, which never touches it.
     */
    public static final int DEFAULT_ID = -1;

    protected Context mContext;
    /**
     * Set from outside once the row is bound to a view; while it is null, the setters below only
     * store their values.
     */
    public ProfileNavAdapter.ProfileNavViewHolder viewHolder;
    public boolean isTitleVisible = false;
    public boolean isIconVisible = false;
    public boolean isIconRound = false;
    public int mItemId = DEFAULT_ID;
    private SpannableString title;
    private Drawable iconDrawable = null;
    /**
     * Stays -1 until setElevation is called.
     */
    private float elevation = -1;
    protected View.OnClickListener mListener;

    public ProfileNavItem(SpannableString title, Drawable iconDrawable, View.OnClickListener listener) {
        assignFields(title, iconDrawable, listener, false);
    }

    public ProfileNavItem(SpannableString title, Drawable iconDrawable, View.OnClickListener listener, boolean isIconRound) {
        assignFields(title, iconDrawable, listener, isIconRound);
    }

    public ProfileNavItem(SpannableString title, Drawable iconDrawable, View.OnClickListener listener, int itemId) {
        mItemId = itemId;
        assignFields(title, iconDrawable, listener, false);
    }

    public ProfileNavItem(SpannableString title, Drawable iconDrawable, View.OnClickListener listener, boolean isIconRound, int itemId) {
        mItemId = itemId;
        assignFields(title, iconDrawable, listener, isIconRound);
    }

    /**
     * Resource id 0 means none: a zero title id becomes an empty SpannableString, which is
     * non-null, so isTitleVisible still ends true, while a zero icon id gives a null drawable and
     * isIconVisible false. With a null context nothing is resolved, both flags end false and
     * mContext stays null.
     */
    public ProfileNavItem(Context context, @StringRes int titleStringRes, @DrawableRes int iconDrawableId, View.OnClickListener listener) {
        if (context != null) {
            mContext = context;
            assignFields(SpannableString.valueOf(titleStringRes == 0 ? "" : context.getString(titleStringRes)), iconDrawableId == 0 ? null : context.getResources().getDrawable(iconDrawableId), listener, false);
        } else {
            assignFields(null, null, listener, false);
        }
    }

    public ProfileNavItem(Context context, @StringRes int titleStringRes, @DrawableRes int iconDrawableId, View.OnClickListener listener, int itemId) {
        mItemId = itemId;
        if (context != null) {
            mContext = context;
            assignFields(SpannableString.valueOf(titleStringRes == 0 ? "" : context.getString(titleStringRes)), iconDrawableId == 0 ? null : context.getResources().getDrawable(iconDrawableId), listener, false);
        } else {
            assignFields(null, null, listener, false);
        }
    }

    public ProfileNavItem(Context context, @StringRes int titleStringRes, @DrawableRes int iconDrawableId, View.OnClickListener listener, boolean isIconRound) {
        if (context != null) {
            mContext = context;
            assignFields(SpannableString.valueOf(titleStringRes == 0 ? "" : context.getString(titleStringRes)), iconDrawableId == 0 ? null : context.getResources().getDrawable(iconDrawableId), listener, isIconRound);
        } else {
            assignFields(null, null, listener, isIconRound);
        }
    }

    public ProfileNavItem(Context context, @StringRes int titleStringRes, @DrawableRes int iconDrawableId, View.OnClickListener listener, boolean isIconRound, int itemId) {
        mItemId = itemId;
        if (context != null) {
            mContext = context;
            assignFields(SpannableString.valueOf(titleStringRes == 0 ? "" : context.getString(titleStringRes)), iconDrawableId == 0 ? null : context.getResources().getDrawable(iconDrawableId), listener, isIconRound);
        } else {
            assignFields(null, null, listener, isIconRound);
        }
    }

    /**
     * Copies the title into a new SpannableString, so later span changes on the caller's object do
     * not reach this item, while the icon is kept by reference. The two visibility flags are set
     * only here, so setTitle and setIconDrawable never change them afterwards.
     */
    private void assignFields(SpannableString title, Drawable iconDrawable, View.OnClickListener listener, boolean isIconRound) {
        if (title != null) {
            this.title = new SpannableString(title);
            isTitleVisible = true;
        } else {
            isTitleVisible = false;
        }

        if (iconDrawable != null) {
            this.iconDrawable = iconDrawable;
            isIconVisible = true;
        } else {
            isIconVisible = false;
        }

        mListener = listener;
        this.isIconRound = isIconRound;
    }

    public SpannableString getTitle() {
        return title;
    }

    /**
     * Unlike the constructors, stores the given object itself rather than a copy.
     */
    public void setTitle(SpannableString title) {
        this.title = title;
        if (viewHolder != null) {
            viewHolder.setTitle(title);
        }
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(Drawable icon) {
        this.iconDrawable = icon;
        if (viewHolder != null) {
            viewHolder.setIcon(icon);
        }
    }

    public View.OnClickListener getListener() {
        return mListener;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
        if (viewHolder != null) {
            viewHolder.setElevation(elevation);
        }
    }

    public float getElevation() {
        return elevation;
    }

    public int getId() {
        return mItemId;
    }

    public void setId(int id) {
        mItemId = id;
    }
}
