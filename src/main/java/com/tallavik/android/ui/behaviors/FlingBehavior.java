/*
 * Adjusts how an AppBarLayout reacts to flings that come from a nested scrolling view.
 * onNestedPreScroll records the direction of the last scroll, and onNestedFling then forces the
 * fling's sign to match that direction. For a RecyclerView flung toward its top, the fling is
 * reported as consumed only when the first visible item lies past adapter position 3. The default
 * behavior then handles the adjusted values.
 */
package com.tallavik.android.ui.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * Set by onNestedPreScroll and read by onNestedFling, so it reflects the last scroll step
     * before the fling.
     */
    private boolean scrollingDown;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Flips the sign when it disagrees with the last scroll direction, e.g. velocityY 1200
        // after an upward scroll (dy < 0) becomes -1200.
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            velocityY = velocityY * -1;
        }
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // For example, with item 5 as the first visible child the fling counts as consumed,
            // and with item 2 it does not.
            consumed = childAdapterPosition > 3;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Taken after the default handling; a positive dy counts as scrolling down.
        scrollingDown = dy > 0;
    }
}
