/*
 * A seek bar that is measured and drawn as a vertical column, with the maximum at the top. Width
 * and height are swapped when measuring, and the canvas is rotated when drawing, so the base
 * horizontal bar runs along the view's height. Touch handling replaces the base class's: a drag
 * sets progress, clamps it at a settable floor, and reports to one stored listener, while a
 * separate flag can freeze input.
 */
package com.tallavik.patricia.presentations.customeviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBarLarge extends AppCompatSeekBar {

    /**
     * Kept here instead of passed to the base class, so it only hears the calls made in
     * onTouchEvent.
     */
    private OnSeekBarChangeListener listener;
    /**
     * Y of the last touch-down, set to -1 once a drag passes the 10 px threshold; after that every
     * move updates progress.
     */
    float startY;
    private int minProgress = 0;
    private boolean disabled = false;

    public VerticalSeekBarLarge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBarLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBarLarge(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating by -90 degrees and shifting left by the height maps the horizontal bar onto the
        // vertical view, with its start at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);

        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are swapped so the base bar measures its length against the available height,
        // and the result is swapped back for the real view.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
        // Hides the thumb; mutate keeps the alpha change off other users of the same drawable.
        getThumb().mutate().setAlpha(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled views leave the event unconsumed, whereas the disabled flag below consumes it
        // and does nothing.
        if (!isEnabled()) {
            return false;
        }

        if (!disabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getY();
                    if (listener != null) listener.onStartTrackingTouch(this);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float startMove = Math.abs(event.getY() - startY);
                    // Y is measured from the top. With max 100 and height 400, y = 100 gives 100 -
                    // 25 = 75, and touches below the bar give negative values that the floor check
                    // catches.
                    int progressEdge = getMax() - ((int) (getMax() * event.getY() / getHeight()));
                    if (progressEdge < minProgress) {
                        setProgress(minProgress);
                        if (listener != null)
                            listener.onProgressChanged(this, getProgress(), true);
                    } else {
                        // Movement under 10 px after touch-down is ignored, so a tap does not jump
                        // the progress.
                        if(startY == -1 || startMove >= 10) {
                            setProgress(getMax() - ((int) (getMax() * event.getY() / getHeight())));
                            // Re-runs the size hook so the thumb is hidden again after the change.
                            onSizeChanged(getWidth(), getHeight(), 0, 0);
                            if (listener != null)
                                listener.onProgressChanged(this, getProgress(), true);
                            startY = -1;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    startY = -1;
                    if (listener != null) listener.onStopTrackingTouch(this);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return true;
    }

    public void setDisable(boolean disable) {
        disabled = disable;
        if (disable) {
            setAlpha(0.5f);
        } else {
            setAlpha(1f);
        }
    }
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }
    public void setProgressMin(int min) {
        minProgress = min;
    }
}
