/*
 * Binds the fragment_loading layout. inflate builds the view tree and passes it to bind, which
 * requires bot_layout and pair_image under the root before calling the private constructor.
 * getRoot returns the root as a ConstraintLayout. A missing view makes bind throw rather than
 * return a partly filled binding.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class FragmentLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout botLayout;

  @NonNull
  public final RelativeLayout pairImage;

  private FragmentLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout botLayout, @NonNull RelativeLayout pairImage) {
    this.rootView = rootView;
    this.botLayout = botLayout;
    this.pairImage = pairImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the returned root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_loading, parent, false);
    // The view is added only here, because the inflate call above never attaches it; a true flag
    // with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // id tracks the current lookup, so the throw below can name the view that was not found.
    missingId: {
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

      // Fails with ClassCastException if the layout's top view is not a ConstraintLayout.
      return new FragmentLoadingBinding((ConstraintLayout) rootView, botLayout, pairImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
