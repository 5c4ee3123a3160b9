/*
 * A CuxV2WhiteButton3Dp variant whose initView override inflates cux_v2_cv_white_button30dp; calls
 * to initView on this class run only this body, not the parent's.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

public class CuxV2WhiteButton30Dp extends CuxV2WhiteButton3Dp {

    public CuxV2WhiteButton30Dp(Context context) {
        super(context);
    }

    public CuxV2WhiteButton30Dp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV2WhiteButton30Dp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        // The layout is attached under this view, and inflate returns this view, which is stored
        // in rootView.
        rootView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_white_button30dp, this);
    }
}
