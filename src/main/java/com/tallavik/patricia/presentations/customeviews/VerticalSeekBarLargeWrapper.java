/*
 * A frame that stacks a vertical seek bar, a value label and a 22 dp icon, with the label and icon
 * pinned bottom centre over the bar. Style attributes set the label and icon visibility, the
 * maximum and a rounding step; without attributes the maximum is 100 and the step is 1. While
 * attached, the wrapper listens to the bar. Each change refreshes the icon and is forwarded, and
 * when a drag ends the progress snaps to the nearest step and a finish event fires only if the
 * value moved.
 */
package com.tallavik.patricia.presentations.customeviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tallavik.patricia.R;

public class VerticalSeekBarLargeWrapper extends FrameLayout {
    /**
     * The values match the platform View visibility constants, so getValue can go straight into
     * setVisibility.
     */
    enum Visibility {
        VISIBLE(0),
        INVISIBLE(4),
        GONE(8);
        private final int value;
        Visibility(int valueVal) {
            value = valueVal;
        }
        public int getValue() {
            return value;
        }
    }
    VerticalSeekBarLarge seekBar;
    TextView valueText;
    ImageView iconView;
    int max = 100;
    int roundTo = 1;
    String tag = "TAG";
    boolean iconsEnabled = false;
    OnProgressChangedListener progressListener;
    /**
     * Callbacks for users of the wrapper: the first fires on each drag change, the second at most
     * once per gesture, after rounding.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(SeekBar seekBar);
        void onProgressChangedFinish(SeekBar seekBar);
    }
    public VerticalSeekBarLargeWrapper(Context context) {
        this(context, null, 0);
    }
    public VerticalSeekBarLargeWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public VerticalSeekBarLargeWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // GONE is the fallback for both the icon and the label when their attribute is absent.
        Visibility visibility = Visibility.GONE;
        // Runs before the attributes are read because setMax needs the seek bar to exist; at this
        // point max still holds its field value of 100.
        initViews();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekBar, defStyleAttr, defStyleAttr);
            // Attributes are read by index: 0 is icon visibility, 1 is max, 2 is the rounding step
            // (default 10 here), and 3 is label visibility.
            int verticalType = a.getInt(0, visibility.getValue());
            int textType = a.getInt(3, visibility.getValue());
            int maxVal = a.getInt(1, 100);
            int roundtoVal = a.getInt(2, 10);
            iconView.setVisibility(verticalType);
            valueText.setVisibility(textType);
            setMax(maxVal);
            setRoundto(roundtoVal);
        }
    }
    private int dpToPx(int dp) {
        // For example, 22 dp on a screen with density 2 gives 44 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, getResources().getDisplayMetrics()));
    }
    private void initViews(){
        seekBar = new VerticalSeekBarLarge(getContext());
        seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.sb_progress));
        seekBar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.transparent_thumb));
        seekBar.setMax(max);

        valueText = new TextView(getContext());
        valueText.setText("");
        valueText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        valueText.setTypeface(Typeface.DEFAULT_BOLD);
        FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        iconView = new ImageView(getContext());
        iconView.setClickable(false);
        iconView.setFocusable(false);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams (dpToPx(22), dpToPx(22));
        textLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        iconLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        valueText.setLayoutParams(textLp);
        iconView.setLayoutParams(iconLp);
        addView(seekBar);
        addView(valueText);
        addView(iconView);

        // The bottom margins lift the label 40 dp and the icon 36 dp above the frame's bottom
        // edge.
        setViewMargins(valueText, 0, 0, 0, dpToPx(40));
        setViewMargins(iconView, 0, 0, 0, dpToPx(36));

        updateIcon(seekBar);
    }
    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Frame layout params are margin params, so the check holds for the views built here.
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
    private void updateIcon(SeekBar seekBar){
        // When icons are enabled, the image is picked by progress: 0 gives ic_v0, 1 to 30 gives
        // ic_v1, 31 to 75 gives ic_v2, 76 to 100 gives ic_v3, and anything higher gives ic_v2.
        if (iconsEnabled){
            if (seekBar.getProgress() == 0) {
                iconView.setImageResource(R.drawable.ic_v0);
            } else if (seekBar.getProgress() <= 30) {
                iconView.setImageResource(R.drawable.ic_v1);
            } else if (seekBar.getProgress() <= 75) {
                iconView.setImageResource(R.drawable.ic_v2);
            } else if (seekBar.getProgress() <= 100){
                iconView.setImageResource(R.drawable.ic_v3);
            } else {
                iconView.setImageResource(R.drawable.ic_v2);
            }
        }
    }
    private void setMax(int value){
        this.max = value;
        seekBar.setMax(value);
    }
    private void setRoundto(int value){
        roundTo = value;
    }
    public int getProgress() {
        return seekBar.getProgress();
    }
    /**
     * The listener is set on attach. The bar keeps it privately and calls it only from its own
     * touch handling, not from setProgress.
     */
    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                               int startProgress = 0;
                                               @Override
                                               public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                   updateIcon(seekBar);
                                                   if (progressListener != null) {
                                                       progressListener.onProgressChanged(seekBar);
                                                   }
                                               }

                                               @Override
                                               public void onStartTrackingTouch(SeekBar seekBar) {
                                                   // Saved so the finish callback can tell whether the
                                                   // gesture changed anything.
                                                   startProgress = seekBar.getProgress();
                                               }

                                               @Override
                                               public void onStopTrackingTouch(SeekBar seekBar) {
                                                   // Snaps to the nearest multiple of roundTo. With
                                                   // step 10, 47 becomes 50; Math.rint rounds halves to
                                                   // even, so 45 becomes 40 and 55 becomes 60.
                                                   double roundedProgress = Math.rint((double) seekBar.getProgress()/roundTo);
                                                   // Resolves to the wrapper's setProgress, which
                                                   // updates the icon but does not re-enter
                                                   // onProgressChanged, so no change event is forwarded
                                                   // for the snap.
                                                   setProgress((int)(roundedProgress * roundTo));
                                                   if (progressListener != null && startProgress != seekBar.getProgress()){
                                                       progressListener.onProgressChangedFinish(seekBar);
                                                   }
                                               }
                                           });
    }
    /**
     * Input is still consumed but ignored, and the bar is drawn at half opacity.
     */
    public void setDisable(boolean disable) {
        seekBar.setDisable(disable);
    }
    public void setImageViewVisibility(int visibility){
        iconView.setVisibility(visibility);
    }
    public void setOnProgressChangeListener(OnProgressChangedListener listener){
        progressListener = listener;
    }
    public void setProgress(int value){
        // This call does not reach the bar's listener, so the icon is refreshed by hand.
        seekBar.setProgress(value);
        updateIcon(seekBar);
    }
    public void setTextViewVisibility(int visibility){
        valueText.setVisibility(visibility);
    }

    /**
     * Reports the click as handled without calling the base method, so no click listener is
     * invoked from here.
     */
    @Override
    public boolean performClick() {
        return true;
    }
}
