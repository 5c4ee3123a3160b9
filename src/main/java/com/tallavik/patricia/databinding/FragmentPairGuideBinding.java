/*
 * Binds the fragment_pair_guide layout. inflate creates the tree and calls bind, which looks up
 * base_img, bot_layout and pair_image beneath the root in that order. When all three are present,
 * bind wraps them with the root, cast to ConstraintLayout, in a new binding; otherwise it throws,
 * naming the first missing id. Callers that already hold the inflated view can call bind directly.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class FragmentPairGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView baseImg;

  @NonNull
  public final LinearLayout botLayout;

  @NonNull
  public final RelativeLayout pairImage;

  /**
   * Only bind calls this, after every view was found.
   */
  private FragmentPairGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView baseImg, @NonNull LinearLayout botLayout,
      @NonNull RelativeLayout pairImage) {
    this.rootView = rootView;
    this.baseImg = baseImg;
    this.botLayout = botLayout;
    this.pairImage = pairImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pair_guide, parent, false);
    // A true flag needs a non-null parent; addView on a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // A break from any null check skips the return and falls through to the throw, with id set to
    // the view that failed.
    missingId: {
      id = R.id.base_img;
      ImageView baseImg = rootView.findViewById(id);
      if (baseImg == null) {
        break missingId;
      }

      id = R.id.bot_layout;
      LinearLayout botLayout = rootView.findViewById(id);
      if (botLayout == null) {
        break missingId;
      }

      id = R.id.pair_image;
      RelativeLayout pairImage = rootView.findViewById(id);
      if (pairImage == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, otherwise it throws ClassCastException.
      return new FragmentPairGuideBinding((ConstraintLayout) rootView, baseImg, botLayout,
          pairImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
