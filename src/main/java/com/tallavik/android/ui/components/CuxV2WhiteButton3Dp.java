/*
 * A CuxV2AccentedButton variant whose initView inflates cux_v2_cv_white_button3dp; several other
 * button classes extend it and replace that layout with their own.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

public class CuxV2WhiteButton3Dp extends CuxV2AccentedButton {

    public CuxV2WhiteButton3Dp(Context context) {
        super(context);
    }

    public CuxV2WhiteButton3Dp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV2WhiteButton3Dp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        // Inflating with this as parent attaches the layout here and returns this view, which is
        // kept in rootView.
        rootView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_white_button3dp, this);
    }
}
