/*
 * Holds one account row's data: title, spannable subtitle, ID, elevation and a link to the holder
 * showing it. Constructors take either string resource IDs or ready text, and each one ends in
 * setFields. Each setter stores the new value and, once the adapter has bound the item and set
 * viewHolder, also pushes it to that row.
 */
package com.tallavik.android.ui.activity.account.databinding;

import android.content.Context;
import android.text.SpannableString;

import androidx.annotation.StringRes;

import com.tallavik.android.ui.activity.account.AccountAdapter;

public class AccountItem {
    /**
     * Marks an item with no ID; the adapter skips its uniqueness check and refuses to look it up.
     */
    public static final int DEFAULT_ID = -1;

    public String mainText = null;
    private SpannableString subText = null;
    private int itemId;
    /**
     * -1 means no elevation was set; the adapter applies only values above it.
     */
    private float elevation = -1f;

    protected Context mContext = null;

    public AccountAdapter.AccountViewHolder viewHolder;

    public AccountItem(Context context, @StringRes int mainTextRes, @StringRes int subTextRes) {
        this(context, mainTextRes, subTextRes, -1);
    }

    /**
     * A resource ID of 0 becomes an empty title or subtitle instead of a resource lookup.
     */
    public AccountItem(Context context, @StringRes int mainTextRes, @StringRes int subTextRes, int id) {
        this(context, mainTextRes == 0 ? "" : context.getString(mainTextRes), subTextRes == 0 ? SpannableString.valueOf("") : SpannableString.valueOf(context.getString(subTextRes)), id);
    }

    public AccountItem(Context context, String mainText, SpannableString subText) {
        this(context, mainText, subText, -1);
    }

    public AccountItem(Context context, String mainText, SpannableString subText, int id) {
        this.mContext = context;
        setFields(mainText, subText, id);
    }

    public float getElevation() {
        return elevation;
    }

    private void setFields(String mainText, SpannableString subText, int id) {
        this.mainText = mainText;
        this.subText = subText;
        this.itemId = id;
    }

    public int getId() {
        return itemId;
    }

    public SpannableString getSubText() {
        return subText;
    }

    public String getTitle() {
        return mainText;
    }

    /**
     * The value is kept even while unbound, so the next bind applies it.
     */
    public void setElevation(float elevation) {
        this.elevation = elevation;

        if (viewHolder != null)
            viewHolder.setElevation(elevation);
    }

    public void setSubText(SpannableString subText) {
        this.subText = subText;

        if (viewHolder != null)
            viewHolder.setSubTitle(subText);
    }

    public void setTitle(String title) {
        this.mainText = title;

        if (viewHolder != null)
            viewHolder.setTitle(title);
    }
}
