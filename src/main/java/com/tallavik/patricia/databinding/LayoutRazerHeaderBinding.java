/*
 * Inflates or wraps the layout_razer_header layout and holds its ConstraintLayout root, an
 * ImageButton and an ImageView. Both inflate overloads go through bind, which finds the two
 * children by id and throws a NullPointerException naming the first missing one, so a returned
 * binding always has both fields set.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class LayoutRazerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton infoBtn;

  @NonNull
  public final ImageView razerImg;

  private LayoutRazerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton infoBtn, @NonNull ImageView razerImg) {
    this.rootView = rootView;
    this.infoBtn = infoBtn;
    this.razerImg = razerImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRazerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRazerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the header's own root instead of parent, still taking layout params from
    // parent when one is given; the attach below is done by hand.
    View root = inflater.inflate(R.layout.layout_razer_header, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRazerHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // infoBtn is checked before razerImg, so if both are missing only infoBtn is reported.
      id = R.id.infoBtn;
      ImageButton infoBtn = rootView.findViewById(id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.razerImg;
      ImageView razerImg = rootView.findViewById(id);
      if (razerImg == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutRazerHeaderBinding((ConstraintLayout) rootView, infoBtn, razerImg);
    }
    // id names the lookup that broke out: with razerImg absent, the message ends in a resource
    // name of the form package:id/razerImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
