/*
 * Builds a typed holder for the views of the activity_device_profile layout, so callers reach each
 * child without doing their own lookups. Both inflate methods turn the layout resource into a view
 * tree and hand its root to bind. bind finds thirty required children by ID in a fixed order. When
 * every lookup succeeds, bind casts the root to RelativeLayout and passes all the views to the
 * private constructor. The first lookup that returns null stops the work with a
 * NullPointerException naming that resource, and every field is final once set.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.chromakit.views.BlurLayout;
import com.tallavik.patricia.R;

/**
 * Implements ViewBinding so generic code can call getRoot. The private constructor means instances
 * come only from bind.
 */
public final class ActivityDeviceProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; callers attach this view, not any single child, to show the whole layout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BlurLayout blurLayout;

  @NonNull
  public final ImageButton btnAdd;

  @NonNull
  public final ImageButton btnMenu2;

  @NonNull
  public final View dimView;

  @NonNull
  public final ImageView imgCloud;

  @NonNull
  public final ImageButton imgOverFlow;

  @NonNull
  public final SimpleDraweeView imgProfile;

  @NonNull
  public final ImageButton infoBtn;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llCyan;

  @NonNull
  public final LinearLayout llGreen;

  @NonNull
  public final LinearLayout llNewProfile;

  @NonNull
  public final LinearLayout llRed;

  @NonNull
  public final LinearLayout llYellow;

  @NonNull
  public final NestedScrollView nsvBase;

  @NonNull
  public final ConstraintLayout onBoardLayout;

  @NonNull
  public final ProgressBar pgBar;

  @NonNull
  public final RecyclerView rvProfiles;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvActiveProfileCyan;

  @NonNull
  public final TextView tvActiveProfileGreen;

  @NonNull
  public final TextView tvActiveProfileRed;

  @NonNull
  public final TextView tvActiveProfileYellow;

  @NonNull
  public final TextView tvControllerTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProfileCyan;

  @NonNull
  public final TextView tvProfileGreen;

  @NonNull
  public final TextView tvProfileRed;

  @NonNull
  public final TextView tvProfileYellow;

  @NonNull
  public final TextView tvSignIn;

  /**
   * Only stores references. All null checking happens in bind before this is reached, so the
   * constructor validates nothing itself.
   */
  private ActivityDeviceProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull BlurLayout blurLayout, @NonNull ImageButton btnAdd, @NonNull ImageButton btnMenu2,
      @NonNull View dimView, @NonNull ImageView imgCloud, @NonNull ImageButton imgOverFlow,
      @NonNull SimpleDraweeView imgProfile, @NonNull ImageButton infoBtn,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llCyan,
      @NonNull LinearLayout llGreen, @NonNull LinearLayout llNewProfile,
      @NonNull LinearLayout llRed, @NonNull LinearLayout llYellow,
      @NonNull NestedScrollView nsvBase, @NonNull ConstraintLayout onBoardLayout,
      @NonNull ProgressBar pgBar, @NonNull RecyclerView rvProfiles, @NonNull Toolbar toolbar,
      @NonNull TextView tvActiveProfileCyan, @NonNull TextView tvActiveProfileGreen,
      @NonNull TextView tvActiveProfileRed, @NonNull TextView tvActiveProfileYellow,
      @NonNull TextView tvControllerTitle, @NonNull TextView tvName,
      @NonNull TextView tvProfileCyan, @NonNull TextView tvProfileGreen,
      @NonNull TextView tvProfileRed, @NonNull TextView tvProfileYellow,
      @NonNull TextView tvSignIn) {
    this.rootView = rootView;
    this.blurLayout = blurLayout;
    this.btnAdd = btnAdd;
    this.btnMenu2 = btnMenu2;
    this.dimView = dimView;
    this.imgCloud = imgCloud;
    this.imgOverFlow = imgOverFlow;
    this.imgProfile = imgProfile;
    this.infoBtn = infoBtn;
    this.llContainer = llContainer;
    this.llCyan = llCyan;
    this.llGreen = llGreen;
    this.llNewProfile = llNewProfile;
    this.llRed = llRed;
    this.llYellow = llYellow;
    this.nsvBase = nsvBase;
    this.onBoardLayout = onBoardLayout;
    this.pgBar = pgBar;
    this.rvProfiles = rvProfiles;
    this.toolbar = toolbar;
    this.tvActiveProfileCyan = tvActiveProfileCyan;
    this.tvActiveProfileGreen = tvActiveProfileGreen;
    this.tvActiveProfileRed = tvActiveProfileRed;
    this.tvActiveProfileYellow = tvActiveProfileYellow;
    this.tvControllerTitle = tvControllerTitle;
    this.tvName = tvName;
    this.tvProfileCyan = tvProfileCyan;
    this.tvProfileGreen = tvProfileGreen;
    this.tvProfileRed = tvProfileRed;
    this.tvProfileYellow = tvProfileYellow;
    this.tvSignIn = tvSignIn;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get layout-specific methods
   * without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container to build layout parameters from. The root's
   * layout_ attributes are therefore dropped until the view is added somewhere.
   */
  @NonNull
  public static ActivityDeviceProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. If it is null and the flag is true,
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static ActivityDeviceProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false, so the call returns the layout root rather than the parent.
    // A non-null parent still supplies layout parameters for the root; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_device_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching. If a view is missing, it still throws even though the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Also works on a view tree inflated elsewhere, as long as its root is a RelativeLayout and the
   * tree contains all thirty IDs.
   */
  @NonNull
  public static ActivityDeviceProfileBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. It is assigned before each findViewById, so after a
    // break it still names the ID that failed.
    int id;
    // A labeled block used as a single failure exit. Any break skips the constructor call and
    // falls through to the exception after the block.
    missingId: {
      id = R.id.blurLayout;
      // findViewById is generic, so the result is cast to the declared type at assignment. A view
      // with this ID but a different class throws ClassCastException here instead of yielding
      // null.
      BlurLayout blurLayout = rootView.findViewById(id);
      if (blurLayout == null) {
        break missingId;
      }

      id = R.id.btnAdd;
      ImageButton btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnMenu2;
      ImageButton btnMenu2 = rootView.findViewById(id);
      if (btnMenu2 == null) {
        break missingId;
      }

      id = R.id.dimView;
      View dimView = rootView.findViewById(id);
      if (dimView == null) {
        break missingId;
      }

      id = R.id.imgCloud;
      ImageView imgCloud = rootView.findViewById(id);
      if (imgCloud == null) {
        break missingId;
      }

      id = R.id.imgOverFlow;
      ImageButton imgOverFlow = rootView.findViewById(id);
      if (imgOverFlow == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      SimpleDraweeView imgProfile = rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      // The XML ID is info_btn while the field is infoBtn. Renaming the ID in the layout means
      // changing this R.id reference.
      id = R.id.info_btn;
      ImageButton infoBtn = rootView.findViewById(id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llCyan;
      LinearLayout llCyan = rootView.findViewById(id);
      if (llCyan == null) {
        break missingId;
      }

      id = R.id.llGreen;
      LinearLayout llGreen = rootView.findViewById(id);
      if (llGreen == null) {
        break missingId;
      }

      id = R.id.llNewProfile;
      LinearLayout llNewProfile = rootView.findViewById(id);
      if (llNewProfile == null) {
        break missingId;
      }

      id = R.id.llRed;
      LinearLayout llRed = rootView.findViewById(id);
      if (llRed == null) {
        break missingId;
      }

      id = R.id.llYellow;
      LinearLayout llYellow = rootView.findViewById(id);
      if (llYellow == null) {
        break missingId;
      }

      id = R.id.nsvBase;
      NestedScrollView nsvBase = rootView.findViewById(id);
      if (nsvBase == null) {
        break missingId;
      }

      // Lookups search the whole subtree under rootView, so these views need not be direct
      // children; only their IDs matter.
      id = R.id.on_board_layout;
      ConstraintLayout onBoardLayout = rootView.findViewById(id);
      if (onBoardLayout == null) {
        break missingId;
      }

      id = R.id.pgBar;
      ProgressBar pgBar = rootView.findViewById(id);
      if (pgBar == null) {
        break missingId;
      }

      id = R.id.rvProfiles;
      RecyclerView rvProfiles = rootView.findViewById(id);
      if (rvProfiles == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvActiveProfileCyan;
      TextView tvActiveProfileCyan = rootView.findViewById(id);
      if (tvActiveProfileCyan == null) {
        break missingId;
      }

      id = R.id.tvActiveProfileGreen;
      TextView tvActiveProfileGreen = rootView.findViewById(id);
      if (tvActiveProfileGreen == null) {
        break missingId;
      }

      id = R.id.tvActiveProfileRed;
      TextView tvActiveProfileRed = rootView.findViewById(id);
      if (tvActiveProfileRed == null) {
        break missingId;
      }

      id = R.id.tvActiveProfileYellow;
      TextView tvActiveProfileYellow = rootView.findViewById(id);
      if (tvActiveProfileYellow == null) {
        break missingId;
      }

      id = R.id.tvControllerTitle;
      TextView tvControllerTitle = rootView.findViewById(id);
      if (tvControllerTitle == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvProfileCyan;
      TextView tvProfileCyan = rootView.findViewById(id);
      if (tvProfileCyan == null) {
        break missingId;
      }

      id = R.id.tvProfileGreen;
      TextView tvProfileGreen = rootView.findViewById(id);
      if (tvProfileGreen == null) {
        break missingId;
      }

      id = R.id.tvProfileRed;
      TextView tvProfileRed = rootView.findViewById(id);
      if (tvProfileRed == null) {
        break missingId;
      }

      id = R.id.tvProfileYellow;
      TextView tvProfileYellow = rootView.findViewById(id);
      if (tvProfileYellow == null) {
        break missingId;
      }

      id = R.id.tvSignIn;
      TextView tvSignIn = rootView.findViewById(id);
      if (tvSignIn == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded. If the root itself is not a
      // RelativeLayout, the cast throws ClassCastException here instead of the missing-view error.
      return new ActivityDeviceProfileBinding((RelativeLayout) rootView, blurLayout, btnAdd,
          btnMenu2, dimView, imgCloud, imgOverFlow, imgProfile, infoBtn, llContainer, llCyan,
          llGreen, llNewProfile, llRed, llYellow, nsvBase, onBoardLayout, pgBar, rvProfiles, toolbar,
          tvActiveProfileCyan, tvActiveProfileGreen, tvActiveProfileRed, tvActiveProfileYellow,
          tvControllerTitle, tvName, tvProfileCyan, tvProfileGreen, tvProfileRed, tvProfileYellow,
          tvSignIn);
    }
    // getResourceName gives the ID in package:type/entry form. Only the first absent view in
    // lookup order is named; for example, a missing btnAdd is reported even if later views are
    // also missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown unchecked, so inflate and bind declare nothing. No partly filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
