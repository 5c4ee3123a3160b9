/*
 * Binds the fragmenr_no_controller_new layout to final fields: the same baseImg and botLayout
 * views as FragmenrNoControllerBinding, plus a header view. inflate hands its root to bind, which
 * requires all three ids and builds the binding only when each one is found. Otherwise it throws,
 * naming the first missing id.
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
import com.tallavik.patricia.common.ui.RazerHeader;

public final class FragmenrNoControllerNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView baseImg;

  @NonNull
  public final LinearLayout botLayout;

  /**
   * Typed to the app's own header view class, so a view with this id but another class makes bind
   * throw ClassCastException at the header lookup.
   */
  @NonNull
  public final RazerHeader header;

  /**
   * Called only from bind after all three lookups succeed, so no field is null.
   */
  private FragmenrNoControllerNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView baseImg, @NonNull LinearLayout botLayout, @NonNull RazerHeader header) {
    this.rootView = rootView;
    this.baseImg = baseImg;
    this.botLayout = botLayout;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmenrNoControllerNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmenrNoControllerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's root rather than parent. addView then attaches it,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragmenr_no_controller_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmenrNoControllerNewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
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

      // header is checked last, so a layout lacking it still passes the baseImg and botLayout
      // checks before breaking out here.
      id = R.id.header;
      RazerHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      return new FragmenrNoControllerNewBinding((ConstraintLayout) rootView, baseImg, botLayout,
          header);
    }
    // Uses getResourceName, so a missing header produces a message whose name ends in id/header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
