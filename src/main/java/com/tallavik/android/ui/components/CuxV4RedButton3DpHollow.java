/*
 * A CuxV2AccentedButton variant whose only change is that initView inflates
 * cux_v2_cv_red_button3dp.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

public class CuxV4RedButton3DpHollow extends CuxV2AccentedButton {

    public CuxV4RedButton3DpHollow(Context context) {
        super(context);
    }

    public CuxV4RedButton3DpHollow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV4RedButton3DpHollow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        // With this as parent the layout is attached here; inflate returns this view, which goes
        // into rootView.
        rootView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_red_button3dp, this);
    }
}
