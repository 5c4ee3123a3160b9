/*
 * Wraps the activity_instructions layout, whose root is a ConstraintLayout, in an object with one
 * final field per listed child view. Inflation always goes through the three-argument inflate,
 * which calls bind. bind looks up nine views in a fixed order. It either returns a complete
 * instance or throws NullPointerException carrying the resource name of the first view it could
 * not find. Besides platform widgets, the layout holds a LottieAnimationView and a BlurLayout from
 * com.tallavik.chromakit, so those classes must be available at run time for inflation to succeed.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tallavik.chromakit.views.BlurLayout;
import com.tallavik.patricia.R;

public final class ActivityInstructionsBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, whose return type is narrowed from View to
     * ConstraintLayout so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull

    public final ImageButton back;

    @NonNull

    public final BlurLayout blurLayout;

    @NonNull

    public final AppCompatButton cancelButton;

    @NonNull

    public final TextView content;

    @NonNull

    public final LottieAnimationView lottieAnim;

    @NonNull

    public final TextView subTitle;

    @NonNull

    public final TextView title;

    @NonNull

    public final Toolbar toolbar;

    @NonNull

    public final AppCompatButton tryAgainButton;

    /**
     * Receives views that bind has already found and null-checked, in the same order as the
     * lookups; it checks nothing itself.
     */
    private ActivityInstructionsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
                                        @NonNull BlurLayout blurLayout,
                                        @NonNull AppCompatButton cancelButton, @NonNull TextView content, @NonNull LottieAnimationView lottieAnim,
                                        @NonNull TextView subTitle, @NonNull TextView title, @NonNull Toolbar toolbar,
                                        @NonNull AppCompatButton tryAgainButton) {
        this.rootLayout = rootView;
        this.back = back;
        this.blurLayout = blurLayout;
        this.cancelButton = cancelButton;
        this.content = content;
        this.lottieAnim = lottieAnim;
        this.subTitle = subTitle;
        this.title = title;
        this.toolbar = toolbar;
        this.tryAgainButton = tryAgainButton;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the resulting tree has no parent and no layout
        // params taken from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInstructionsBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from that parent without adding the root to it yet.
        View root = inflater.inflate(R.layout.activity_instructions, parent, false);
        if (attachToParent) {
            // A caller that asks to attach without supplying a parent reaches this line with
            // parent null and gets NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInstructionsBinding bind(@NonNull View rootView) {
        int id;
        // The lookups stop at the first null. If back is present but blurLayout is absent, id
        // holds R.id.blurLayout when the block is exited, and the remaining seven lookups never
        // run.
        missingId:
        {
            id = R.id.back;
            ImageButton back = rootView.findViewById(R.id.back);
            if (back == null) {
                break missingId;
            }

            id = R.id.blurLayout;
            // findViewById returns the view with the generic type of the variable, so an element
            // of another class under this ID fails here with ClassCastException rather than at a
            // later use.
            BlurLayout blurLayout = rootView.findViewById(R.id.blurLayout);
            if (blurLayout == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            AppCompatButton cancelButton = rootView.findViewById(R.id.cancelButton);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = rootView.findViewById(R.id.content);
            if (content == null) {
                break missingId;
            }

            id = R.id.lottieAnim;
            LottieAnimationView lottieAnim = rootView.findViewById(R.id.lottieAnim);
            if (lottieAnim == null) {
                break missingId;
            }

            id = R.id.subTitle;
            TextView subTitle = rootView.findViewById(R.id.subTitle);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(R.id.title);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tryAgainButton;
            AppCompatButton tryAgainButton = rootView.findViewById(R.id.tryAgainButton);
            if (tryAgainButton == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the root cast fails with
            // ClassCastException if rootView is not a ConstraintLayout.
            return new ActivityInstructionsBinding((ConstraintLayout) rootView, back, blurLayout,
                    cancelButton, content, lottieAnim, subTitle, title, toolbar, tryAgainButton);
        }
        // Converts the saved integer ID into its readable resource name, so the exception message
        // names the view instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
