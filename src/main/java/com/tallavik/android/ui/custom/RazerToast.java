/*
 * Creates the Toast once in the constructor, so the text and duration are fixed and show only
 * displays it.
 */
package com.tallavik.android.ui.custom;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast with the given text and duration (Toast.LENGTH_SHORT or LENGTH_LONG), shown by show().
 */
public class RazerToast {
    private final Toast toast;

    public RazerToast(Context context, String text, int duration) {
        toast = Toast.makeText(context, text, duration);
    }

    public void show() {
        toast.show();
    }
}
