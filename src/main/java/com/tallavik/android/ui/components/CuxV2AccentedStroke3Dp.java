/*
 * Variant of CuxV2AccentedButton that inflates the cux_v2_cv_accented_stroke3dp layout into
 * rootView and otherwise keeps the inherited behaviour, apart from re-enabling the view after a
 * reset.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

public class CuxV2AccentedStroke3Dp extends CuxV2AccentedButton {

    public CuxV2AccentedStroke3Dp(Context context) {
        super(context);
    }

    public CuxV2AccentedStroke3Dp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV2AccentedStroke3Dp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_accented_stroke3dp, this);
    }

    @Override
    public void reset() {
        super.reset();
        // Enables the view after the inherited reset has run, so it ends enabled whatever
        // super.reset does.
        setEnabled(true);
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

}
