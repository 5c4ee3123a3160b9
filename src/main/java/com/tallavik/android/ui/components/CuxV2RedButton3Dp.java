/*
 * Variant of CuxV2AccentedButton that only changes the layout it inflates, using
 * cux_v2_cv_red_buttonfilled3dp; all other behaviour is inherited.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

public class CuxV2RedButton3Dp extends CuxV2AccentedButton {

    public CuxV2RedButton3Dp(Context context) {
        super(context);
    }

    public CuxV2RedButton3Dp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV2RedButton3Dp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // inflate with this as parent attaches the layout and returns this view, which is what
        // rootView then refers to.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_red_buttonfilled3dp, this);
    }

}
