/*
 * A RecyclerView whose height is capped at 130 dp: onMeasure replaces the parent's height spec
 * with an AT_MOST limit, so lists shorter than the cap can measure smaller and longer ones stop at
 * it.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.ui.utils.UiUtils;

public class FixedheightRecycler extends RecyclerView {
    public FixedheightRecycler(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The incoming height spec, even an exact one, is not passed on; only the 130 dp upper
        // bound, converted to pixels by UiUtils.dpToPixel, reaches RecyclerView's measuring.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(UiUtils.dpToPixel(130), MeasureSpec.AT_MOST));
    }

    public FixedheightRecycler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedheightRecycler(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
