/*
 * Draws one drawable as a line across the RecyclerView's padded width below every attached child
 * except the last, painted over the children.
 */
package com.tallavik.android.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.ui.R;

public class DividerMkitItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Loaded once in the constructor; its intrinsic height sets the line thickness.
     */
    private Drawable divider;

    public DividerMkitItemDecoration(Context context) {
        //divider drawable from resources
        divider = ContextCompat.getDrawable(context, R.drawable.cux_rv_divider);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Only attached children are visited, so the last visible row gets no line even when more
        // items follow off screen.
        for (int i = 0; i < childCount - 1; i++) { //no divider after the last child
            View child = parent.getChildAt(i);

            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts below the child's bottom margin. No item offsets are set here, so the line
            // draws over whatever occupies that space.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }
}
