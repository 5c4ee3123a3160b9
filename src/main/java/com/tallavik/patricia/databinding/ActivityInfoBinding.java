/*
 * Holds typed references to views of the activity_info layout, so callers can use them without
 * repeated lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * finds seven child views by ID and throws an exception naming the first one that is absent;
 * otherwise it builds an instance whose fields never change. getRoot hands back the layout's
 * top-level RelativeLayout.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class ActivityInfoBinding implements ViewBinding {
    /**
     * Top view of the layout, reachable only through getRoot; bind fills it with the view it was
     * given, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout aboutBtn;

    @NonNull

    public final FrameLayout baseLayout;

    @NonNull
    public final RelativeLayout faqBtn;

    @NonNull

    public final TextView firmware;

    @NonNull

    public final LinearLayout productBtn;

    @NonNull

    public final TextView productName;

    @NonNull

    public final TextView status;

    /**
     * Private, so instances come only from bind, which has already checked every argument for null
     * before calling here.
     */
    private ActivityInfoBinding(@NonNull RelativeLayout rootView,
                                @NonNull RelativeLayout aboutBtn,
                                @NonNull FrameLayout baseLayout,
                                @NonNull RelativeLayout faqBtn,
                                @NonNull TextView firmware,
                                @NonNull LinearLayout productBtn,
                                @NonNull TextView productName,
                                @NonNull TextView status) {
        this.rootLayout = rootView;
        this.aboutBtn = aboutBtn;
        this.baseLayout = baseLayout;
        this.faqBtn = faqBtn;
        this.firmware = firmware;
        this.productBtn = productBtn;
        this.productName = productName;
        this.status = status;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no parent-derived layout params and stays detached
        // until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout root rather than
        // parent. A given parent only supplies layout params, and attaching happens separately
        // below, so bind always sees that same root.
        View root = inflater.inflate(R.layout.activity_info, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent; with parent null this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInfoBinding bind(@NonNull View rootView) {
        // id is set just before each lookup, so when the block is left early it still holds the ID
        // of the view that was not found.
        int id;
        // Each failed lookup breaks out of this labelled block to the error path below; reaching
        // the return inside means all seven views were found.
        missingId:
        {
            id = R.id.about_btn;
            RelativeLayout aboutBtn = rootView.findViewById(R.id.about_btn);
            if (aboutBtn == null) {
                break missingId;
            }

            id = R.id.baseLayout;
            FrameLayout baseLayout = rootView.findViewById(R.id.baseLayout);
            if (baseLayout == null) {
                break missingId;
            }

            id = R.id.faq_btn;
            RelativeLayout faqBtn = rootView.findViewById(R.id.faq_btn);
            if (faqBtn == null) {
                break missingId;
            }

            id = R.id.firmware;
            TextView firmware = rootView.findViewById(R.id.firmware);
            if (firmware == null) {
                break missingId;
            }

            id = R.id.product_btn;
            LinearLayout productBtn = rootView.findViewById(R.id.product_btn);
            if (productBtn == null) {
                break missingId;
            }

            id = R.id.productName;
            TextView productName = rootView.findViewById(R.id.productName);
            if (productName == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = rootView.findViewById(R.id.status);
            if (status == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a RelativeLayout, for example
            // when bind is handed the root of some other layout.
            return new ActivityInfoBinding((RelativeLayout) rootView, aboutBtn, baseLayout, faqBtn,
                    firmware, productBtn, productName, status);
        }
        // getResourceName turns the saved integer into a full name of the form
        // package:id/about_btn, so the message says exactly which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
