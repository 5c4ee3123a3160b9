/*
 * Binds the fragment_loading_new layout, exposing its bottom LinearLayout, its header and its
 * ProgressBar. Both inflate overloads end in bind, which checks bot_layout, header and progressBar
 * in that order. The binding is constructed only when all three are found; the first missing one
 * ends bind with a NullPointerException carrying its resource name.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;
import com.tallavik.patricia.common.ui.RazerHeader;

public final class FragmentLoadingNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout botLayout;

  @NonNull
  public final RazerHeader header;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so no binding can exist with an unchecked or null view.
   */
  private FragmentLoadingNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout botLayout, @NonNull RazerHeader header,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.botLayout = botLayout;
    this.header = header;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the optional addView below is the only place it joins
    // the parent.
    View root = inflater.inflate(R.layout.fragment_loading_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingNewBinding bind(@NonNull View rootView) {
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

      // Last lookup; reaching the constructor means all three views were found.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentLoadingNewBinding((ConstraintLayout) rootView, botLayout, header,
          progressBar);
    }
    // For example, a layout without progressBar leaves id at R.id.progressBar, and getResourceName
    // gives its full package:id/progressBar name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
