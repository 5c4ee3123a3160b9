/*
 * Adds a click listener to the title-and-subtitle row. Every constructor stores it after the
 * AccountItem base has set up the text and id.
 */
package com.tallavik.android.ui.activity.account.databinding;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.StringRes;

/**
 * Row with a title and a subtitle whose tap goes to mOnClickListener.
 */
public class AccountItemSubtitle extends AccountItem {
    /**
     * Public and non-final, so the listener can be replaced after construction.
     */
    public View.OnClickListener mOnClickListener;

    /**
     * The short forms pass DEFAULT_ID. The resource form takes string ids and the other takes
     * ready text, where SpannableString allows a styled subtitle.
     */
    public AccountItemSubtitle(Context context, @StringRes int mainTextRes, @StringRes int subTextRes, View.OnClickListener listener) {
        this(context, mainTextRes, subTextRes, DEFAULT_ID, listener);
    }

    public AccountItemSubtitle(Context context, @StringRes int mainTextRes, @StringRes int subTextRes, int id, View.OnClickListener listener) {
        super(context, mainTextRes, subTextRes, id);
        mOnClickListener = listener;
    }

    public AccountItemSubtitle(Context context, String mainText, SpannableString subText, View.OnClickListener listener) {
        this(context, mainText, subText, DEFAULT_ID, listener);
    }

    public AccountItemSubtitle(Context context, String mainText, SpannableString subText, int id, View.OnClickListener listener) {
        super(context, mainText, subText, id);
        mOnClickListener = listener;
    }
}
