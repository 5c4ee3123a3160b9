/*
 * Binds the two views of the fragmenr_no_controller layout, baseImg and botLayout, to final
 * fields. inflate passes its root to bind, which finds both ids under it and builds the binding
 * only when both exist; otherwise it throws, naming the missing id.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class FragmenrNoControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView baseImg;

  @NonNull
  public final LinearLayout botLayout;

  /**
   * Reached only from bind after both lookups succeed, so both view fields are non-null.
   */
  private FragmenrNoControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView baseImg, @NonNull LinearLayout botLayout) {
    this.rootView = rootView;
    this.baseImg = baseImg;
    this.botLayout = botLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmenrNoControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmenrNoControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets layout params here. Attaching happens through addView afterward, so root
    // stays the layout's own top view, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragmenr_no_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmenrNoControllerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // baseImg is checked first, so if both views are missing the error names baseImg.
      id = R.id.baseImg;
      ImageView baseImg = rootView.findViewById(id);
      if (baseImg == null) {
        break missingId;
      }

      id = R.id.botLayout;
      LinearLayout botLayout = rootView.findViewById(id);
      if (botLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmenrNoControllerBinding((ConstraintLayout) rootView, baseImg, botLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
