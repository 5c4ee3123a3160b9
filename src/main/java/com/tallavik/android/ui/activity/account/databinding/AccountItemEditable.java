/*
 * An account row that reports edit requests. It keeps an AccountItemEditableListener that the
 * adapter calls when the row is tapped. Every constructor chains to an AccountItem constructor and
 * then stores the listener. The string forms wrap the subtitle with SpannableString.valueOf. Forms
 * without an ID pass -1, so those items keep DEFAULT_ID.
 */
package com.tallavik.android.ui.activity.account.databinding;

import android.content.Context;
import android.text.SpannableString;

import androidx.annotation.StringRes;

import com.tallavik.android.ui.activity.account.AccountItemEditableListener;

public class AccountItemEditable extends AccountItem {
    /**
     * May be null; the adapter checks for that on each click and then does nothing.
     */
    private AccountItemEditableListener listener;

    public AccountItemEditable(Context context, @StringRes int mainTextRes, @StringRes int subTextRes, AccountItemEditableListener listener) {
        this(context, mainTextRes, subTextRes, -1, listener);
    }

    public AccountItemEditable(Context context, @StringRes int mainTextRes, @StringRes int subTextRes, int id, AccountItemEditableListener listener) {
        super(context, mainTextRes, subTextRes, id);

        this.listener = listener;
    }

    public AccountItemEditable(Context context, String mainText, String subText, AccountItemEditableListener listener) {
        this(context, mainText, SpannableString.valueOf(subText), listener);
    }

    public AccountItemEditable(Context context, String mainText, String subText, int id, AccountItemEditableListener listener) {
        this(context, mainText, SpannableString.valueOf(subText), id, listener);
    }

    public AccountItemEditable(Context context, String mainText, SpannableString subText, int id, AccountItemEditableListener listener) {
        super(context, mainText, subText, id);
        this.listener = listener;
    }

    public AccountItemEditable(Context context, String mainText, SpannableString subText, AccountItemEditableListener listener) {
        this(context, mainText, subText, -1, listener);
    }

    public AccountItemEditableListener getListener() {
        return listener;
    }

    /**
     * The adapter reads the listener at click time, so replacing it affects rows that are already
     * bound.
     */
    public void setListener(AccountItemEditableListener listener) {
        this.listener = listener;
    }
}
