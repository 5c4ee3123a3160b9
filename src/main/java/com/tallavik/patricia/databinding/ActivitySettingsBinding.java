/*
 * Holds typed references to the activity_settings layout's views, plus a nested binding for the
 * included toolbar_black view. inflate builds the layout and passes its root to bind, which checks
 * ten ids in a fixed order. If an id is absent, bind throws a NullPointerException naming the
 * first one missing; otherwise it builds the instance through the private constructor. The root is
 * kept as a ConstraintLayout and returned by getRoot().
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;
import com.tallavik.patricia.common.ui.RazerCategoryHeader;
import com.tallavik.patricia.common.ui.RazerItemController;
import com.tallavik.patricia.common.ui.RazerListItem;

public final class ActivitySettingsBinding implements ViewBinding {
    /**
     * Root passed to bind, cast to ConstraintLayout; getRoot() returns this same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RazerListItem aboutBtn;

    @NonNull
    public final LinearLayout cap;

    @NonNull
    public final RazerCategoryHeader categoryConnectedController;

    @NonNull
    public final RazerItemController controller;

    @NonNull
    public final RazerListItem customerSupportBtn;

    @NonNull
    public final RazerListItem faqBtn;

    @NonNull
    public final RazerListItem feedbackBtn;

    @NonNull
    public final LinearLayout generalSettings;

    @NonNull
    public final LinearLayout productBtn;

    /**
     * Unlike the other fields this is a binding object, not a view: it holds the result of
     * ToolbarBlackBinding.bind applied to the view found under the toolbar_black id.
     */
    @NonNull
    public final ToolbarBlackBinding toolbarBlack;

    /**
     * Private, so instances exist only after bind has found every id; several arguments share the
     * list-item type, so their order must match the fields exactly.
     */
    private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull RazerListItem aboutBtn, @NonNull LinearLayout cap,
            @NonNull RazerCategoryHeader categoryConnectedController,
            @NonNull RazerItemController controller, @NonNull RazerListItem customerSupportBtn,
            @NonNull RazerListItem faqBtn, @NonNull RazerListItem feedbackBtn,
            @NonNull LinearLayout generalSettings, @NonNull LinearLayout productBtn,
            @NonNull ToolbarBlackBinding toolbarBlack) {
        this.rootView = rootView;
        this.aboutBtn = aboutBtn;
        this.cap = cap;
        this.categoryConnectedController = categoryConnectedController;
        this.controller = controller;
        this.customerSupportBtn = customerSupportBtn;
        this.faqBtn = faqBtn;
        this.feedbackBtn = feedbackBtn;
        this.generalSettings = generalSettings;
        this.productBtn = productBtn;
        this.toolbarBlack = toolbarBlack;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so inflate returns the layout root; the parent, when given,
        // only supplies layout params here.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so when a lookup fails and the block is left, id names
        // that view for the error message.
        missingId: {
            id = R.id.about_btn;
            // Results go into typed locals, so a view of another class under one of these ids
            // throws ClassCastException instead of taking the missing-id path.
            RazerListItem aboutBtn = rootView.findViewById(id);
            if (aboutBtn == null) {
                break missingId;
            }

            id = R.id.cap;
            LinearLayout cap = rootView.findViewById(id);
            if (cap == null) {
                break missingId;
            }

            id = R.id.category_connected_controller;
            RazerCategoryHeader categoryConnectedController = rootView.findViewById(id);
            if (categoryConnectedController == null) {
                break missingId;
            }

            id = R.id.controller;
            RazerItemController controller = rootView.findViewById(id);
            if (controller == null) {
                break missingId;
            }

            id = R.id.customerSupport_btn;
            RazerListItem customerSupportBtn = rootView.findViewById(id);
            if (customerSupportBtn == null) {
                break missingId;
            }

            id = R.id.faq_btn;
            RazerListItem faqBtn = rootView.findViewById(id);
            if (faqBtn == null) {
                break missingId;
            }

            id = R.id.feedback_btn;
            RazerListItem feedbackBtn = rootView.findViewById(id);
            if (feedbackBtn == null) {
                break missingId;
            }

            id = R.id.general_settings;
            LinearLayout generalSettings = rootView.findViewById(id);
            if (generalSettings == null) {
                break missingId;
            }

            id = R.id.product_btn;
            LinearLayout productBtn = rootView.findViewById(id);
            if (productBtn == null) {
                break missingId;
            }

            id = R.id.toolbar_black;
            // Fetched as a plain View because only its presence is checked here; typed access
            // comes from the nested bind call that follows.
            View toolbarBlack = rootView.findViewById(id);
            if (toolbarBlack == null) {
                break missingId;
            }
            // Runs only after the null check above, so ToolbarBlackBinding.bind always receives a
            // non-null view, and the returned binding is what gets stored.
            ToolbarBlackBinding binding_toolbarBlack = ToolbarBlackBinding.bind(toolbarBlack);

            // The cast requires the layout root to be a ConstraintLayout, otherwise
            // ClassCastException is thrown here after all lookups have passed.
            return new ActivitySettingsBinding((ConstraintLayout) rootView, aboutBtn, cap,
                    categoryConnectedController, controller, customerSupportBtn, faqBtn,
                    feedbackBtn, generalSettings, productBtn, binding_toolbarBlack);
        }
        // Turns the failed id into its full resource name, so the message reads as the layout id
        // rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
