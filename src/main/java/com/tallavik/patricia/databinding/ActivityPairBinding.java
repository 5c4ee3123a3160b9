/*
 * Binds the activity_pair layout, a RelativeLayout root holding a FrameLayout and a BlurLayout
 * that callers reach through public final fields. inflate builds the tree and delegates to bind,
 * which checks that both children exist before constructing the binding. A missing child ends in a
 * NullPointerException that names it.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tallavik.chromakit.views.BlurLayout;
import com.tallavik.patricia.R;

public final class ActivityPairBinding implements ViewBinding {
    /**
     * Returned by getRoot as a RelativeLayout; it is the same object that bind received.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull

    public final FrameLayout baseLayout;

    @NonNull

    public final BlurLayout blurLayout;

    private ActivityPairBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout baseLayout,
                                @NonNull BlurLayout blurLayout) {
        this.rootLayout = rootView;
        this.baseLayout = baseLayout;
        this.blurLayout = blurLayout;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityPairBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPairBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attachToParent is true, because attaching is done on
        // the next lines after the inflater has returned the layout root.
        View root = inflater.inflate(R.layout.activity_pair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPairBinding bind(@NonNull View rootView) {
        int id;
        // If baseLayout is found but blurLayout is not, the break leaves id equal to
        // R.id.blurLayout, and that is the name the exception reports.
        missingId:
        {
            id = R.id.baseLayout;
            FrameLayout baseLayout = rootView.findViewById(R.id.baseLayout);
            if (baseLayout == null) {
                break missingId;
            }

            id = R.id.blurLayout;
            BlurLayout blurLayout = rootView.findViewById(R.id.blurLayout);
            if (blurLayout == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when bind is given a view that is not a
            // RelativeLayout.
            return new ActivityPairBinding((RelativeLayout) rootView, baseLayout, blurLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
