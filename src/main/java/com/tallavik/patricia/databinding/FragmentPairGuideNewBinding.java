/*
 * Binds the fragment_pair_guide_new layout, exposing its bottom LinearLayout, its header and its
 * animation view. inflate builds the tree unattached, optionally adds it to the parent, then calls
 * bind. bind finds bot_layout, header and lottie in that order and calls the private constructor
 * only when all three exist. A missing view ends bind with a NullPointerException naming its
 * resource, so no returned binding has null fields.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.tallavik.patricia.R;
import com.tallavik.patricia.common.ui.RazerHeader;

public final class FragmentPairGuideNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout botLayout;

  @NonNull
  public final RazerHeader header;

  @NonNull
  public final LottieAnimationView lottie;

  /**
   * Private, so it is reachable only from bind.
   */
  private FragmentPairGuideNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout botLayout, @NonNull RazerHeader header,
      @NonNull LottieAnimationView lottie) {
    this.rootView = rootView;
    this.botLayout = botLayout;
    this.header = header;
    this.lottie = lottie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairGuideNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairGuideNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the root is added at most once, by the addView call below.
    View root = inflater.inflate(R.layout.fragment_pair_guide_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairGuideNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.bot_layout;
      LinearLayout botLayout = rootView.findViewById(id);
      if (botLayout == null) {
        break missingId;
      }

      id = R.id.header;
      RazerHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // Checked last; if only this view is absent, the message names lottie.
      id = R.id.lottie;
      LottieAnimationView lottie = rootView.findViewById(id);
      if (lottie == null) {
        break missingId;
      }

      // The layout's top view must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentPairGuideNewBinding((ConstraintLayout) rootView, botLayout, header,
          lottie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
