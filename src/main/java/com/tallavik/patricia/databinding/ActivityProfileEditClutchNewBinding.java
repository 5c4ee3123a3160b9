/*
 * Holds typed references to the views of the activity_profile_edit_clutch_new layout, so callers
 * can use fields instead of repeated lookups. Either inflate overload builds the layout and passes
 * its root to bind. bind finds every required child by id in a fixed order and calls the private
 * constructor only when all of them are found. A missing child stops bind at the first absent id
 * and throws a NullPointerException naming that id, so no instance ever holds a null field.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;
import com.tallavik.patricia.presentations.customeviews.VerticalSeekBarLargeWrapper;
import com.xw.repo.BubbleSeekBar;

public final class ActivityProfileEditClutchNewBinding implements ViewBinding {
    /**
     * Root of the inflated tree, exposed only through getRoot(); bind stores here the very view it
     * was given, after casting it to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final AppCompatImageView btnHelp;

    @NonNull
    public final Button chromaButton;

    @NonNull
    public final LinearLayout chromaView;

    @NonNull
    public final RelativeLayout layoutFocusclutch;

    @NonNull
    public final LinearLayout left;

    @NonNull
    public final RelativeLayout leftMorotrWrapper;

    /**
     * leftMotor and rightMotor share the VerticalSeekBarLargeWrapper type and come from the
     * left_motor and right_motor ids, so swapping those ids in bind would still compile and would
     * silently exchange the two sides.
     */
    @NonNull
    public final VerticalSeekBarLargeWrapper leftMotor;

    @NonNull
    public final TextView leftSwitchTxt;

    @NonNull
    public final TextView leftTxt;

    /**
     * rbLeft, rbRight and rgTop are found separately by id; bind checks only that each id resolves
     * somewhere under the root, not that the buttons sit inside the group.
     */
    @NonNull
    public final RadioButton rbLeft;

    @NonNull
    public final RadioButton rbRight;

    @NonNull
    public final RadioGroup rgTop;

    @NonNull
    public final RelativeLayout rightMorotrWrapper;

    @NonNull
    public final VerticalSeekBarLargeWrapper rightMotor;

    @NonNull
    public final TextView rightSwitchTxt;

    @NonNull
    public final TextView rightTxt;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView senBody;

    @NonNull
    public final TextView senTitle;

    /**
     * Typed as BubbleSeekBar, so the view under the sensitivityClutch id must be that class or a
     * subclass, otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final BubbleSeekBar sensitivityClutch;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    /**
     * Private, so bind is the only way to build an instance, and it calls this only after every
     * lookup returned a non-null view. The argument order must match the fields exactly, because
     * many neighbours share a type and a swap would still compile.
     */
    private ActivityProfileEditClutchNewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton btnBack, @NonNull AppCompatImageView btnHelp,
            @NonNull Button chromaButton, @NonNull LinearLayout chromaView,
            @NonNull RelativeLayout layoutFocusclutch, @NonNull LinearLayout left,
            @NonNull RelativeLayout leftMorotrWrapper,
            @NonNull VerticalSeekBarLargeWrapper leftMotor, @NonNull TextView leftSwitchTxt,
            @NonNull TextView leftTxt, @NonNull RadioButton rbLeft, @NonNull RadioButton rbRight,
            @NonNull RadioGroup rgTop, @NonNull RelativeLayout rightMorotrWrapper,
            @NonNull VerticalSeekBarLargeWrapper rightMotor, @NonNull TextView rightSwitchTxt,
            @NonNull TextView rightTxt, @NonNull ScrollView scrollView, @NonNull TextView senBody,
            @NonNull TextView senTitle, @NonNull BubbleSeekBar sensitivityClutch,
            @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnHelp = btnHelp;
        this.chromaButton = chromaButton;
        this.chromaView = chromaView;
        this.layoutFocusclutch = layoutFocusclutch;
        this.left = left;
        this.leftMorotrWrapper = leftMorotrWrapper;
        this.leftMotor = leftMotor;
        this.leftSwitchTxt = leftSwitchTxt;
        this.leftTxt = leftTxt;
        this.rbLeft = rbLeft;
        this.rbRight = rbRight;
        this.rgTop = rgTop;
        this.rightMorotrWrapper = rightMorotrWrapper;
        this.rightMotor = rightMotor;
        this.rightSwitchTxt = rightSwitchTxt;
        this.rightTxt = rightTxt;
        this.scrollView = scrollView;
        this.senBody = senBody;
        this.senTitle = senTitle;
        this.sensitivityClutch = sensitivityClutch;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that was passed to bind, so the binding always refers to
        // the tree it was built from.
        return rootView;
    }

    @NonNull
    public static ActivityProfileEditClutchNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached until the caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileEditClutchNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root, while
        // attachToRoot is always false. Attaching it with attachToRoot set to true would make
        // inflate return the parent instead of the layout root, and bind needs the root.
        View root = inflater.inflate(R.layout.activity_profile_edit_clutch_new, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if an id is missing the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityProfileEditClutchNewBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; each step assigns it before searching, so when the block
        // is left early it names exactly the view that was not found.
        int id;
        // Labelled block: any failed lookup breaks out to the error path after it, and only a full
        // pass reaches the return inside.
        missingId: {
            id = R.id.btnBack;
            // findViewById searches the root and all its descendants and returns null when no view
            // has the id. Its result goes into a typed local, so a view of another class under
            // that id throws ClassCastException rather than breaking out.
            ImageButton btnBack = rootView.findViewById(id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_help;
            AppCompatImageView btnHelp = rootView.findViewById(id);
            if (btnHelp == null) {
                break missingId;
            }

            id = R.id.chroma_button;
            Button chromaButton = rootView.findViewById(id);
            if (chromaButton == null) {
                break missingId;
            }

            id = R.id.chromaView;
            LinearLayout chromaView = rootView.findViewById(id);
            if (chromaView == null) {
                break missingId;
            }

            id = R.id.layout_focusclutch;
            RelativeLayout layoutFocusclutch = rootView.findViewById(id);
            if (layoutFocusclutch == null) {
                break missingId;
            }

            id = R.id.left;
            LinearLayout left = rootView.findViewById(id);
            if (left == null) {
                break missingId;
            }

            id = R.id.left_Morotr_wrapper;
            RelativeLayout leftMorotrWrapper = rootView.findViewById(id);
            if (leftMorotrWrapper == null) {
                break missingId;
            }

            id = R.id.left_motor;
            VerticalSeekBarLargeWrapper leftMotor = rootView.findViewById(id);
            if (leftMotor == null) {
                break missingId;
            }

            id = R.id.left_switch_txt;
            TextView leftSwitchTxt = rootView.findViewById(id);
            if (leftSwitchTxt == null) {
                break missingId;
            }

            // Lookups run in this order. If both left_txt and toolbar were absent, the break here
            // fires first with id still equal to R.id.left_txt, the message names left_txt, and
            // toolbar is never checked.
            id = R.id.left_txt;
            TextView leftTxt = rootView.findViewById(id);
            if (leftTxt == null) {
                break missingId;
            }

            id = R.id.rbLeft;
            RadioButton rbLeft = rootView.findViewById(id);
            if (rbLeft == null) {
                break missingId;
            }

            id = R.id.rbRight;
            RadioButton rbRight = rootView.findViewById(id);
            if (rbRight == null) {
                break missingId;
            }

            id = R.id.rgTop;
            RadioGroup rgTop = rootView.findViewById(id);
            if (rgTop == null) {
                break missingId;
            }

            id = R.id.right_Morotr_wrapper;
            RelativeLayout rightMorotrWrapper = rootView.findViewById(id);
            if (rightMorotrWrapper == null) {
                break missingId;
            }

            id = R.id.right_motor;
            VerticalSeekBarLargeWrapper rightMotor = rootView.findViewById(id);
            if (rightMotor == null) {
                break missingId;
            }

            id = R.id.right_switch_txt;
            TextView rightSwitchTxt = rootView.findViewById(id);
            if (rightSwitchTxt == null) {
                break missingId;
            }

            id = R.id.right_txt;
            TextView rightTxt = rootView.findViewById(id);
            if (rightTxt == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.sen_body;
            TextView senBody = rootView.findViewById(id);
            if (senBody == null) {
                break missingId;
            }

            id = R.id.sen_title;
            TextView senTitle = rootView.findViewById(id);
            if (senTitle == null) {
                break missingId;
            }

            id = R.id.sensitivityClutch;
            BubbleSeekBar sensitivityClutch = rootView.findViewById(id);
            if (sensitivityClutch == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = rootView.findViewById(id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // Reached only when all 23 lookups succeeded. The cast assumes the layout's root is a
            // LinearLayout, and any other root class throws ClassCastException here.
            return new ActivityProfileEditClutchNewBinding((LinearLayout) rootView, btnBack,
                    btnHelp, chromaButton, chromaView, layoutFocusclutch, left, leftMorotrWrapper,
                    leftMotor, leftSwitchTxt, leftTxt, rbLeft, rbRight, rgTop, rightMorotrWrapper,
                    rightMotor, rightSwitchTxt, rightTxt, scrollView, senBody, senTitle,
                    sensitivityClutch, toolbar, toolbarTitle);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message shows the layout's id rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the non-null contract of bind; only the first
        // missing id is reported, even when others are also absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
