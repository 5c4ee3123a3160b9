/*
 * A CuxV2AccentedButton variant whose only change is that initView inflates
 * cux_v2_cv_hollow_stroke_button3dp.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

public class CuxV2hollowBlackStroke3Dp extends CuxV2AccentedButton {

    public CuxV2hollowBlackStroke3Dp(Context context) {
        super(context);
    }

    public CuxV2hollowBlackStroke3Dp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV2hollowBlackStroke3Dp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        // With this as parent the layout's views are added to this view, and the returned root,
        // this view itself, goes into rootView.
        rootView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_hollow_stroke_button3dp, this);
    }
}
