/*
 * A circular color picker: it paints a hue ring from a sweep gradient, fades it to white toward
 * the center with a radial overlay, and draws a selector dot on top. Dragging moves the selector:
 * the touch angle sets the hue, and the distance from the center sets the saturation, with the
 * value fixed at 1. Center and radii are worked out lazily in the first onDraw from the view size.
 * A setBaseColor call made before then is therefore stored in pendingBaseColor and replayed once
 * the geometry exists. The listener hears of each drag step and of the finger lifting.
 */
package com.tallavik.chromakit.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tallavik.chromakit.R;

public class ColorCanvas extends View {
    /**
     * fromUser carries the touching flag, so it is true while dragging and false for the
     * notification sent on ACTION_UP.
     */
    interface ColorListener {
        void onColorChanged(int color, boolean fromUser, boolean muted);
    }

    // Values used by GUI and context.
    Paint overlayPaint = new Paint(Paint.DITHER_FLAG);
    Paint huePaint = new Paint(Paint.DITHER_FLAG);
    Paint mutePaint = new Paint(Paint.DITHER_FLAG);
    Paint selectorPaint = new Paint(Paint.DITHER_FLAG);
    Paint mutedBitmapPaint = new Paint(Paint.DITHER_FLAG);
    Bitmap muteBitmap;
    Rect bitmapBounds;
    /**
     * Both sweep shaders are built once, on their first draw, and kept, so they stay centered on
     * the center known at that time.
     */
    SweepGradient hueShader;
    SweepGradient muteShader;

    // Necessary values
    int centerX;
    int centerY;
    int outerRadius;
    float ringRadius;
    int selectorOuterRadius = 36;
    /**
     * Every constructor calls loadResources, which replaces both selector radii with the resource
     * dimension.
     */
    int selectorInnerRadius = selectorOuterRadius - ViewUtils.toPixels(4);

    // Numerical values controlled by state
    final float hueOffset = -120;
    float hue;
    PointF selectorPosition = new PointF(0, 0);

    // Various flags
    boolean touching = false;

    // Values for communicating with client.
    int selectedColor = 0xFFFFFF;
    private Integer pendingBaseColor = null;

    // Values needed to be set by client.
    boolean showMuteRing = false;
    boolean muted = false;
    ColorListener listener;
    boolean selectable = true;

    private Context context;

    public ColorCanvas(Context context) {
        super(context);
        this.context = context;
        loadResources();
    }

    public ColorCanvas(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadResources();
    }

    public ColorCanvas(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadResources();
    }


    // Derives the selected color from the selector position: the angle gives
    // the hue and the distance from the center gives the saturation.
    private void updateSelectedColor() {
        // Saturation is the selector's distance from the center as a fraction of ringRadius. With
        // ringRadius 300 and distance 150, saturation is 0.5. Touch handling keeps the selector
        // within ringRadius, so drags stay within 0 to 1.
        float distance = (float)Math.sqrt(
                (selectorPosition.x-centerX)*(selectorPosition.x-centerX) +
                (selectorPosition.y-centerY)*(selectorPosition.y-centerY));
        float saturation = distance/ringRadius;
        if (distance > outerRadius) {
            saturation = 0;
        }
        // hue holds a screen angle, so it is converted to an HSV hue here.
        selectedColor = Color.HSVToColor(new float[] {normalizeHue(hue),saturation,1});
    }

    private void updateHueFromAngle (float x, float y) {
        // atan2 gives degrees in (-180, 180] on a y-down screen, so a point straight above the
        // center (x=0, y=-50) gives -90, which becomes 270 below.
        hue = (float)(Math.atan2(y,x)/Math.PI * 180);
        if (hue < 0) {
            hue += 360;
        }
        hue = hue > 360 ? (360 - hue) : hue;
    }

    private void updateHueFromEvent (MotionEvent event) {
        updateHueFromAngle(event.getX()-centerX, event.getY() - centerY);
    }

    private void notifyListener () {
        if (listener != null) {
            // The listener gets the current touching flag as fromUser and the muted flag as given.
            listener.onColorChanged(selectedColor, touching, muted);
        }
    }



    private void drawMuteRing (Canvas canvas) {
        if (muteShader == null) {
            // Same stops as the hue ring, but the SRC_ATOP filter tints every opaque pixel with
            // the resource color. Being drawn first and with a radius equal to the view height, it
            // shows only outside the hue ring.
            muteShader = new SweepGradient(centerX, centerY, gradientColors, gradientPositions);
            mutePaint.setShader(muteShader);
            PorterDuffColorFilter black = new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.ck_t_black), PorterDuff.Mode.SRC_ATOP);
            mutePaint.setColorFilter(black);
        }
        canvas.drawCircle(centerX, centerY, getHeight(), mutePaint);
    }
    
    
    private void drawMutedCircle (Canvas canvas) {
        // The mute bitmap is scaled into a square of side 2*selectorOuterRadius centered on the
        // selector.
        bitmapBounds = new Rect((int) selectorPosition.x - selectorOuterRadius, (int) selectorPosition.y - selectorOuterRadius, (int)selectorPosition.x + selectorOuterRadius, (int)selectorPosition.y + selectorOuterRadius);
        mutedBitmapPaint.setColor(0xffff0000);
        Log.e("ColorCanvas", "drawMutedCircle: ");
        canvas.drawBitmap(muteBitmap,null,bitmapBounds,mutedBitmapPaint);
    }

    private void drawHueRing(Canvas canvas) {
        if (hueShader == null) {
            hueShader = new SweepGradient(centerX, centerY, gradientColors, gradientPositions);
            huePaint.setShader(hueShader);
        }
        canvas.drawCircle(centerX, centerY, outerRadius, huePaint);

        // White at the center fades to transparent at ringRadius, and CLAMP keeps it transparent
        // beyond that. The center therefore looks white, matching the zero saturation that
        // updateSelectedColor gives there. A new shader is made on every draw.
        RadialGradient overlayShader = new RadialGradient(centerX, centerY, outerRadius-selectorOuterRadius, 0xFFFFFFFF, 0x00000000, Shader.TileMode.CLAMP);
        overlayPaint.setShader(overlayShader);
        canvas.drawCircle(centerX, centerY, getHeight(), overlayPaint);
    }

    
    private void drawSelector(Canvas canvas) {
        // Draw a darker outline.
        selectorPaint.setColor(0xFF000000);
        // The black disc is drawn first so the smaller colored disc leaves a ring of it as an
        // outline.
        canvas.drawCircle(selectorPosition.x, selectorPosition.y, selectorOuterRadius, selectorPaint);

        // Now, draw a lighter circle inside of that.
        selectorPaint.setColor(selectedColor);
        canvas.drawCircle(selectorPosition.x, selectorPosition.y, selectorInnerRadius, selectorPaint);
    }

    /**
     * Places a point at ringRadius along a screen angle in degrees; setBaseColor uses pointAt to
     * place it at any radius.
     */
    private PointF pointOnRing(float hue) {
        return new PointF(
                (float)(centerX + ringRadius * Math.cos(Math.toRadians(hue))),
                (float)(centerY + ringRadius * Math.sin(Math.toRadians(hue))));
    }

    private PointF pointAt(float hue, float radius) {
        return new PointF(
                (float)(centerX + radius * Math.cos(Math.toRadians(hue))),
                (float)(centerY + radius * Math.sin(Math.toRadians(hue))));
    }

    /**
     * The first and last stops are both blue, so the sweep closes without a seam. Position 0 is
     * screen angle 0, which normalizeHue maps to hue 240.
     */
    float[] gradientPositions = {0f,0.16666f,0.33333f,0.5f,0.66666f,0.8333f,0.9999f};
    int[] gradientColors = {0xFF0000FF,0xFF00FFFF,0xFF00FF00,0xFFFFFF00,0xFFFF0000,0xFFFF00FF,0xFF0000FF};

    private void loadResources() {
        // Load necessary values from resources as necessary (assuming
        //   no need for recreate, etc.)
        selectorOuterRadius = getResources().getDimensionPixelSize(R.dimen.ck_color_ring);
        selectorInnerRadius = getResources().getDimensionPixelSize(R.dimen.ck_color_ring) - ViewUtils.toPixels(2);
        // Called from each constructor, before any size is known.
        muteBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ck_ic_mute_rounded);
    }

    private boolean isInsideCircle (float x, float y, float centerX, float centerY, float r) {
        float dx = x-centerX;
        float dy = y-centerY;
        // Strict comparison, so a point exactly on the circle counts as outside.
        return Math.sqrt(dx*dx+dy*dy) < r;
    }

    private boolean isOutsideView (MotionEvent event) {
        return event.getX() < 0 || event.getY() < 0 || event.getX() > getWidth() || event.getY() > getHeight();
    }

    private boolean isInsideRing (float x, float y) {
        return isInsideCircle(x, y, centerX, centerY, ringRadius);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent (MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                touching = true;
                // A down outside the ring returns false, so this view does not take the gesture
                // and receives none of its later events. A down inside only clears muted; the
                // selector moves on the first ACTION_MOVE.
                if (!isInsideRing(event.getX(), event.getY())) {
                    return false;
                }
                muted = false;
                break;

            case MotionEvent.ACTION_MOVE :
                // A move past the view's edges returns without updating or redrawing.
                if (isOutsideView(event)) {
                    return false;
                }
                updateHueFromEvent(event);

                // Inside the ring the selector follows the finger; outside, it is clamped to the
                // ring edge at the finger's angle.
                if (isInsideRing(event.getX(), event.getY())) {
                    selectorPosition = new PointF(event.getX(), event.getY());
                } else {
                    selectorPosition = pointOnRing(hue);
                }
                updateSelectedColor();
                notifyListener();
                break;

            case MotionEvent.ACTION_UP :
                touching = false;
                notifyListener();
                break;
        }
        // Every handled path that does not return early ends in a redraw and consumes the event.
        redraw();
        return true;
    }

    public int getColor() {
        return selectedColor;
    }

    public boolean isSelectable() {
        return selectable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Geometry is set only while still zero, so later size changes do not update it. For
        // example, at width 1080 and density 3, 75dp is 225, so outerRadius = 855/2 = 427; with a
        // selector radius of 36, ringRadius is 391.
        if (centerX == 0) {
            centerX = getWidth()/2;
        }
        if (centerY == 0) {
            centerY = getHeight()/2;
        }
        if (outerRadius == 0) {
            outerRadius = (getWidth() - ViewUtils.toPixels(75)) / 2;
            ringRadius = outerRadius-selectorOuterRadius;
        }
        if (pendingBaseColor != null) {
            // The pending value is cleared before the call so setBaseColor can store it again if
            // ringRadius is still 0.
            int baseColor = pendingBaseColor;
            pendingBaseColor = null;
            setBaseColor(baseColor);
        }

        if (showMuteRing) {
            drawMuteRing(canvas);
        }

        drawHueRing(canvas);
        
        // When muted, the mute bitmap replaces the selector whether or not the view is selectable.
        if (!muted) {
            if (selectable) {
                drawSelector(canvas);
            }
        } else {
            drawMutedCircle(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
    }

    public void redraw() {
        invalidate();
    }

    public void setBaseColor(int color) {
        float hsv[] = {0, 0, 0};
        // The brightness in hsv[2] is dropped, since the picker always uses value 1.
        Color.colorToHSV(color, hsv);
        // normalizeHue is its own inverse, so it also maps an HSV hue to a screen angle. Pure red
        // (hue 0) gives angle 240, and at angle 240 the gradient is red.
        hue = normalizeHue(hsv[0]);
        // ringRadius is 0 before the first onDraw, so an earlier call is kept and applied there.
        // This method neither notifies the listener nor redraws.
        if (ringRadius == 0) {
            pendingBaseColor = color;
            selectedColor = Color.HSVToColor(new float[] {hsv[0], hsv[1], 1});
            return;
        }
        // The selector sits saturation*ringRadius from the center along that angle, and
        // updateSelectedColor derives the color back from this position.
        selectorPosition = pointAt(hue, hsv[1]*ringRadius);
        updateSelectedColor();
    }
    
    public void setListener (ColorListener l) {
        this.listener = l;
    }

    public void setMuteColor (boolean mute) {
        Log.e("ColorCanvas", "setMuteColor: " + mute);
        // This only sets the flag; it shows on the next draw.
        muted = mute;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    private float normalizeHue(float sourceHue) {
        // Negates the angle and shifts it by hueOffset, then wraps it into [0, 360). Angle 0 gives
        // 240, and angle 90 gives (-210 + 360) % 360 = 150.
        return (((-sourceHue+hueOffset) % 360)+360) % 360;
    }

    public void setTheme() {

    }
}
