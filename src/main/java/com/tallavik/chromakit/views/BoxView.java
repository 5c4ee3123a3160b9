/*
 * Draws a rounded, inset box on top of the image content. The box has a fill in the foreground
 * color, an outline in the background color and, when muted, a diagonal red line. The setters
 * store the colors and the mute flag, and onDraw reads them on each pass.
 */
package com.tallavik.chromakit.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.ColorUtils;

public class BoxView extends AppCompatImageView {
    RectF rect;
    Paint fillPaint;
    Paint strokePaint;
    /**
     * Measured in dp; onDraw converts it to pixels on every draw.
     */
    private int cornerRadius = 4;
    private int strokeColor = Color.WHITE;
    // Red with zero alpha
    private int fillColor = 0x00FF0000;
    /**
     * One dp in pixels. A stroke is centred on its path, so this inset keeps the outer half of the
     * 2dp outline inside the view bounds.
     */
    int inset = toDp(1);
    boolean muted = false;
    String TAG = "BOXVIEW";

    public BoxView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Multiplies by the system display density, so 2 becomes 6 pixels on a density of 3.
     */
    private int toDp(int value) {
        return (int)(value * Resources.getSystem().getDisplayMetrics().density);
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint(Paint.DITHER_FLAG);
        strokePaint.setStrokeWidth(toDp(2));
        strokePaint.setColor(Color.RED);
    }

    public boolean getMuted() {
        return muted;
    }

    public BoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        // The style is set back to FILL on every pass because the outline step below leaves this
        // shared paint in STROKE mode.
        fillPaint.setStyle(Paint.Style.FILL);
        if (muted) {
            fillColor = ColorUtils.setAlphaComponent(fillColor, 0);
        }
        fillPaint.setColor(fillColor);
        canvas.drawRoundRect(rect, toDp(cornerRadius), toDp(cornerRadius), fillPaint);

        // The same paint is reused for the outline, drawn over the same rectangle after the fill.
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(toDp(2));
        fillPaint.setColor(strokeColor);
        canvas.drawRoundRect(rect, toDp(cornerRadius), toDp(cornerRadius), fillPaint);
        if (muted) {
            // Diagonal strike-through line for the muted state
            canvas.drawLine(0 + toDp(5), getWidth() - toDp(5),getWidth() - toDp(5),
                0 + toDp(5), strokePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides the view background, so the color becomes the outline color instead.
        strokeColor = color;
    }

    public void setForegroundColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        invalidate();
    }

}
