/*
 * Provides a button built from an inflated layout that holds a background view, a progress bar and
 * a text view, with its text styled from custom XML attributes during construction. Click
 * listeners are attached to the inner text view instead of the frame. showProgress disables the
 * button, hides the text, shows the progress bar and makes the background transparent. reset
 * undoes this and restores the background captured during initialisation. A disabled button is
 * drawn at half opacity, and two methods play horizontal grow and shrink animations on the
 * background view.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CuxV2AccentedButton extends FrameLayout {

    /**
     * Null when the inflated layout has no view with id backgroundToAnimate; both animation
     * methods check for that.
     */
    View backgroundToAnimate;
    ViewGroup rootView;
    AppCompatTextView textView;
    MaterialProgressBar progressBar;
    private String text;
    private int textColor = Color.WHITE;
    /**
     * In pixels; 0 stands for "not set" during initialisation.
     */
    private float textSize = 0;
    /**
     * Background of the layout's first child, captured once in initAttributes so reset can put it
     * back after showProgress clears it.
     */
    Drawable defaultBackground;
    private boolean wasEnabledBeforeProgress = false;
    /**
     * Integer.MAX_VALUE means no line limit.
     */
    private int maxLines = Integer.MAX_VALUE;
    /**
     * Values outside 1 to 4 leave the text view's default ellipsizing.
     */
    private int ellipsizeMode = 0; //none, 1start, 2middle, 3end, 4marquee
    /**
     * In pixels, applied to both the left and right side of the text view; 0 leaves its layout
     * params untouched.
     */
    private int horizontalMargin = 0;

    public CuxV2AccentedButton(Context context) {
        super(context);
        // With null attrs every attribute falls back to its default.
        initAttributes(null, 0);
    }

    /**
     * @param grownLength Milliseconds
     * @param grownOffset Milliseconds
     */
    public void animateGrowBackground(long grownLength, long grownOffset) {
        if (backgroundToAnimate != null) {
            // Scales only the width from half to full size about the centre, so the background
            // grows outward to both sides after the given start offset.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1f, 1f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setStartOffset(grownOffset);
            scaleAnimation.setDuration(grownLength);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            backgroundToAnimate.startAnimation(scaleAnimation);
        }
    }

    /**
     * @param shrinkLength Milliseconds
     * @param shrinkOffset Milliseconds
     */
    public void animateShrinkBackground(long shrinkLength, long shrinkOffset) {
        if (backgroundToAnimate != null) {
            // The reverse of the grow animation; with the Animation default of no fill-after, the
            // view goes back to full size when it ends.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setStartOffset(shrinkOffset);
            scaleAnimation.setDuration(shrinkLength);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            backgroundToAnimate.startAnimation(scaleAnimation);
        }
    }
    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().getApplicationContext().obtainStyledAttributes(
                attrs, R.styleable.CuxV2AccentedButton, defStyle, 0);

        text = a.getString(R.styleable.CuxV2AccentedButton_text);
        textColor = a.getColor(R.styleable.CuxV2AccentedButton_textColor, textColor);
        textSize = a.getDimension(R.styleable.CuxV2AccentedButton_textSize, 0);
        // 0 means unset. The fallback is 16sp, converted to pixels.
        if (textSize == 0)
        {
            // The 16sp fallback in pixels, e.g. 32 px when the display's font scale factor is 2.
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        }
        boolean bigCaps = a.getBoolean(R.styleable.CuxV2AccentedButton_textBigCaps, false);
        maxLines = a.getInt(R.styleable.CuxV2AccentedButton_textMaxLines, Integer.MAX_VALUE);
        ellipsizeMode = a.getInt(R.styleable.CuxV2AccentedButton_textEllipsize, 0);
        horizontalMargin = (int)a.getDimension(R.styleable.CuxV2AccentedButton_textHorizontalMargin, 0);
        // The typed array is released here, so every attribute must be read before this line.
        a.recycle();
        // Must run before the lookups below, which search the inflated layout.
        initView();
        backgroundToAnimate = findViewById(R.id.backgroundToAnimate);
        progressBar = rootView.findViewById(R.id.progress);
        textView = rootView.findViewById(R.id.textView);
        // Reflects the enabled state set during the View constructor, e.g. from android:enabled in
        // XML.
        if (!isEnabled())
        {
            this.setAlpha(0.5f);
            textView.setEnabled(false);
        }
        textView.setAllCaps(bigCaps);
        textView.setText(text);
        textView.setTextColor(textColor);
        // The size is already in pixels, so it is applied as pixels and not as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setMaxLines(maxLines);

        // Captured only once, before anything here changes the background.
        if (defaultBackground == null)
            defaultBackground = rootView.getChildAt(0).getBackground();
        switch (ellipsizeMode)
        {
            case 0:
                break;
            case 1:
                textView.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3:
                textView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 4:
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                break;
        }
        // Replaces the text view's layout params with match-parent in both directions plus the
        // side margins.
        if (horizontalMargin !=0)
        {
            var layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            textView.setLayoutParams(layout);
        }
    }


    public String getText() {
        return text;
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as the root attaches the layout to the button and returns the button
        // itself, so rootView is this view and its first child is the layout's top view.
        rootView = (ViewGroup) inflater.inflate(R.layout.cux_v2_cv_accented_button, this);
    }

    public void reset() {
        // Always re-enables the button, whatever its state was before showProgress.
        this.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        rootView.getChildAt(0).setBackground(defaultBackground);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled buttons are drawn at 0.5 alpha and enabled ones at full opacity.
        super.setEnabled(enabled);
        if(!enabled){
            this.setAlpha(0.5f);
        } else {
            this.setAlpha(1f);
        }

        // The text view is what receives clicks, so disabling it also stops click handling.
        textView.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Clicks are handled by the inner text view; the frame itself gets no listener.
        textView.setOnClickListener(l);
    }

    public void setText(int resId) {
        // Resolves the resource so the field always holds a plain string.
        text = getContext().getString(resId);
        // Guards calls made before initAttributes has found the text view.
        if (textView != null)
            textView.setText(text);
    }

    public void setText(SpannableString spannable) {
        // The field keeps the plain text, while the text view shows the spans.
        this.text = spannable.toString();
        if (textView != null)
            textView.setText(spannable);
    }

    public void setText(String text) {
        this.text = text;
        if (textView != null)
            textView.setText(text);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (textView != null)
            textView.setTextColor(textColor);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // TextView.setTextSize(float) reads the value as sp, whereas initAttributes applies the
        // size in pixels.
        if (textView != null)
            textView.setTextSize(textSize);
    }
    public void showProgress() {
        // Records the enabled state before disabling the button.
        wasEnabledBeforeProgress = isEnabled();
        this.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        textView.setVisibility(View.INVISIBLE);
        // Clears the first child's background while the progress bar shows; reset restores it.
        rootView.getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
    }

    public void whiteProgress() {
        // Colors the progress indicator white.
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
    }
    public CuxV2AccentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CuxV2AccentedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }
}
