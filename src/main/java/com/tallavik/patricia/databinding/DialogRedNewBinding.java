/*
 * Wraps the views of the dialog_red_new layout in one object, so callers reach each one through a
 * typed final field instead of repeated lookups. Either inflate overload builds the view tree from
 * that layout and passes its root to bind, which finds every required child by id and hands them
 * all to the private constructor. Code that already holds an inflated tree calls bind directly. A
 * binding is only created when every lookup succeeds, so each field is non-null for the binding's
 * lifetime, and getRoot returns the same root view that was bound.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class DialogRedNewBinding implements ViewBinding {
  /**
   * The view that was passed to bind, kept as a LinearLayout because bind casts it to that type;
   * getRoot is the only way to read it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout background;

  /**
   * Never looked up by id: bind assigns the root view itself here, so baseLayout and getRoot()
   * refer to the same object.
   */
  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final TextView body;

  @NonNull
  public final RelativeLayout botLayout;

  @NonNull
  public final ConstraintLayout btnlayer;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final Button centerButton;

  @NonNull
  public final EditText edittext;

  @NonNull
  public final ImageView introBtn;

  /**
   * Holds a nested binding over the included header layout rather than the header View, so the
   * header's own children are reached through this object.
   */
  @NonNull
  public final LayoutRazerHeaderBinding layoutRazerHeader;

  /**
   * llCyan through llYellow, the tvActiveProfile fields and the tvProfile fields form matching
   * sets of four, one per color name, and each is found by its own id in bind.
   */
  @NonNull
  public final LinearLayout llCyan;

  @NonNull
  public final LinearLayout llGreen;

  @NonNull
  public final LinearLayout llRed;

  @NonNull
  public final LinearLayout llYellow;

  @NonNull
  public final AppCompatButton pairButton;

  @NonNull
  public final RelativeLayout pairImage;

  @NonNull
  public final LinearLayout profileLayer;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvActiveProfileCyan;

  @NonNull
  public final TextView tvActiveProfileGreen;

  @NonNull
  public final TextView tvActiveProfileRed;

  @NonNull
  public final TextView tvActiveProfileYellow;

  @NonNull
  public final TextView tvProfileCyan;

  @NonNull
  public final TextView tvProfileGreen;

  @NonNull
  public final TextView tvProfileRed;

  @NonNull
  public final TextView tvProfileYellow;

  /**
   * Private, so bind is the only path that creates a binding; it stores each argument unchanged
   * and checks nothing, because bind has already rejected any missing view.
   */
  private DialogRedNewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout background,
      @NonNull LinearLayout baseLayout, @NonNull TextView body, @NonNull RelativeLayout botLayout,
      @NonNull ConstraintLayout btnlayer, @NonNull AppCompatButton cancelButton,
      @NonNull Button centerButton, @NonNull EditText edittext, @NonNull ImageView introBtn,
      @NonNull LayoutRazerHeaderBinding layoutRazerHeader, @NonNull LinearLayout llCyan,
      @NonNull LinearLayout llGreen, @NonNull LinearLayout llRed, @NonNull LinearLayout llYellow,
      @NonNull AppCompatButton pairButton, @NonNull RelativeLayout pairImage,
      @NonNull LinearLayout profileLayer, @NonNull ProgressBar spinner, @NonNull TextView title,
      @NonNull TextView tvActiveProfileCyan, @NonNull TextView tvActiveProfileGreen,
      @NonNull TextView tvActiveProfileRed, @NonNull TextView tvActiveProfileYellow,
      @NonNull TextView tvProfileCyan, @NonNull TextView tvProfileGreen,
      @NonNull TextView tvProfileRed, @NonNull TextView tvProfileYellow) {
    this.rootView = rootView;
    this.background = background;
    this.baseLayout = baseLayout;
    this.body = body;
    this.botLayout = botLayout;
    this.btnlayer = btnlayer;
    this.cancelButton = cancelButton;
    this.centerButton = centerButton;
    this.edittext = edittext;
    this.introBtn = introBtn;
    this.layoutRazerHeader = layoutRazerHeader;
    this.llCyan = llCyan;
    this.llGreen = llGreen;
    this.llRed = llRed;
    this.llYellow = llYellow;
    this.pairButton = pairButton;
    this.pairImage = pairImage;
    this.profileLayer = profileLayer;
    this.spinner = spinner;
    this.title = title;
    this.tvActiveProfileCyan = tvActiveProfileCyan;
    this.tvActiveProfileGreen = tvActiveProfileGreen;
    this.tvActiveProfileRed = tvActiveProfileRed;
    this.tvActiveProfileYellow = tvActiveProfileYellow;
    this.tvProfileCyan = tvProfileCyan;
    this.tvProfileGreen = tvProfileGreen;
    this.tvProfileRed = tvProfileRed;
    this.tvProfileYellow = tvProfileYellow;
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
   * Inflates without a parent, so the root's layout_ attributes from the XML have no parent to
   * build layout parameters from, and the result is left detached for the caller to place.
   */
  @NonNull
  public static DialogRedNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is called on it and
   * a null parent throws NullPointerException there.
   */
  @NonNull
  public static DialogRedNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout parameters that suit it, while always passing
    // false makes inflate return the new root rather than parent, which is the view bind needs;
    // attaching, when asked, is done next with addView.
    View root = inflater.inflate(R.layout.dialog_red_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a complete binding or throws NullPointerException naming the first missing id;
   * it never returns null. Lookups run in alphabetical id order and stop at the first failure, so
   * if llRed and title were both absent, only llRed would be named and the later lookups would
   * never run.
   */
  @NonNull
  public static DialogRedNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so a break out of this block leaves id
    // holding exactly the view that failed, which the code after the block turns into the error
    // message.
    missingId: {
      // findViewById searches rootView and all its descendants, so these views may sit at any
      // depth below the root.
      id = R.id.background;
      LinearLayout background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      // Casts instead of searching, so a root that is not a LinearLayout fails here with
      // ClassCastException; because this follows the background lookup, a missing background is
      // still reported first.
      LinearLayout baseLayout = (LinearLayout) rootView;

      id = R.id.body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.bot_layout;
      RelativeLayout botLayout = rootView.findViewById(id);
      if (botLayout == null) {
        break missingId;
      }

      id = R.id.btnlayer;
      ConstraintLayout btnlayer = rootView.findViewById(id);
      if (btnlayer == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      AppCompatButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.center_button;
      Button centerButton = rootView.findViewById(id);
      if (centerButton == null) {
        break missingId;
      }

      id = R.id.edittext;
      EditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.introBtn;
      ImageView introBtn = rootView.findViewById(id);
      if (introBtn == null) {
        break missingId;
      }

      // Found as a plain View because only the included layout's root is needed here; its inner
      // views are bound separately on the next step.
      id = R.id.layout_razer_header;
      View layoutRazerHeader = rootView.findViewById(id);
      if (layoutRazerHeader == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives null.
      LayoutRazerHeaderBinding binding_layoutRazerHeader = LayoutRazerHeaderBinding.bind(layoutRazerHeader);

      id = R.id.llCyan;
      LinearLayout llCyan = rootView.findViewById(id);
      if (llCyan == null) {
        break missingId;
      }

      id = R.id.llGreen;
      LinearLayout llGreen = rootView.findViewById(id);
      if (llGreen == null) {
        break missingId;
      }

      id = R.id.llRed;
      LinearLayout llRed = rootView.findViewById(id);
      if (llRed == null) {
        break missingId;
      }

      id = R.id.llYellow;
      LinearLayout llYellow = rootView.findViewById(id);
      if (llYellow == null) {
        break missingId;
      }

      id = R.id.pair_button;
      AppCompatButton pairButton = rootView.findViewById(id);
      if (pairButton == null) {
        break missingId;
      }

      id = R.id.pair_image;
      RelativeLayout pairImage = rootView.findViewById(id);
      if (pairImage == null) {
        break missingId;
      }

      id = R.id.profile_layer;
      LinearLayout profileLayer = rootView.findViewById(id);
      if (profileLayer == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvActiveProfileCyan;
      TextView tvActiveProfileCyan = rootView.findViewById(id);
      if (tvActiveProfileCyan == null) {
        break missingId;
      }

      id = R.id.tvActiveProfileGreen;
      TextView tvActiveProfileGreen = rootView.findViewById(id);
      if (tvActiveProfileGreen == null) {
        break missingId;
      }

      id = R.id.tvActiveProfileRed;
      TextView tvActiveProfileRed = rootView.findViewById(id);
      if (tvActiveProfileRed == null) {
        break missingId;
      }

      id = R.id.tvActiveProfileYellow;
      TextView tvActiveProfileYellow = rootView.findViewById(id);
      if (tvActiveProfileYellow == null) {
        break missingId;
      }

      id = R.id.tvProfileCyan;
      TextView tvProfileCyan = rootView.findViewById(id);
      if (tvProfileCyan == null) {
        break missingId;
      }

      id = R.id.tvProfileGreen;
      TextView tvProfileGreen = rootView.findViewById(id);
      if (tvProfileGreen == null) {
        break missingId;
      }

      id = R.id.tvProfileRed;
      TextView tvProfileRed = rootView.findViewById(id);
      if (tvProfileRed == null) {
        break missingId;
      }

      id = R.id.tvProfileYellow;
      TextView tvProfileYellow = rootView.findViewById(id);
      if (tvProfileYellow == null) {
        break missingId;
      }

      // Reached only when all 26 lookups have succeeded; this second cast of rootView cannot fail,
      // because the same cast already succeeded for baseLayout.
      return new DialogRedNewBinding((LinearLayout) rootView, background, baseLayout, body,
          botLayout, btnlayer, cancelButton, centerButton, edittext, introBtn,
          binding_layoutRazerHeader, llCyan, llGreen, llRed, llYellow, pairButton, pairImage,
          profileLayer, spinner, title, tvActiveProfileCyan, tvActiveProfileGreen,
          tvActiveProfileRed, tvActiveProfileYellow, tvProfileCyan, tvProfileGreen, tvProfileRed,
          tvProfileYellow);
    }
    // Produces a name of the form package:type/entry, such as com.tallavik.patricia:id/title when
    // title is missing, which is more readable than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view surfaces as this one exception type, whichever id it was; for example, a
    // layout lacking llRed yields a message ending in com.tallavik.patricia:id/llRed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
