/*
 * A CuxV2AccentedButton variant that differs only in the layout its initView inflates,
 * cux_v2_cv_stroke3dp.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

public class CuxV2Stroke3Dp extends CuxV2AccentedButton {

    public CuxV2Stroke3Dp(Context context) {
        super(context);
    }

    public CuxV2Stroke3Dp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV2Stroke3Dp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        // With this as parent, the layout is attached to this view and inflate returns this view,
        // which is kept in the inherited rootView.
        rootView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_stroke3dp, this);
    }
}
