/*
 * Frame layout that, once setVideoDimension has stored positive dimensions, measures its content
 * area at a fixed width-to-height ratio by enlarging whichever side is too short for that ratio.
 * Padding is subtracted before the ratio is applied and added back into the EXACTLY specs.
 */
package com.tallavik.android.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {

    /**
     * Both dimensions start at 0, so onMeasure leaves sizing to FrameLayout until
     * setVideoDimension runs.
     */
    private double aspectRatio = -1, videoWidth = 0, videoHeight = 0;


    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoWidth > 0 && videoHeight > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);

            int hPadding = getPaddingLeft()+getPaddingRight();
            int vPadding = getPaddingTop()+getPaddingBottom();

            width -= hPadding;
            height -= vPadding;

            // Compares the wanted ratio with the available one. For example, a ratio of 16/9 in
            // 1000x1000 gives about 0.78, which is above 0, so width becomes (int)(1000 * 1.777…)
            // = 1777. A difference under 1% keeps the parent's specs.
            double aspectDifference = aspectRatio / (width / ((double) height)) - 1;

            if (!(Math.abs(aspectDifference) < 0.01)) {
                if (aspectDifference > 0) {
                    width = (int)(height * aspectRatio);

                } else {
                    height = (int)(width / aspectRatio);
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height+vPadding, MeasureSpec.EXACTLY);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width+hPadding, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stores the arguments crosswise (height in videoWidth, width in videoHeight), adding 100 to
     * each when isPortrait; those fields only gate onMeasure. The ratio is always width / height
     * of the arguments. Repeating the same non-portrait call requests no layout, while portrait
     * values fail the equality check.
     */
    public void setVideoDimension(double width, double height, boolean isPortrait) {
        if (videoWidth != height || videoHeight != width) {
            videoWidth = height;
            videoHeight = width;

            if (isPortrait) {
                videoWidth = height + 100;
                videoHeight = width + 100;
            }
            aspectRatio = width / height;
            requestLayout();
        }
    }
}
