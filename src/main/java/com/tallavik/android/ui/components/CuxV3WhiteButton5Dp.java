/*
 * A CuxV2WhiteButton3Dp variant whose initView override inflates cux_v3_cv_white_button5dp in
 * place of the parent's layout.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

public class CuxV3WhiteButton5Dp extends CuxV2WhiteButton3Dp {

    public CuxV3WhiteButton5Dp(Context context) {
        super(context);
    }

    public CuxV3WhiteButton5Dp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV3WhiteButton5Dp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        // Inflating with this as parent attaches the layout here and returns this view, which is
        // kept in rootView.
        rootView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.cux_v3_cv_white_button5dp, this);
    }
}
