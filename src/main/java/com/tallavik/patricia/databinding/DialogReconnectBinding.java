/*
 * Binds the reconnect dialog layout, whose root is a LinearLayout, to three child views found by
 * id. inflate builds the view tree and passes it to bind, which fills the fields or throws naming
 * the first missing id.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class DialogReconnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so a view of any class with this id is accepted without a
   * ClassCastException.
   */
  @NonNull
  public final View botLayout;

  @NonNull
  public final RelativeLayout pairImage;

  @NonNull
  public final ProgressBar spinner;

  private DialogReconnectBinding(@NonNull LinearLayout rootView, @NonNull View botLayout,
      @NonNull RelativeLayout pairImage, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.botLayout = botLayout;
    this.pairImage = pairImage;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReconnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false and only uses parent for layout params. Attaching below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_reconnect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReconnectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checks run bot_layout, then pair_image, then spinner. With pair_image and spinner both
      // absent, the error names pair_image.
      id = R.id.bot_layout;
      View botLayout = rootView.findViewById(id);
      if (botLayout == null) {
        break missingId;
      }

      id = R.id.pair_image;
      RelativeLayout pairImage = rootView.findViewById(id);
      if (pairImage == null) {
        break missingId;
      }

      id = R.id.spinner;
      // The assignment casts, so a view with this id that is not a ProgressBar throws
      // ClassCastException.
      ProgressBar spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
      return new DialogReconnectBinding((LinearLayout) rootView, botLayout, pairImage, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
