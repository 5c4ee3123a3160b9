/*
 * Captures the window's view tree into a bitmap at 12% scale, blurs it through BlurKit, and shows
 * the result in a child ImageView that fills the layout. A capture happens once per startBlur or
 * unlockView call, not continuously, and only while running is set and locked is clear.
 */
package com.tallavik.chromakit.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A FrameLayout that shows a blurred copy of the window content behind it. startBlur takes the
 * copy; lockView keeps it still (for example while a dialog sits on top), unlockView takes a new
 * copy while the blur runs; pauseBlur stops it. BlurKit does the blurring.
 */
public class BlurLayout extends FrameLayout {

    /**
     * Width and height are multiplied by this and truncated, so a 1080 by 1920 layout yields a 129
     * by 230 bitmap.
     */
    private static final float DOWNSCALE_FACTOR = 0.12f;
    private static final int BLUR_RADIUS = 12;

    private final ImageView imageView;
    private boolean running;
    private boolean locked;
    private boolean capturing;

    public BlurLayout(Context context) {
        this(context, null);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BlurKit.init(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The ImageView is added in the constructor, before any children inflated from XML, so it
        // draws beneath them.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startBlur() {
        // A second startBlur while running returns at once, so it never takes an extra copy.
        if (running) {
            return;
        }
        running = true;
        // While locked, running is still set, so the next unlockView takes the copy this call
        // skipped.
        if (!locked) {
            updateBlur();
        }
    }

    public void pauseBlur() {
        running = false;
    }

    public void lockView() {
        locked = true;
    }

    public void unlockView() {
        locked = false;
        if (running) {
            updateBlur();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears running so that no later unlockView captures; the blur only starts again after
        // another startBlur.
        pauseBlur();
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        // While the window content is being captured this layout leaves itself out of the copy.
        if (capturing) {
            return;
        }
        super.draw(canvas);
    }

    /**
     * Draws the window content under this layout into a small bitmap, blurs it and shows it.
     */
    private void updateBlur() {
        View root = getRootView();
        int width = (int) (getWidth() * DOWNSCALE_FACTOR);
        int height = (int) (getHeight() * DOWNSCALE_FACTOR);
        // Before the first layout pass the size is 0, so the method returns without capturing;
        // root == this means nothing lies behind the layout.
        if (root == null || root == this || width <= 0 || height <= 0) {
            return;
        }
        int[] rootLocation = new int[2];
        int[] location = new int[2];
        root.getLocationInWindow(rootLocation);
        getLocationInWindow(location);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(DOWNSCALE_FACTOR, DOWNSCALE_FACTOR);
        // Moves the root's origin to this layout's corner so only the area behind it lands in the
        // bitmap. For a layout at window offset (0, 200) and a root at (0, 0), the translate is
        // (0, -200), which the earlier scale turns into -24 bitmap pixels.
        canvas.translate(rootLocation[0] - location[0], rootLocation[1] - location[1]);
        // Set only for the duration of root.draw so that draw skips this layout; the finally
        // clears it even if drawing throws, or the layout would stop drawing for good.
        capturing = true;
        try {
            root.draw(canvas);
        } finally {
            capturing = false;
        }
        imageView.setImageBitmap(BlurKit.getInstance().blur(bitmap, BLUR_RADIUS));
    }
}
