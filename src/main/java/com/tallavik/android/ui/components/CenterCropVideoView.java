/*
 * Shows a video that fills its space by making the view larger than the available area and
 * shifting it so the overflow is cropped equally on both sides. onMeasure computes the enlarged
 * size and the offsets, and layout() applies the offsets to all four edges. The offsets are reset
 * on each measure, so they always belong to the last measure pass.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CenterCropVideoView extends VideoView {

    /**
     * Written by onMeasure and applied in layout(); negative values move the view left or up.
     */
    private int offsetX, offsetY;

    public CenterCropVideoView(Context context) {
        super(context);
    }

    public CenterCropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterCropVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // Moves the whole view by the offsets without changing its size.
        super.layout(l + offsetX, t + offsetY, r + offsetX, b + offsetY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int videoWidth = this.getMeasuredWidth();
        int videoHeight = this.getMeasuredHeight();
        // The size from the parent's measure spec, or 0 when the spec is UNSPECIFIED.
        int sw = getDefaultSize(0, widthMeasureSpec);
        int sh = getDefaultSize(0, heightMeasureSpec);
        offsetX = 0;
        offsetY = 0;

        // The width matched the available width, so the width is rescaled for the full available
        // height. For example, a measured 1080x608 with sh 1920 gives sw 3410 and offsetX -1165,
        // centring the extra width.
        if (videoWidth == sw) {
            //scale the width to fill the screen height and crop it. this creates offsetX
            sw = (int) (((float) videoWidth / (float) videoHeight) * sh);
            setMeasuredDimension(sw, sh);
            offsetX = -(sw - videoWidth)/2;
        } else {
            // Landscape: keeps the available width and derives the height from the aspect ratio,
            // with offsetY centring the difference from the available height.
            if (videoWidth > videoHeight) {
                //landscape
                float ratio = (float) videoHeight / (float) videoWidth;
                int newHeight = (int) (ratio * sw);
                setMeasuredDimension(sw, newHeight);
                int diffX = (int) (newHeight * ratio) - videoWidth;
                offsetX = -diffX / 2;
                int diffY = newHeight - sh;
                offsetY = -diffY / 2;
                System.out.print("");
            } else {
                //portrait
                setMeasuredDimension(sw, videoHeight);
                offsetX = -(videoWidth - videoWidth)/2;
                offsetY = -(videoHeight - sh)/2;
                System.out.print("");
            }

        }
        System.out.print("");
    }
}
