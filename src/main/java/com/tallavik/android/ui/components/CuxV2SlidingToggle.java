/*
 * A two-option sliding toggle: it inflates a layout holding a thumb view and two labels, fills
 * them from XML attributes, and on a label click slides the thumb to that half while enlarging and
 * coloring the chosen label and shrinking and greying the other. The width is only known after
 * layout, so a one-shot global layout listener sizes the thumb to half the toggle and, when the
 * initial option is the second one, shifts it right. selectedIndex and toggleWidth are shared by
 * the setup, click and animation code. Every slide animation starts 340 ms after the click and
 * lasts 200 ms, and the listener is called at the 340 ms mark.
 */
package com.tallavik.android.ui.components;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;

public class CuxV2SlidingToggle extends FrameLayout implements View.OnClickListener {

    private String option1Text;
    private String option2Text;
    private OnSelectListner selectListener;
    /**
     * The red initializer never shows, because readAttributes, run by every constructor,
     * overwrites it with the theme_color attribute or with green when that attribute is absent.
     */
    private int selectedColor = Color.RED;
    private int unselectedColor;
    /**
     * 0 means the first option; setup treats any nonzero initial_index as the second option, while
     * slideTo only ever stores 0 or 1.
     */
    private int selectedIndex;
    /**
     * Full measured width in pixels, set once by the global layout listener; until then it is 0,
     * so any thumb shift computed from it is 0 pixels.
     */
    private int toggleWidth = 0;
    View thumb;
    AppCompatTextView option1View;
    AppCompatTextView option2View;


    /**
     * Shared setup for all three constructors; with a null attribute set the defaults apply
     * (green, index 0), and null labels are skipped by the isEmpty checks so the layout's own
     * texts remain.
     */
    private void readAttributes(AttributeSet attributeSet, int defStyleAttr) {
        TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.CuxV2SlidingToggle, defStyleAttr, 0);
        option1Text = array.getString(R.styleable.CuxV2SlidingToggle_option1);
        option2Text = array.getString(R.styleable.CuxV2SlidingToggle_option2);
        selectedColor = array.getColor(R.styleable.CuxV2SlidingToggle_theme_color, Color.GREEN);
        selectedIndex = array.getInt(R.styleable.CuxV2SlidingToggle_initial_index, 0);
        array.recycle();
        // Inflating with this as parent attaches the layout's views to this FrameLayout and
        // returns this view, so rootView and this are the same object.
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_toggle, this);
        thumb = rootView.findViewById(R.id.thumb);
        option1View = rootView.findViewById(R.id.tvOption1);
        option1View.setOnClickListener(this);
        option2View = rootView.findViewById(R.id.tvOption2);
        option2View.setOnClickListener(this);
        if (!TextUtils.isEmpty(option1Text))
            option1View.setText(option1Text);
        if (!TextUtils.isEmpty(option2Text))
            option2View.setText(option2Text);

        unselectedColor = Color.parseColor("#c8c7cc");

        // The width is 0 before layout, so thumb sizing waits for the first global layout; for
        // example, a 600 px wide toggle gets a 300 px thumb.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the layout pass triggered by setLayoutParams below does not run
                // this again.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) thumb.getLayoutParams();
                toggleWidth = rootView.getWidth();
                lp.width = toggleWidth / 2;
                thumb.setLayoutParams(lp);
                onThumbLaidOut();
            }
        });

        // A zero duration with fill-after applies the enlarged 1.2x state at once and holds it.
        // The initially selected option starts enlarged and colored, and the other starts grey.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(0);
        scaleAnimation1.setFillAfter(true);
        AppCompatTextView initialSelected = selectedIndex == 0 ? option1View : option2View;
        AppCompatTextView initialUnselected = selectedIndex == 0 ? option2View : option1View;
        initialSelected.startAnimation(scaleAnimation1);
        initialSelected.setTextColor(selectedColor);
        initialUnselected.setTextColor(unselectedColor);
    }



    /**
     * TranslateAnimation only moves where the thumb is drawn, not its layout position, so a
     * zero-duration fill-after shift of half the width (300 px for a 600 px toggle) keeps it drawn
     * over the second option; slideTo's translations start from that same offset.
     */
    private void onThumbLaidOut() {
        if (selectedIndex != 0) {
            TranslateAnimation animation = new TranslateAnimation(0, toggleWidth / 2, 0, 0);
            animation.setDuration(0);
            animation.setFillAfter(true);
            thumb.startAnimation(animation);
        }
    }

    public CuxV2SlidingToggle(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public CuxV2SlidingToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public CuxV2SlidingToggle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    /**
     * Returns without animating or notifying when the requested option is already selected.
     * selectedIndex changes at once, so getSelectedIndex reports the new value while the thumb is
     * still waiting out its 340 ms offset.
     */
    private void slideTo(int option) {
        Animation animation;

        // The thumb moves between 0 and half the width, which equals the thumb width: for a 600 px
        // toggle, between 0 and 300 px.
        int moveDis = toggleWidth / 2;
        if (option == 0) {
            if (selectedIndex == 0)
                return;
            selectedIndex = 0;
            animation = new TranslateAnimation(moveDis, 0, 0, 0);

        } else {
            if (selectedIndex == 1)
                return;
            selectedIndex = 1;
            animation = new TranslateAnimation(0, moveDis, 0, 0);
        }
        // scaleAnimation1 grows a label to 1.2x and scaleAnimation2 returns one to normal size,
        // both about the label's center and held afterwards; the branch below decides which label
        // gets which.
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(200);
        scaleAnimation1.setFillAfter(true);
        scaleAnimation1.setStartOffset(340);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setStartOffset(340);
        scaleAnimation2.setDuration(200);
        scaleAnimation2.setFillAfter(true);

        // The first option was just chosen: option2View fades from the theme color to grey, and
        // option1View fades from grey to the theme color.
        if (selectedIndex == 0) {
            option1View.startAnimation(scaleAnimation1);
            option2View.startAnimation(scaleAnimation2);
            ValueAnimator colorAnim1 = new ValueAnimator();
            colorAnim1.setStartDelay(340);
            colorAnim1.setIntValues(selectedColor, unselectedColor);
            // ArgbEvaluator blends each color channel separately; interpolating the packed ints as
            // plain numbers would pass through unrelated colors.
            colorAnim1.setEvaluator(new ArgbEvaluator());
            colorAnim1.setDuration(200);
            colorAnim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    option2View.setTextColor((Integer) animator.getAnimatedValue());
                }
            });
            colorAnim1.start();

            ValueAnimator colorAnim2 = new ValueAnimator();
            colorAnim2.setStartDelay(340);
            colorAnim2.setIntValues(unselectedColor, selectedColor);
            colorAnim2.setEvaluator(new ArgbEvaluator());
            colorAnim2.setDuration(200);
            colorAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    option1View.setTextColor((Integer) animator.getAnimatedValue());
                }
            });
            colorAnim2.start();

        } else {
            // Mirror of the branch above, for a move to the second option.
            option1View.startAnimation(scaleAnimation2);
            option2View.startAnimation(scaleAnimation1);
            ValueAnimator colorAnim1 = new ValueAnimator();
            colorAnim1.setStartDelay(340);
            colorAnim1.setIntValues(selectedColor, unselectedColor);
            colorAnim1.setEvaluator(new ArgbEvaluator());
            colorAnim1.setDuration(200);
            colorAnim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    option1View.setTextColor((Integer) animator.getAnimatedValue());
                }
            });
            colorAnim1.start();

            ValueAnimator colorAnim2 = new ValueAnimator();
            colorAnim2.setStartDelay(340);
            colorAnim2.setIntValues(unselectedColor, selectedColor);
            colorAnim2.setEvaluator(new ArgbEvaluator());
            colorAnim2.setDuration(200);
            colorAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    option2View.setTextColor((Integer) animator.getAnimatedValue());
                }
            });
            colorAnim2.start();
        }

        animation.setDuration(200);
        animation.setStartOffset(340);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        thumb.startAnimation(animation);

        // The callback is posted to match the 340 ms animation start and reads selectedIndex only
        // when it runs, so two quick clicks on different labels both report the latest index.
        if (selectListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectListener.onSelected(selectedIndex);
                }
            }, 340);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than tvOption1 is taken as the second option.
        if (view.getId() == R.id.tvOption1)
            slideTo(0);
        else
            slideTo(1);
    }

    public void setOnSelecListener(OnSelectListner listener) {
        this.selectListener = listener;
    }

    public interface OnSelectListner {
        void onSelected(int index);
    }
}
