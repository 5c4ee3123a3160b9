/*
 * Makes a blank row used only for vertical spacing: it passes zero resource ids and no listener to
 * the base item, which leaves an empty but visible title and no icon, and it sizes the bound row's
 * root view to a pixel height read from a dimension resource.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;

import com.tallavik.android.ui.activity.profilenav.ProfileNavAdapter;

public class ProfileNavItemSpacer extends ProfileNavItem{
    public static final int DEFAULT_HEIGHT = 1;
    private int height = DEFAULT_HEIGHT;

    public ProfileNavItemSpacer(Context context) {
        super(context, 0, 0, null);
    }

    public ProfileNavItemSpacer(Context context, @DimenRes int heightRes) {
        super(context, 0, 0, null);
        setHeightRes(heightRes);
    }

    public ProfileNavItemSpacer(Context context, @DimenRes int heightRes, int itemId) {
        super(context, 0, 0, null, itemId);
        setHeightRes(heightRes);
    }

    public int getHeightRes() {
        return height;
    }

    /**
     * Needs the non-null Context given to the constructor, because the dimension is read through
     * mContext. The value is stored in pixels and cast to int, so 8.75 becomes 8, and getHeightRes
     * returns that pixel value.
     */
    public void setHeightRes(int heightRes) {
        height = (int)mContext.getResources().getDimension(heightRes);
        if (viewHolder != null) {
            setUi();
        }
    }

    public void setUi() {
        ProfileNavAdapter.ProfileNavViewHolder viewHolder = this.viewHolder;
        if (viewHolder != null) {
            ViewGroup.LayoutParams params  = viewHolder.getRootView().getLayoutParams();
            params.height = height;
            this.viewHolder.getRootView().setLayoutParams(params);
        }
    }
}
