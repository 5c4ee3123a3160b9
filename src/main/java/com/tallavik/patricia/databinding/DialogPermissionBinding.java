/*
 * Wraps the permission dialog layout. inflate loads it and passes the root to bind, which looks up
 * the enable button, header, two images, message and title by id and keeps them in final fields.
 * Ids come from three R classes: the app's, the one imported here, and butterknife's. Each lookup
 * succeeds only when its constant equals the id used in the layout. A missing view stops binding
 * with a NullPointerException naming it, so a returned instance has every field set.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.common.ui.RazerHeader;

import tallavik.blelib.R;

/**
 * In this file R is tallavik.blelib.R. The layout and most ids are written with the full
 * com.tallavik.patricia.R name, and unqualified R here refers to the library.
 */
public final class DialogPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button enableBtn;

  /**
   * Custom header type from the app's common UI package; bind casts the found view to it.
   */
  @NonNull
  public final RazerHeader header;

  @NonNull
  public final ImageView mainImageBluetooth;

  @NonNull
  public final ImageView mainImageLocation;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private DialogPermissionBinding(@NonNull ConstraintLayout rootView, @NonNull Button enableBtn,
      @NonNull RazerHeader header, @NonNull ImageView mainImageBluetooth,
      @NonNull ImageView mainImageLocation, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.enableBtn = enableBtn;
    this.header = header;
    this.mainImageBluetooth = mainImageBluetooth;
    this.mainImageLocation = mainImageLocation;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only provides layout params and attaching is done below. With
    // attachToParent true and a null parent, that step throws NullPointerException.
    View root = inflater.inflate(com.tallavik.patricia.R.layout.dialog_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in constructor-argument order. If the enable button and the title are both
      // missing, the message names enable_btn.
      id = com.tallavik.patricia.R.id.enable_btn;
      Button enableBtn = rootView.findViewById(id);
      if (enableBtn == null) {
        break missingId;
      }

      id = com.tallavik.patricia.R.id.header;
      RazerHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = com.tallavik.patricia.R.id.main_image_bluetooth;
      ImageView mainImageBluetooth = rootView.findViewById(id);
      if (mainImageBluetooth == null) {
        break missingId;
      }

      id = com.tallavik.patricia.R.id.main_image_location;
      ImageView mainImageLocation = rootView.findViewById(id);
      if (mainImageLocation == null) {
        break missingId;
      }

      // message is looked up with the id from tallavik.blelib.R. The view is found only while
      // that constant matches the id used in dialog_permission.
      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // Title uses yet another R class, from butterknife. Like message, it resolves only if that
      // constant matches the id in the layout.
      id = butterknife.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all six lookups found a view. The root must be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new DialogPermissionBinding((ConstraintLayout) rootView, enableBtn, header,
          mainImageBluetooth, mainImageLocation, message, title);
    }
    // id holds the lookup that failed, since each step assigns it before calling findViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
