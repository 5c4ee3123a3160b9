/*
 * Gives typed access to views of the activity_profile_edit_clutch layout, whose root is a
 * LinearLayout. The inflate overloads create the tree and pass its root to bind. bind looks up
 * twenty-seven child views one after another and stops at the first that is absent, throwing
 * NullPointerException with that view's resource name. When all are present, bind passes them in
 * lookup order to the private constructor, so every public field is set once and stays non-null
 * for the life of the object. Alongside platform widgets, the views include two
 * VerticalSeekBarLargeWrapper controls from this app and a BubbleSeekBar from com.xw.repo.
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

public final class ActivityProfileEditClutchBinding implements ViewBinding {
    /**
     * The same LinearLayout that bind received; getRoot returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull

    public final ImageButton btnBack;

    /**
     * Declared as AppCompatImageView, so the element with ID btn_help must be that class or a
     * subclass; any other type fails the assignment in bind with ClassCastException.
     */
    @NonNull

    public final AppCompatImageView btnHelp;

    @NonNull

    public final Button chromaButton;

    @NonNull

    public final LinearLayout chromaView;

    @NonNull

    public final ImageButton dummy;

    @NonNull

    public final RelativeLayout layoutFocusclutch;

    @NonNull

    public final LinearLayout left;

    @NonNull

    public final RelativeLayout leftMorotrWrapper;

    /**
     * Typed as the app's own VerticalSeekBarLargeWrapper; the layout must declare that class, or a
     * subclass of it, under left_motor for bind's assignment to succeed.
     */
    @NonNull

    public final VerticalSeekBarLargeWrapper leftMotor;

    @NonNull

    public final TextView leftSwitchTxt;

    @NonNull

    public final TextView leftTxt;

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
     * BubbleSeekBar comes from the com.xw.repo library, so inflating this layout needs that class
     * present at run time.
     */
    @NonNull

    public final BubbleSeekBar sensitivityClutch;

    @NonNull

    public final Toolbar toolbar;

    @NonNull

    public final TextView toolbarTitle;

    @NonNull

    public final TextView tvDefault;

    @NonNull

    public final TextView tvSlow;

    @NonNull

    public final TextView tvVerySlow;

    /**
     * Parameter order matches the order of lookups in bind, which is the alphabetical order of the
     * field names. Ten parameters are TextViews and several others share types, so swapping two
     * arguments of the same type would still compile but would bind the wrong view to a field.
     */
    private ActivityProfileEditClutchBinding(@NonNull LinearLayout rootView,
                                             @NonNull ImageButton btnBack,
                                             @NonNull AppCompatImageView btnHelp,
                                             @NonNull Button chromaButton,
                                             @NonNull LinearLayout chromaView,
                                             @NonNull ImageButton dummy,
                                             @NonNull RelativeLayout layoutFocusclutch,
                                             @NonNull LinearLayout left,
                                             @NonNull RelativeLayout leftMorotrWrapper,
                                             @NonNull VerticalSeekBarLargeWrapper leftMotor,
                                             @NonNull TextView leftSwitchTxt,
                                             @NonNull TextView leftTxt,
                                             @NonNull RadioButton rbLeft,
                                             @NonNull RadioButton rbRight,
                                             @NonNull RadioGroup rgTop,
                                             @NonNull RelativeLayout rightMorotrWrapper,
                                             @NonNull VerticalSeekBarLargeWrapper rightMotor,
                                             @NonNull TextView rightSwitchTxt,
                                             @NonNull TextView rightTxt,
                                             @NonNull ScrollView scrollView,
                                             @NonNull TextView senBody,
                                             @NonNull TextView senTitle,
                                             @NonNull BubbleSeekBar sensitivityClutch,
                                             @NonNull Toolbar toolbar,
                                             @NonNull TextView toolbarTitle,
                                             @NonNull TextView tvDefault,
                                             @NonNull TextView tvSlow,
                                             @NonNull TextView tvVerySlow) {
        this.rootLayout = rootView;
        this.btnBack = btnBack;
        this.btnHelp = btnHelp;
        this.chromaButton = chromaButton;
        this.chromaView = chromaView;
        this.dummy = dummy;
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
        this.tvDefault = tvDefault;
        this.tvSlow = tvSlow;
        this.tvVerySlow = tvVerySlow;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Narrows the return type of ViewBinding.getRoot, so callers get a LinearLayout without
        // casting.
        return rootLayout;
    }

    @NonNull
    public static ActivityProfileEditClutchBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the returned tree has no parent and no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileEditClutchBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching is requested, so the inflater always returns
        // the layout root itself, which is what bind needs.
        View root = inflater.inflate(R.layout.activity_profile_edit_clutch, parent, false);
        if (attachToParent) {
            // With attachToParent true and parent null, this call throws NullPointerException
            // before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileEditClutchBinding bind(@NonNull View rootView) {
        // Updated right before each lookup, so on an early exit it holds the ID whose lookup
        // returned null.
        int id;
        // Every failed check breaks out of this labelled block; falling through to the return
        // inside it means all twenty-seven views exist.
        missingId:
        {
            // The lookup order decides which view is reported when several are missing. If both
            // dummy and tvSlow are absent, the message names dummy, because it is looked up
            // earlier.
            id = R.id.btnBack;
            ImageButton btnBack = rootView.findViewById(R.id.btnBack);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_help;
            AppCompatImageView btnHelp = rootView.findViewById(R.id.btn_help);
            if (btnHelp == null) {
                break missingId;
            }

            id = R.id.chroma_button;
            Button chromaButton = rootView.findViewById(R.id.chroma_button);
            if (chromaButton == null) {
                break missingId;
            }

            id = R.id.chromaView;
            LinearLayout chromaView = rootView.findViewById(R.id.chromaView);
            if (chromaView == null) {
                break missingId;
            }

            id = R.id.dummy;
            ImageButton dummy = rootView.findViewById(R.id.dummy);
            if (dummy == null) {
                break missingId;
            }

            id = R.id.layout_focusclutch;
            RelativeLayout layoutFocusclutch = rootView.findViewById(R.id.layout_focusclutch);
            if (layoutFocusclutch == null) {
                break missingId;
            }

            id = R.id.left;
            LinearLayout left = rootView.findViewById(R.id.left);
            if (left == null) {
                break missingId;
            }

            // The ID string here is left_Morotr_wrapper, and resource IDs are case-sensitive, so
            // the layout must use exactly that spelling or this lookup returns null.
            id = R.id.left_Morotr_wrapper;
            RelativeLayout leftMorotrWrapper = rootView.findViewById(R.id.left_Morotr_wrapper);
            if (leftMorotrWrapper == null) {
                break missingId;
            }

            id = R.id.left_motor;
            VerticalSeekBarLargeWrapper leftMotor = rootView.findViewById(R.id.left_motor);
            if (leftMotor == null) {
                break missingId;
            }

            id = R.id.left_switch_txt;
            TextView leftSwitchTxt = rootView.findViewById(R.id.left_switch_txt);
            if (leftSwitchTxt == null) {
                break missingId;
            }

            id = R.id.left_txt;
            TextView leftTxt = rootView.findViewById(R.id.left_txt);
            if (leftTxt == null) {
                break missingId;
            }

            id = R.id.rbLeft;
            RadioButton rbLeft = rootView.findViewById(R.id.rbLeft);
            if (rbLeft == null) {
                break missingId;
            }

            id = R.id.rbRight;
            RadioButton rbRight = rootView.findViewById(R.id.rbRight);
            if (rbRight == null) {
                break missingId;
            }

            // findViewById searches the whole subtree under rootView, so each view is found at
            // whatever depth it sits, whether or not it is nested inside another bound view.
            id = R.id.rgTop;
            RadioGroup rgTop = rootView.findViewById(R.id.rgTop);
            if (rgTop == null) {
                break missingId;
            }

            id = R.id.right_Morotr_wrapper;
            RelativeLayout rightMorotrWrapper = rootView.findViewById(R.id.right_Morotr_wrapper);
            if (rightMorotrWrapper == null) {
                break missingId;
            }

            id = R.id.right_motor;
            VerticalSeekBarLargeWrapper rightMotor = rootView.findViewById(R.id.right_motor);
            if (rightMotor == null) {
                break missingId;
            }

            id = R.id.right_switch_txt;
            TextView rightSwitchTxt = rootView.findViewById(R.id.right_switch_txt);
            if (rightSwitchTxt == null) {
                break missingId;
            }

            id = R.id.right_txt;
            TextView rightTxt = rootView.findViewById(R.id.right_txt);
            if (rightTxt == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(R.id.scrollView);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.sen_body;
            TextView senBody = rootView.findViewById(R.id.sen_body);
            if (senBody == null) {
                break missingId;
            }

            id = R.id.sen_title;
            TextView senTitle = rootView.findViewById(R.id.sen_title);
            if (senTitle == null) {
                break missingId;
            }

            // The declared type must match the element in the layout; a platform SeekBar under
            // this ID would fail the assignment with ClassCastException.
            id = R.id.sensitivityClutch;
            BubbleSeekBar sensitivityClutch = rootView.findViewById(R.id.sensitivityClutch);
            if (sensitivityClutch == null) {
                break missingId;
            }

            // If the layout repeats an ID, findViewById returns the first match it reaches in the
            // subtree, and only that view is bound.
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = rootView.findViewById(R.id.toolbar_title);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.tvDefault;
            TextView tvDefault = rootView.findViewById(R.id.tvDefault);
            if (tvDefault == null) {
                break missingId;
            }

            id = R.id.tvSlow;
            TextView tvSlow = rootView.findViewById(R.id.tvSlow);
            if (tvSlow == null) {
                break missingId;
            }

            // Last lookup; once it succeeds, every field the constructor needs is known to be
            // non-null.
            id = R.id.tvVerySlow;
            TextView tvVerySlow = rootView.findViewById(R.id.tvVerySlow);
            if (tvVerySlow == null) {
                break missingId;
            }

            // The rootView cast throws ClassCastException if bind is given a root that is not a
            // LinearLayout, even though all child lookups succeeded.
            return new ActivityProfileEditClutchBinding((LinearLayout) rootView, btnBack, btnHelp,
                    chromaButton, chromaView, dummy, layoutFocusclutch, left, leftMorotrWrapper,
                    leftMotor, leftSwitchTxt, leftTxt, rbLeft, rbRight, rgTop, rightMorotrWrapper,
                    rightMotor, rightSwitchTxt, rightTxt, scrollView, senBody, senTitle,
                    sensitivityClutch, toolbar, toolbarTitle, tvDefault, tvSlow, tvVerySlow);
        }
        // getResourceName yields a name of the form package:id/tvSlow; it throws
        // Resources.NotFoundException if the ID is unknown to rootView's resources.
        String missingId = rootView.getResources().getResourceName(id);
        // This exception reports a layout that lacks a view, not a null argument. It is thrown
        // before any instance exists, so callers of inflate or bind never receive a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
