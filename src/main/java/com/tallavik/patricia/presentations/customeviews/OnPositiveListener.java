/*
 * Callback that receives a DialogPlus dialog through one onCancel method.
 */
package com.tallavik.patricia.presentations.customeviews;

import com.orhanobut.dialogplus.DialogPlus;

public interface OnPositiveListener {
    void onCancel(DialogPlus dialog);
}
