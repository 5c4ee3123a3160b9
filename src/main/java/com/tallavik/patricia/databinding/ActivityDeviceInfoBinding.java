/*
 * Binds the activity_device_info layout: a LinearLayout root with an icon, two text views and an
 * included toolbar. The inflate overloads create the views and call bind. bind checks each view in
 * order, then wraps the toolbar view in its own ToolbarBlackBinding. A view that cannot be found
 * makes bind throw.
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
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class ActivityDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView controllerIcon;

  @NonNull
  public final TextView controllerName;

  @NonNull
  public final TextView controllerVersion;

  /**
   * Holds a binding for the toolbar_black view rather than the raw view, so callers reach its
   * children through that binding.
   */
  @NonNull
  public final ToolbarBlackBinding toolbarBlack;

  private ActivityDeviceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView controllerIcon, @NonNull TextView controllerName,
      @NonNull TextView controllerVersion, @NonNull ToolbarBlackBinding toolbarBlack) {
    this.rootView = rootView;
    this.controllerIcon = controllerIcon;
    this.controllerName = controllerName;
    this.controllerVersion = controllerVersion;
    this.toolbarBlack = toolbarBlack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root; attaching, when asked,
    // happens afterward and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.controller_icon;
      ImageView controllerIcon = rootView.findViewById(id);
      if (controllerIcon == null) {
        break missingId;
      }

      id = R.id.controller_name;
      TextView controllerName = rootView.findViewById(id);
      if (controllerName == null) {
        break missingId;
      }

      id = R.id.controller_version;
      TextView controllerVersion = rootView.findViewById(id);
      if (controllerVersion == null) {
        break missingId;
      }

      id = R.id.toolbar_black;
      // Kept as a plain View because this method only checks that it exists;
      // ToolbarBlackBinding.bind receives it next.
      View toolbarBlack = rootView.findViewById(id);
      if (toolbarBlack == null) {
        break missingId;
      }
      // Runs only after all four lookups succeeded; anything ToolbarBlackBinding.bind throws is
      // not caught here, so it reaches the caller.
      ToolbarBlackBinding binding_toolbarBlack = ToolbarBlackBinding.bind(toolbarBlack);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityDeviceInfoBinding((LinearLayout) rootView, controllerIcon, controllerName,
          controllerVersion, binding_toolbarBlack);
    }
    // Example: if controller_version is absent, id is still R.id.controller_version here, and its
    // full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
