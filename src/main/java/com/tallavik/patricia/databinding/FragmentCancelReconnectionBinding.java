/*
 * Holds typed references to the views of the fragment_cancel_reconnection layout, so callers can
 * reach them without doing their own lookups. Either inflate overload builds the view tree and
 * hands it to bind. bind looks up each required id under the root and passes the found views to
 * the private constructor, and getRoot then returns the root as a RelativeLayout. A caller with an
 * already inflated tree can call bind directly. If any required view is missing, bind throws
 * before any instance exists, so every public field of a built binding is non-null.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.patricia.R;

public final class FragmentCancelReconnectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddNewController;

  @NonNull
  public final Button btnReconnect;

  @NonNull
  public final Guideline guideLeft;

  @NonNull
  public final Guideline guideRight;

  @NonNull
  public final SimpleDraweeView imgProfile;

  @NonNull
  public final ImageButton infoBtn;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView razerImg;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only path to an instance, and every argument has already been checked
   * for null there.
   */
  private FragmentCancelReconnectionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAddNewController, @NonNull Button btnReconnect,
      @NonNull Guideline guideLeft, @NonNull Guideline guideRight,
      @NonNull SimpleDraweeView imgProfile, @NonNull ImageButton infoBtn,
      @NonNull ImageView mainImage, @NonNull TextView message, @NonNull ImageView razerImg,
      @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnAddNewController = btnAddNewController;
    this.btnReconnect = btnReconnect;
    this.guideLeft = guideLeft;
    this.guideRight = guideRight;
    this.imgProfile = imgProfile;
    this.infoBtn = infoBtn;
    this.mainImage = mainImage;
    this.message = message;
    this.razerImg = razerImg;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelReconnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is not attached anywhere, so the caller must add getRoot()
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancelReconnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build the root's layout
    // params against it, while the adding is left to the explicit step below.
    View root = inflater.inflate(R.layout.fragment_cancel_reconnection, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelReconnectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it still holds the id whose view
      // was not found.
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

      id = R.id.guideLeft;
      Guideline guideLeft = rootView.findViewById(id);
      if (guideLeft == null) {
        break missingId;
      }

      id = R.id.guideRight;
      Guideline guideRight = rootView.findViewById(id);
      if (guideRight == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      SimpleDraweeView imgProfile = rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.info_btn;
      ImageButton infoBtn = rootView.findViewById(id);
      if (infoBtn == null) {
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

      id = R.id.razerImg;
      ImageView razerImg = rootView.findViewById(id);
      if (razerImg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; any other type throws
      // ClassCastException here.
      return new FragmentCancelReconnectionBinding((RelativeLayout) rootView, btnAddNewController,
          btnReconnect, guideLeft, guideRight, imgProfile, infoBtn, mainImage, message, razerImg,
          title, toolbar);
    }
    // Only the first missing view is reported, because the checks stop at the first null. For
    // example, a layout lacking btnReconnect yields a message ending in its full
    // package:id/btnReconnect resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
