/*
 * Wraps the views of the dialog_remap2 layout, mostly image buttons, in one object with a typed
 * final field per view. Both inflate overloads build the tree from that layout and pass its root
 * to bind. bind finds 32 child views by id, always in the same order, and passes them with the
 * root to the private constructor. No binding exists unless every lookup succeeds, so each field
 * stays non-null for the binding's lifetime; a missing view instead ends bind with a
 * NullPointerException naming its id.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class DialogRemap2Binding implements ViewBinding {
  /**
   * The view given to bind; unlike the child fields it is never searched for, only cast to
   * LinearLayout when the binding is built.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCircle;

  @NonNull
  public final ImageButton btnCross;

  /**
   * Typed Button, unlike the ImageButton type of every other btn field, because bind looks it up
   * as a Button.
   */
  @NonNull
  public final Button btnDisable;

  @NonNull
  public final ImageButton btnDown;

  @NonNull
  public final ImageButton btnDuoclutch;

  @NonNull
  public final ImageButton btnL1;

  @NonNull
  public final ImageButton btnL2;

  @NonNull
  public final ImageButton btnL3;

  @NonNull
  public final ImageButton btnLeft;

  @NonNull
  public final ImageButton btnLeftclutch;

  @NonNull
  public final ImageButton btnOptions;

  @NonNull
  public final ImageButton btnR1;

  @NonNull
  public final ImageButton btnR2;

  @NonNull
  public final ImageButton btnR3;

  @NonNull
  public final ImageButton btnRight;

  @NonNull
  public final ImageButton btnRightclutch;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ImageButton btnSquare;

  @NonNull
  public final ImageButton btnTriangle;

  @NonNull
  public final ImageButton btnUp;

  /**
   * duoClutch, leftClutch and rightClutch are RelativeLayouts found by their own ids, separate
   * from the btnDuoclutch, btnLeftclutch and btnRightclutch buttons.
   */
  @NonNull
  public final RelativeLayout duoClutch;

  @NonNull
  public final ConstraintLayout holder;

  @NonNull
  public final RelativeLayout leftClutch;

  @NonNull
  public final RelativeLayout rightClutch;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  /**
   * The androidx.appcompat Toolbar, not the platform android.widget one; findViewById is generic,
   * so a view of another class under this id would fail with ClassCastException when bind assigns
   * it.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * view through view5 are kept as plain View, so only View methods are available on them without
   * a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  /**
   * Private and without checks: bind is its only caller and has already ensured that every
   * argument is non-null.
   */
  private DialogRemap2Binding(@NonNull LinearLayout rootView, @NonNull ImageButton btnCircle,
      @NonNull ImageButton btnCross, @NonNull Button btnDisable, @NonNull ImageButton btnDown,
      @NonNull ImageButton btnDuoclutch, @NonNull ImageButton btnL1, @NonNull ImageButton btnL2,
      @NonNull ImageButton btnL3, @NonNull ImageButton btnLeft,
      @NonNull ImageButton btnLeftclutch, @NonNull ImageButton btnOptions,
      @NonNull ImageButton btnR1, @NonNull ImageButton btnR2, @NonNull ImageButton btnR3,
      @NonNull ImageButton btnRight, @NonNull ImageButton btnRightclutch,
      @NonNull ImageButton btnShare, @NonNull ImageButton btnSquare,
      @NonNull ImageButton btnTriangle, @NonNull ImageButton btnUp,
      @NonNull RelativeLayout duoClutch, @NonNull ConstraintLayout holder,
      @NonNull RelativeLayout leftClutch, @NonNull RelativeLayout rightClutch,
      @NonNull TextView textView, @NonNull TextView textView2, @NonNull Toolbar toolbar,
      @NonNull View view, @NonNull View view2, @NonNull View view3, @NonNull View view4,
      @NonNull View view5) {
    this.rootView = rootView;
    this.btnCircle = btnCircle;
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
    this.holder = holder;
    this.leftClutch = leftClutch;
    this.rightClutch = rightClutch;
    this.textView = textView;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.view = view;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, typed as LinearLayout rather than plain
   * View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes from the XML have no parent to build layout
   * parameters from, and the result stays detached for the caller to place.
   */
  @NonNull
  public static DialogRemap2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static DialogRemap2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so inflate returns the new root rather than parent, while parent still
    // shapes its layout parameters; attaching, when asked, is done separately just below.
    View root = inflater.inflate(R.layout.dialog_remap2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs 32 lookups and stops at the first failure, so only one missing id is ever reported. For
   * example, if btn_l2 and view3 were both absent, the five lookups from btn_circle to btn_l1
   * succeed, btn_l2 fails and is named, and view3 is never checked.
   */
  @NonNull
  public static DialogRemap2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id just before each search means a break from this block leaves id on the view that
    // failed, which the code after the block turns into a name for the message.
    missingId: {
      // Lookups follow alphabetical id order, btn_circle first and view5 last, and that order
      // decides which id is reported when several are absent.
      id = R.id.btn_circle;
      ImageButton btnCircle = rootView.findViewById(id);
      if (btnCircle == null) {
        break missingId;
      }

      id = R.id.btn_cross;
      ImageButton btnCross = rootView.findViewById(id);
      if (btnCross == null) {
        break missingId;
      }

      id = R.id.btn_disable;
      Button btnDisable = rootView.findViewById(id);
      if (btnDisable == null) {
        break missingId;
      }

      id = R.id.btn_down;
      ImageButton btnDown = rootView.findViewById(id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btn_duoclutch;
      ImageButton btnDuoclutch = rootView.findViewById(id);
      if (btnDuoclutch == null) {
        break missingId;
      }

      id = R.id.btn_l1;
      ImageButton btnL1 = rootView.findViewById(id);
      if (btnL1 == null) {
        break missingId;
      }

      id = R.id.btn_l2;
      ImageButton btnL2 = rootView.findViewById(id);
      if (btnL2 == null) {
        break missingId;
      }

      id = R.id.btn_l3;
      ImageButton btnL3 = rootView.findViewById(id);
      if (btnL3 == null) {
        break missingId;
      }

      id = R.id.btn_left;
      ImageButton btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_leftclutch;
      ImageButton btnLeftclutch = rootView.findViewById(id);
      if (btnLeftclutch == null) {
        break missingId;
      }

      id = R.id.btn_options;
      ImageButton btnOptions = rootView.findViewById(id);
      if (btnOptions == null) {
        break missingId;
      }

      id = R.id.btn_r1;
      ImageButton btnR1 = rootView.findViewById(id);
      if (btnR1 == null) {
        break missingId;
      }

      id = R.id.btn_r2;
      ImageButton btnR2 = rootView.findViewById(id);
      if (btnR2 == null) {
        break missingId;
      }

      id = R.id.btn_r3;
      ImageButton btnR3 = rootView.findViewById(id);
      if (btnR3 == null) {
        break missingId;
      }

      id = R.id.btn_right;
      ImageButton btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btn_rightclutch;
      ImageButton btnRightclutch = rootView.findViewById(id);
      if (btnRightclutch == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageButton btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_square;
      ImageButton btnSquare = rootView.findViewById(id);
      if (btnSquare == null) {
        break missingId;
      }

      id = R.id.btn_triangle;
      ImageButton btnTriangle = rootView.findViewById(id);
      if (btnTriangle == null) {
        break missingId;
      }

      id = R.id.btn_up;
      ImageButton btnUp = rootView.findViewById(id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.duo_clutch;
      RelativeLayout duoClutch = rootView.findViewById(id);
      if (duoClutch == null) {
        break missingId;
      }

      id = R.id.holder;
      ConstraintLayout holder = rootView.findViewById(id);
      if (holder == null) {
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

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // A view under this id that is not an androidx Toolbar fails here with ClassCastException
      // rather than with the missing-view message.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = rootView.findViewById(id);
      if (view5 == null) {
        break missingId;
      }

      // Reached only after all 32 lookups succeed; the root is cast to LinearLayout only here, so
      // a root of another type throws ClassCastException after every child was found, not before.
      return new DialogRemap2Binding((LinearLayout) rootView, btnCircle, btnCross, btnDisable,
          btnDown, btnDuoclutch, btnL1, btnL2, btnL3, btnLeft, btnLeftclutch, btnOptions, btnR1,
          btnR2, btnR3, btnRight, btnRightclutch, btnShare, btnSquare, btnTriangle, btnUp,
          duoClutch, holder, leftClutch, rightClutch, textView, textView2, toolbar, view, view2,
          view3, view4, view5);
    }
    // Produces a name of the form package:type/entry, such as com.tallavik.patricia:id/holder
    // when holder is missing, which is more readable than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view surfaces as this one exception type, whichever id it was, with the
    // message ending in the resolved name of the failing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
