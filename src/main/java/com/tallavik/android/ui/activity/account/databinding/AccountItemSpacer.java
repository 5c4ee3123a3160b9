/*
 * An empty account row that only takes up vertical space. Its height is resolved from a dimension
 * resource and written into the row's layout params once the adapter has bound it.
 */
package com.tallavik.android.ui.activity.account.databinding;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;

public class AccountItemSpacer extends AccountItem {
    public static final int DEFAULT_HEIGHT = 1;

    /**
     * Height in pixels, not a resource ID, despite the accessor names; 1 until a nonzero resource
     * is given.
     */
    private int height = 1;

    public AccountItemSpacer(Context context) {
        this(context, 0);
    }

    public AccountItemSpacer(Context context, @DimenRes int heightRes) {
        // A spacer has no title, subtitle or ID: resources 0 become empty text, with DEFAULT_ID.
        super(context, 0, 0);
        setHeightRes(heightRes);
    }

    public int getHeightRes() {
        return height;
    }

    /**
     * getDimension gives pixels as a float, and the cast drops the fraction, so 1.5 becomes 1.
     */
    public void setHeightRes(int heightRes) {
        // A resource id of 0 keeps the current height
        if (heightRes != 0)
            this.height = (int) mContext.getResources().getDimension(heightRes);

        if (viewHolder != null)
            setUi();
    }

    public void setUi() {
        if (viewHolder != null) {
            // The root's layout params are edited in place and set again so the new height takes
            // effect.
            ViewGroup.LayoutParams layoutParams = viewHolder.getRoot().getLayoutParams();
            layoutParams.height = height;
            viewHolder.getRoot().setLayoutParams(layoutParams);
        }
    }
}
