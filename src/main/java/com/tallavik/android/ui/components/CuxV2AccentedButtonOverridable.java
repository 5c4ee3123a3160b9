/*
 * Builds a button from an inflated layout whose label takes its text, colour, size and caps from
 * styled attributes. Callers switch between a normal state and a progress state with showProgress
 * and reset. These calls swap the progress bar and the label, and clear or restore the first
 * child's background. Enabled state shows as half opacity and is passed to the label, which also
 * receives the click listener.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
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

public class CuxV2AccentedButtonOverridable extends FrameLayout {

    private String text;
    private int textColor = Color.WHITE;
    private float textSize = 0.0f;

    /**
     * inflate with this as parent returns the parent itself, so this holds the FrameLayout and
     * child 0 is the layout's first top-level view.
     */
    ViewGroup contentView;
    AppCompatTextView textView;
    MaterialProgressBar progressBar;
    /**
     * Captured from child 0 at construction so reset can restore it after showProgress made it
     * transparent.
     */
    Drawable defaultBackground;
    /**
     * Null if the layout has no view with this id; both animate methods then do nothing.
     */
    View backgroundToAnimate;

    private boolean enabledBeforeProgress = false;

    public CuxV2AccentedButtonOverridable(Context context) {
        super(context);
        applyAttributes(null, 0);
    }

    public CuxV2AccentedButtonOverridable(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0);
    }

    public CuxV2AccentedButtonOverridable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, defStyleAttr);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CuxV2AccentedButton, defStyle, 0
        );

        text = a.getString(R.styleable.CuxV2AccentedButton_text);
        textColor = a.getColor(R.styleable.CuxV2AccentedButton_textColor, textColor);
        // getDimension yields pixels. A zero or absent size falls back to 16sp, converted to
        // pixels.
        textSize = a.getDimension(R.styleable.CuxV2AccentedButton_textSize, 0);
        // Example: at a scaled density of 2.0 the fallback is 16 × 2.0 = 32 px, later applied with
        // COMPLEX_UNIT_PX so it is not scaled again.
        if (textSize == 0.0) {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f,
                    getResources().getDisplayMetrics());
        }
        boolean textAllCaps = a.getBoolean(R.styleable.CuxV2AccentedButton_textBigCaps, false);
        a.recycle();

        initView();

        backgroundToAnimate = findViewById(R.id.backgroundToAnimate);
        progressBar = (MaterialProgressBar) contentView.findViewById(R.id.progress);
        textView = (AppCompatTextView) contentView.findViewById(R.id.textView);

        // The superclass constructor may have disabled the view from XML; this applies the same
        // dimming and label state as setEnabled(false).
        if (!isEnabled()) {
            setAlpha(0.5f);
            textView.setEnabled(false);
        }
        textView.setAllCaps(textAllCaps);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (defaultBackground == null) {
            defaultBackground = contentView.getChildAt(0).getBackground();
        }
    }

    /**
     * Scales the background horizontally from half to full width about its centre, leaving the
     * height unchanged. Example: duration 300 and delay 100 start the effect 100 ms after the call
     * and end it 300 ms later, and a 200 px wide view starts 100 px wide.
     */
    public void animateGrowBackground(long duration, long delay) {
        if (backgroundToAnimate != null) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    0.5f, 1f, // Start and end values for the X axis scaling
                    1f, 1f, // Start and end values for the Y axis scaling
                    Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                    Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
            scaleAnimation.setStartOffset(delay);
            scaleAnimation.setDuration(duration);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            backgroundToAnimate.startAnimation(scaleAnimation);
        }
    }

    /**
     * Same as animateGrowBackground but from full to half width; without fill-after the view
     * returns to full width when it ends.
     */
    public void animateShrinkBackground(long duration, long delay) {
        if (backgroundToAnimate != null) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1f, 0.5f, // Start and end values for the X axis scaling
                    1f, 1f, // Start and end values for the Y axis scaling
                    Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                    Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
            scaleAnimation.setStartOffset(delay);
            scaleAnimation.setDuration(duration);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            backgroundToAnimate.startAnimation(scaleAnimation);
        }
    }

    public String getText() {
        return text;
    }

    public void initView() {
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_accented_button_overridable, this);
    }

    /**
     * Leaves the progress state: enables at full opacity, removes the progress bar from layout,
     * shows the label and restores the captured background, whatever the enabled state was before
     * showProgress.
     */
    public void reset() {
        setEnabled(true);
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        contentView.getChildAt(0).setBackground(defaultBackground);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Dims the whole view to half opacity when disabled and passes the state to the label;
        // since clicks go to the label, a disabled label stops them.
        super.setEnabled(enabled);
        if (!enabled) {
            setAlpha(0.5f);
        } else {
            setAlpha(1f);
        }
        textView.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        textView.setOnClickListener(l);
    }

    public void setText(String text) {
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setText(int text) {
        this.text = getContext().getString(text);
        if (textView != null) {
            textView.setText(this.text);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        if (textView != null) {
            textView.setTextSize(textSize);
        }
    }

    /**
     * The label becomes INVISIBLE rather than GONE, so it keeps its space and the button keeps its
     * size while the progress bar shows.
     */
    public void showProgress() {
        enabledBeforeProgress = this.isEnabled();
        this.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        textView.setVisibility(View.INVISIBLE);
        contentView.getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
    }

    public void whiteProgress() {
        progressBar.setProgressTintList(ColorStateList.valueOf(
                Color.WHITE
        ));
    }

    /**
     * The stored text keeps only the characters; the spans reach the view.
     */
    public void setText(SpannableString text) {
        this.text = text.toString();
        if (textView != null) {
            textView.setText(text);
        }
    }

}
