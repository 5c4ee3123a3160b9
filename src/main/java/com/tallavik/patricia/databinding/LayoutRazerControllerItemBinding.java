/*
 * Inflates or wraps the layout_razer_controller_item layout and holds its LinearLayout root and
 * five required children: a ConstraintLayout, two TextViews and two ImageViews. The two inflate
 * overloads pass the inflated root to bind. bind looks up each child by id in a fixed order and
 * builds the binding only when all are found. If one is missing, it throws a NullPointerException
 * naming the first absent id.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class LayoutRazerControllerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout block;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceStatus;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView mask;

  private LayoutRazerControllerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout block, @NonNull TextView deviceName,
      @NonNull TextView deviceStatus, @NonNull ImageView icon, @NonNull ImageView mask) {
    this.rootView = rootView;
    this.block = block;
    this.deviceName = deviceName;
    this.deviceStatus = deviceStatus;
    this.icon = icon;
    this.mask = mask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRazerControllerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRazerControllerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False yields the item's own root rather than parent while still applying parent's layout
    // params; attaching is left to attachToParent below.
    View root = inflater.inflate(R.layout.layout_razer_controller_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRazerControllerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Order is block, deviceName, deviceStatus, icon, mask; each null breaks out at once, so when
    // several are missing only the first in this order is named.
    missingId: {
      id = R.id.block;
      ConstraintLayout block = rootView.findViewById(id);
      if (block == null) {
        break missingId;
      }

      id = R.id.deviceName;
      // findViewById's type is inferred from the assignment, so a view with this id that is not a
      // TextView fails with ClassCastException.
      TextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceStatus;
      TextView deviceStatus = rootView.findViewById(id);
      if (deviceStatus == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mask;
      ImageView mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutRazerControllerItemBinding((LinearLayout) rootView, block, deviceName,
          deviceStatus, icon, mask);
    }
    // id holds the lookup that broke out: with icon missing, the message ends in a resource name
    // of the form package:id/icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
