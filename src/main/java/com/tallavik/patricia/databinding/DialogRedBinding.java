/*
 * Binds the red dialog layout. Its LinearLayout root holds body and title text, an edit field,
 * cancel, center and pair buttons, a spinner, and four groups named cyan, green, red and yellow,
 * each with a container and two text views. inflate loads the layout and hands its root to bind.
 * bind fetches twenty-four children by id in field order and passes them, with the root, to the
 * private constructor. Any missing child ends binding with a NullPointerException naming its id.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class DialogRedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout background;

  /**
   * Same object as rootView: bind assigns the root itself rather than looking it up, so baseLayout
   * and getRoot() return one view.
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

  /**
   * One container per colour name. The matching tvProfile and tvActiveProfile text views are bound
   * by separate ids, so renaming one id in the layout breaks only that lookup.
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
   * Twenty-six parameters in field order. Only bind calls it, passing the root twice, once as
   * rootView and once as baseLayout.
   */
  private DialogRedBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout background,
      @NonNull LinearLayout baseLayout, @NonNull TextView body, @NonNull RelativeLayout botLayout,
      @NonNull ConstraintLayout btnlayer, @NonNull AppCompatButton cancelButton,
      @NonNull Button centerButton, @NonNull EditText edittext, @NonNull LinearLayout llCyan,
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets parent supply only layout params; the root is attached below. That step throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_red, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of checks decides which id the error names. If both edittext and spinner are
      // missing, edittext is reported because it is checked first.
      id = R.id.background;
      LinearLayout background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      // No lookup and no null check here: the root stands in as baseLayout. The cast throws
      // ClassCastException if the root is not a LinearLayout, before any later view is checked.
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
      // The AppCompatButton type is enforced by the assignment cast. A plain Button with this id
      // throws ClassCastException rather than the missing-view error.
      AppCompatButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.center_button;
      // centerButton only needs to be a Button, so an AppCompatButton also fits here.
      Button centerButton = rootView.findViewById(id);
      if (centerButton == null) {
        break missingId;
      }

      id = R.id.edittext;
      EditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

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

      // The title id is butterknife's R constant, while every other id here is the app's. The
      // lookup finds the title only if both give the same value.
      id = butterknife.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The eight text views follow, active ones first and then plain ones, each set in cyan,
      // green, red, yellow order. A missing one stops binding at that point.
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

      // Reached only when all twenty-four lookups succeed. The LinearLayout cast cannot fail here,
      // since it already passed for baseLayout.
      return new DialogRedBinding((LinearLayout) rootView, background, baseLayout, body, botLayout,
          btnlayer, cancelButton, centerButton, edittext, llCyan, llGreen, llRed, llYellow,
          pairButton, pairImage, profileLayer, spinner, title, tvActiveProfileCyan,
          tvActiveProfileGreen, tvActiveProfileRed, tvActiveProfileYellow, tvProfileCyan,
          tvProfileGreen, tvProfileRed, tvProfileYellow);
    }
    // id still holds the last value assigned, which is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
