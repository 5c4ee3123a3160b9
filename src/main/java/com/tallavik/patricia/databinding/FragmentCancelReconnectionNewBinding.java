/*
 * Binds the fragment_cancel_reconnection_new layout to typed fields. inflate builds the tree, bind
 * finds each required id beneath the root and only then calls the private constructor, and getRoot
 * returns the root as a ConstraintLayout. A missing view stops bind with a NullPointerException
 * naming its resource, so a returned binding never holds a null field.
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

import com.tallavik.patricia.R;
import com.tallavik.patricia.common.ui.RazerHeader;

public final class FragmentCancelReconnectionNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAddNewController;

  @NonNull
  public final Button btnReconnect;

  @NonNull
  public final RazerHeader header;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after confirming that all six views exist.
   */
  private FragmentCancelReconnectionNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAddNewController, @NonNull Button btnReconnect,
      @NonNull RazerHeader header, @NonNull ImageView mainImage, @NonNull TextView message,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnAddNewController = btnAddNewController;
    this.btnReconnect = btnReconnect;
    this.header = header;
    this.mainImage = mainImage;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelReconnectionNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so attaching getRoot() to a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancelReconnectionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the view is added at most once, by the addView call below
    // when requested.
    View root = inflater.inflate(R.layout.fragment_cancel_reconnection_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelReconnectionNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups run in field order; the first one that returns null breaks out with id still set to
    // the id it searched for.
    missingId: {
      id = R.id.btnAddNewController;
      Button btnAddNewController = rootView.findViewById(id);
      if (btnAddNewController == null) {
        break missingId;
      }

      id = R.id.btnReconnect;
      Button btnReconnect = rootView.findViewById(id);
      if (btnReconnect == null) {
        break missingId;
      }

      id = R.id.header;
      RazerHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView mainImage = rootView.findViewById(id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Needs the layout's root to be a ConstraintLayout, otherwise this throws
      // ClassCastException.
      return new FragmentCancelReconnectionNewBinding((ConstraintLayout) rootView,
          btnAddNewController, btnReconnect, header, mainImage, message, title);
    }
    // getResourceName turns the numeric id into its package:id/name string for the message; for
    // example, the message ends in id/header when the header view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
