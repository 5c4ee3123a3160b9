/*
 * Inflates or wraps the layout_handler layout and keeps typed references to its children: seven
 * image views, two Guidelines, and the root ConstraintLayout exposed again as handler. The two
 * inflate overloads feed the resulting root into bind. bind looks up every child by id in a fixed
 * order, and the first lookup that returns null stops the search. It then throws a
 * NullPointerException carrying that id's resource name, so a returned binding has every field
 * set.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class LayoutHandlerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView baseImg;

  @NonNull
  public final AppCompatImageView botLeft;

  @NonNull
  public final AppCompatImageView botRight;

  @NonNull
  public final Guideline guideCenterHorizontal;

  @NonNull
  public final Guideline guideCenterVertical;

  @NonNull
  public final ConstraintLayout handler;

  @NonNull
  public final AppCompatImageView remapM5;

  @NonNull
  public final AppCompatImageView remapM6;

  @NonNull
  public final AppCompatImageView topLeft;

  @NonNull
  public final AppCompatImageView topRight;

  private LayoutHandlerBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView baseImg,
      @NonNull AppCompatImageView botLeft, @NonNull AppCompatImageView botRight,
      @NonNull Guideline guideCenterHorizontal, @NonNull Guideline guideCenterVertical,
      @NonNull ConstraintLayout handler, @NonNull AppCompatImageView remapM5,
      @NonNull AppCompatImageView remapM6, @NonNull AppCompatImageView topLeft,
      @NonNull AppCompatImageView topRight) {
    this.rootView = rootView;
    this.baseImg = baseImg;
    this.botLeft = botLeft;
    this.botRight = botRight;
    this.guideCenterHorizontal = guideCenterHorizontal;
    this.guideCenterVertical = guideCenterVertical;
    this.handler = handler;
    this.remapM5 = remapM5;
    this.remapM6 = remapM6;
    this.topLeft = topLeft;
    this.topRight = topRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHandlerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHandlerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the layout root as the result, using parent only for layout params, so the
    // attach below can be optional and bind gets the root either way.
    View root = inflater.inflate(R.layout.layout_handler, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHandlerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookup order is base_img, bot_left, bot_right, the two guidelines, remap_m5, remap_m6,
    // top_left, top_right; with several views absent, only the first in this order is reported.
    missingId: {
      id = R.id.base_img;
      AppCompatImageView baseImg = rootView.findViewById(id);
      if (baseImg == null) {
        break missingId;
      }

      id = R.id.bot_left;
      AppCompatImageView botLeft = rootView.findViewById(id);
      if (botLeft == null) {
        break missingId;
      }

      id = R.id.bot_right;
      AppCompatImageView botRight = rootView.findViewById(id);
      if (botRight == null) {
        break missingId;
      }

      id = R.id.guideCenterHorizontal;
      // The Guideline type is inferred from the assignment, so a view with this id of another type
      // throws ClassCastException, not the missing-view error.
      Guideline guideCenterHorizontal = rootView.findViewById(id);
      if (guideCenterHorizontal == null) {
        break missingId;
      }

      id = R.id.guideCenterVertical;
      Guideline guideCenterVertical = rootView.findViewById(id);
      if (guideCenterVertical == null) {
        break missingId;
      }

      // handler is the root itself, so it gets no id lookup and id keeps the previous value, which
      // is harmless since no break follows directly.
      ConstraintLayout handler = (ConstraintLayout) rootView;

      id = R.id.remap_m5;
      AppCompatImageView remapM5 = rootView.findViewById(id);
      if (remapM5 == null) {
        break missingId;
      }

      id = R.id.remap_m6;
      AppCompatImageView remapM6 = rootView.findViewById(id);
      if (remapM6 == null) {
        break missingId;
      }

      id = R.id.top_left;
      AppCompatImageView topLeft = rootView.findViewById(id);
      if (topLeft == null) {
        break missingId;
      }

      id = R.id.top_right;
      AppCompatImageView topRight = rootView.findViewById(id);
      if (topRight == null) {
        break missingId;
      }

      // rootView and handler end up as the same ConstraintLayout instance.
      return new LayoutHandlerBinding((ConstraintLayout) rootView, baseImg, botLeft, botRight,
          guideCenterHorizontal, guideCenterVertical, handler, remapM5, remapM6, topLeft, topRight);
    }
    // id is the failed lookup: with top_right absent, every earlier lookup succeeded and the
    // message ends in a resource name of the form package:id/top_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
