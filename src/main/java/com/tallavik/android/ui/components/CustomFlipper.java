/*
 * Cycles a FrameLayout through its children, keeping one visible and sliding the next in from the
 * right edge every flipDuration milliseconds. startFlipping saves the children into an array the
 * first time it runs, detaches them all, attaches the current one and schedules showTwomax. Each
 * run attaches the next view, animates it in, detaches the previous one when the animation ends
 * and schedules itself again. stopFlipping cancels the pending run. mRunnable is a variant that
 * switches between children that stay attached, by changing their visibility.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomFlipper extends FrameLayout {
    /**
     * Position of the shown view in the views array (or among the children for mRunnable).
     */
    private int currentIndex = 0;
    /**
     * Delay between slides in milliseconds; setDuration affects runs scheduled afterwards.
     */
    private long flipDuration = 3000;
    /**
     * Saved once on the first startFlipping; children added to the layout later are not part of
     * the cycle.
     */
    private View[] views;
    public CustomFlipper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long ms) {
        flipDuration = ms;
    }
    public void startFlipping() {
        // Only on the first call; later calls reuse the saved views, since the children have been
        // detached by then.
        if(views == null) {
            views = new View[getChildCount()];
            for(int i = 0; i < getChildCount(); i++) {
                views[i] = getChildAt(i);
            }
        }
        // Leaves only the current view attached, which is the state showTwomax expects.
        removeAllViews();
        addView(views[currentIndex]);
        postDelayed(showTwomax, flipDuration);

    }

    public void stopFlipping() {
        // Cancels the next slide; an animation already running still finishes and detaches its
        // outgoing view.
        removeCallbacks(showTwomax);
    }

    public CustomFlipper(@NonNull Context context) {
        super(context);
    }

    public CustomFlipper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            int previous = currentIndex;
            currentIndex++;
            // Wraps to the first child after the last one.
            if (currentIndex > getChildCount() - 1) currentIndex = 0;
            final View preChild = getChildAt(previous);
            final View child = getChildAt(currentIndex);
            child.setVisibility(VISIBLE);


            // Starts one full width to the right and ends in place, so the child slides in over
            // 300 ms.
            TranslateAnimation anim = new TranslateAnimation(getWidth(), 0, 0, 0);
            anim.setDuration(300);

            child.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the outgoing child only after the incoming one covers it.
                    preChild.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            postDelayed(this, flipDuration);
        }
    };
    public Runnable showTwomax = new Runnable() {
        @Override
        public void run() {
            int previous = currentIndex;
            currentIndex++;
            // Wraps around, e.g. with 3 views index 2 goes to 0.
            if (currentIndex >= views.length) currentIndex = 0;
            // A single view has nothing to slide in.
            if (currentIndex == previous) return;

            try {
                // addView throws IllegalStateException when the view already has a parent; that
                // case is caught and the run goes on.
                addView(views[currentIndex]);
            } catch (IllegalStateException e) {

            }
            // Expects the outgoing view at index 0 and the incoming one at index 1, which holds
            // when the previous run's animation end has already detached its view, i.e. when
            // flipDuration exceeds the 200 ms animation.
            final View preChild = getChildAt(0);
            final View child = getChildAt(1);
            child.setVisibility(VISIBLE);

            TranslateAnimation anim = new TranslateAnimation(getWidth(), 0, 0, 0);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(200);

            child.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    preChild.setVisibility(View.INVISIBLE);
                    // Detaching it leaves a single child, so the next run again finds exactly two.
                    removeView(preChild);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // Schedules the next slide; stopFlipping removes it.
            postDelayed(this, flipDuration);
        }
    };
}
