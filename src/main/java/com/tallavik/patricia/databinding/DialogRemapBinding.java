/*
 * Binds the views of the dialog_remap layout to typed final fields, so callers reach each view
 * without doing their own lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up every required id under that root in a fixed order and calls the private
 * constructor only after all of them are found. The result is a fixed snapshot: each field holds
 * the view found at bind time and is never reassigned. A layout missing any listed id makes bind
 * throw instead of returning a partly filled binding.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class DialogRemapBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. It is typed ConstraintLayout because bind casts the passed
   * root to that class, and it is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and non-null, because bind reaches the constructor only after
   * every lookup has returned a view. Callers can set listeners on any field without a null check.
   */
  @NonNull
  public final AppCompatImageButton btnCircle;

  /**
   * Typed as a plain ImageButton, unlike the other image buttons here, so only ImageButton methods
   * are available on it without a cast.
   */
  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final AppCompatImageButton btnCross;

  @NonNull
  public final AppCompatButton btnDisable;

  @NonNull
  public final AppCompatImageButton btnDown;

  @NonNull
  public final AppCompatImageButton btnDuoclutch;

  @NonNull
  public final AppCompatImageButton btnL1;

  @NonNull
  public final AppCompatImageButton btnL2;

  @NonNull
  public final AppCompatImageButton btnL3;

  @NonNull
  public final AppCompatImageButton btnLeft;

  @NonNull
  public final AppCompatImageButton btnLeftclutch;

  @NonNull
  public final AppCompatImageButton btnOptions;

  @NonNull
  public final AppCompatImageButton btnR1;

  @NonNull
  public final AppCompatImageButton btnR2;

  @NonNull
  public final AppCompatImageButton btnR3;

  @NonNull
  public final AppCompatImageButton btnRight;

  @NonNull
  public final AppCompatImageButton btnRightclutch;

  @NonNull
  public final AppCompatImageButton btnShare;

  @NonNull
  public final AppCompatImageButton btnSquare;

  @NonNull
  public final AppCompatImageButton btnTriangle;

  @NonNull
  public final AppCompatImageButton btnUp;

  @NonNull
  public final RelativeLayout duoClutch;

  /**
   * The guidelines draw nothing, but they are still required like any other view, so removing
   * either one from the layout makes bind throw just as a missing button would.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final RelativeLayout leftClutch;

  @NonNull
  public final RelativeLayout rightClutch;

  /**
   * The separators are typed as plain View, so a view of any class at these ids passes the lookup;
   * only a missing id can fail here.
   */
  @NonNull
  public final View rowSeparator1;

  @NonNull
  public final View rowSeparator2;

  @NonNull
  public final View rowSeparator3;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final AppCompatTextView tvSensitivityClutch;

  @NonNull
  public final AppCompatTextView tvSensitivityClutchDesc;

  /**
   * Only bind calls this constructor, passing arguments in field order. Most parameters share a
   * type, so swapping two of them in the call would still compile and would silently bind the
   * wrong view to a field.
   */
  private DialogRemapBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton btnCircle,
      @NonNull ImageButton btnClose, @NonNull AppCompatImageButton btnCross,
      @NonNull AppCompatButton btnDisable, @NonNull AppCompatImageButton btnDown,
      @NonNull AppCompatImageButton btnDuoclutch, @NonNull AppCompatImageButton btnL1,
      @NonNull AppCompatImageButton btnL2, @NonNull AppCompatImageButton btnL3,
      @NonNull AppCompatImageButton btnLeft, @NonNull AppCompatImageButton btnLeftclutch,
      @NonNull AppCompatImageButton btnOptions, @NonNull AppCompatImageButton btnR1,
      @NonNull AppCompatImageButton btnR2, @NonNull AppCompatImageButton btnR3,
      @NonNull AppCompatImageButton btnRight, @NonNull AppCompatImageButton btnRightclutch,
      @NonNull AppCompatImageButton btnShare, @NonNull AppCompatImageButton btnSquare,
      @NonNull AppCompatImageButton btnTriangle, @NonNull AppCompatImageButton btnUp,
      @NonNull RelativeLayout duoClutch, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull RelativeLayout leftClutch,
      @NonNull RelativeLayout rightClutch, @NonNull View rowSeparator1,
      @NonNull View rowSeparator2, @NonNull View rowSeparator3,
      @NonNull AppCompatTextView textView, @NonNull AppCompatTextView textView2,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull AppCompatTextView tvSensitivityClutch,
      @NonNull AppCompatTextView tvSensitivityClutchDesc) {
    this.rootView = rootView;
    this.btnCircle = btnCircle;
    this.btnClose = btnClose;
    this.btnCross = btnCross;
    this.btnDisable = btnDisable;
    this.btnDown = btnDown;
    this.btnDuoclutch = btnDuoclutch;
    this.btnL1 = btnL1;
    this.btnL2 = btnL2;
    this.btnL3 = btnL3;
    this.btnLeft = btnLeft;
    this.btnLeftclutch = btnLeftclutch;
    this.btnOptions = btnOptions;
    this.btnR1 = btnR1;
    this.btnR2 = btnR2;
    this.btnR3 = btnR3;
    this.btnRight = btnRight;
    this.btnRightclutch = btnRightclutch;
    this.btnShare = btnShare;
    this.btnSquare = btnSquare;
    this.btnTriangle = btnTriangle;
    this.btnUp = btnUp;
    this.duoClutch = duoClutch;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.leftClutch = leftClutch;
    this.rightClutch = rightClutch;
    this.rowSeparator1 = rowSeparator1;
    this.rowSeparator2 = rowSeparator2;
    this.rowSeparator3 = rowSeparator3;
    this.textView = textView;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvSensitivityClutch = tvSensitivityClutch;
    this.tvSensitivityClutchDesc = tvSensitivityClutchDesc;
  }

  /**
   * Returns the same root object that was given to bind. The caller puts this view into its dialog
   * or window, and the binding keeps no other state.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the layout's root are not turned into
   * layout params. The root stays unattached until the caller adds it somewhere.
   */
  @NonNull
  public static DialogRemapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call throws
   * NullPointerException.
   */
  @NonNull
  public static DialogRemapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only to build the root's layout params and
    // return the layout's own top view. Passing true would return parent instead, which bind could
    // not cast to ConstraintLayout, so attaching is done by hand afterward.
    View root = inflater.inflate(R.layout.dialog_remap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment. If an id is missing, the exception comes only after root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree, including one inflated elsewhere. findViewById searches rootView itself
   * and all of its descendants.
   */
  @NonNull
  public static DialogRemapBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The label lets every failed lookup jump past the return to one shared error path, with id
    // still holding the view that failed, so no lookup needs its own throw.
    missingId: {
      // Lookup order decides which id the error names. If btn_circle and btn_close are both
      // absent, the message reports only btn_circle, and the later ids are never checked.
      id = R.id.btn_circle;
      // findViewById is generic, so this assignment casts the found view. A view with this id but
      // an unrelated class throws ClassCastException here rather than the missing-view error.
      AppCompatImageButton btnCircle = rootView.findViewById(id);
      if (btnCircle == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_cross;
      AppCompatImageButton btnCross = rootView.findViewById(id);
      if (btnCross == null) {
        break missingId;
      }

      id = R.id.btn_disable;
      AppCompatButton btnDisable = rootView.findViewById(id);
      if (btnDisable == null) {
        break missingId;
      }

      id = R.id.btn_down;
      AppCompatImageButton btnDown = rootView.findViewById(id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btn_duoclutch;
      AppCompatImageButton btnDuoclutch = rootView.findViewById(id);
      if (btnDuoclutch == null) {
        break missingId;
      }

      id = R.id.btn_l1;
      AppCompatImageButton btnL1 = rootView.findViewById(id);
      if (btnL1 == null) {
        break missingId;
      }

      id = R.id.btn_l2;
      AppCompatImageButton btnL2 = rootView.findViewById(id);
      if (btnL2 == null) {
        break missingId;
      }

      id = R.id.btn_l3;
      AppCompatImageButton btnL3 = rootView.findViewById(id);
      if (btnL3 == null) {
        break missingId;
      }

      id = R.id.btn_left;
      AppCompatImageButton btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_leftclutch;
      AppCompatImageButton btnLeftclutch = rootView.findViewById(id);
      if (btnLeftclutch == null) {
        break missingId;
      }

      id = R.id.btn_options;
      AppCompatImageButton btnOptions = rootView.findViewById(id);
      if (btnOptions == null) {
        break missingId;
      }

      id = R.id.btn_r1;
      AppCompatImageButton btnR1 = rootView.findViewById(id);
      if (btnR1 == null) {
        break missingId;
      }

      id = R.id.btn_r2;
      AppCompatImageButton btnR2 = rootView.findViewById(id);
      if (btnR2 == null) {
        break missingId;
      }

      id = R.id.btn_r3;
      AppCompatImageButton btnR3 = rootView.findViewById(id);
      if (btnR3 == null) {
        break missingId;
      }

      id = R.id.btn_right;
      AppCompatImageButton btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btn_rightclutch;
      AppCompatImageButton btnRightclutch = rootView.findViewById(id);
      if (btnRightclutch == null) {
        break missingId;
      }

      id = R.id.btn_share;
      AppCompatImageButton btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_square;
      AppCompatImageButton btnSquare = rootView.findViewById(id);
      if (btnSquare == null) {
        break missingId;
      }

      id = R.id.btn_triangle;
      AppCompatImageButton btnTriangle = rootView.findViewById(id);
      if (btnTriangle == null) {
        break missingId;
      }

      id = R.id.btn_up;
      AppCompatImageButton btnUp = rootView.findViewById(id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.duo_clutch;
      RelativeLayout duoClutch = rootView.findViewById(id);
      if (duoClutch == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.left_clutch;
      RelativeLayout leftClutch = rootView.findViewById(id);
      if (leftClutch == null) {
        break missingId;
      }

      id = R.id.right_clutch;
      RelativeLayout rightClutch = rootView.findViewById(id);
      if (rightClutch == null) {
        break missingId;
      }

      id = R.id.row_separator1;
      View rowSeparator1 = rootView.findViewById(id);
      if (rowSeparator1 == null) {
        break missingId;
      }

      id = R.id.row_separator2;
      View rowSeparator2 = rootView.findViewById(id);
      if (rowSeparator2 == null) {
        break missingId;
      }

      id = R.id.row_separator3;
      View rowSeparator3 = rootView.findViewById(id);
      if (rowSeparator3 == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      AppCompatTextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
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

      id = R.id.tv_sensitivity_clutch;
      AppCompatTextView tvSensitivityClutch = rootView.findViewById(id);
      if (tvSensitivityClutch == null) {
        break missingId;
      }

      id = R.id.tv_sensitivity_clutch_desc;
      AppCompatTextView tvSensitivityClutchDesc = rootView.findViewById(id);
      if (tvSensitivityClutchDesc == null) {
        break missingId;
      }

      // The root itself is cast here, so a tree whose top view is not a ConstraintLayout fails
      // with ClassCastException even after every child was found.
      return new DialogRemapBinding((ConstraintLayout) rootView, btnCircle, btnClose, btnCross,
          btnDisable, btnDown, btnDuoclutch, btnL1, btnL2, btnL3, btnLeft, btnLeftclutch,
          btnOptions, btnR1, btnR2, btnR3, btnRight, btnRightclutch, btnShare, btnSquare,
          btnTriangle, btnUp, duoClutch, guidelineEnd, guidelineStart, leftClutch, rightClutch,
          rowSeparator1, rowSeparator2, rowSeparator3, textView, textView2, toolbar, toolbarTitle,
          tvSensitivityClutch, tvSensitivityClutchDesc);
    }
    // id still holds the failed lookup. getResourceName turns that number into a readable name of
    // the form package:type/entry, for example ending in id/btn_circle, so the message says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
