/*
 * Binds the fragment_pair_list layout, exposing its bottom LinearLayout and the RecyclerView
 * pair_list. inflate builds the tree and calls bind, which requires both ids under the root before
 * creating the binding. getRoot returns the root as a ConstraintLayout. If either view is missing,
 * bind throws a NullPointerException naming it instead of returning.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class FragmentPairListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout botLayout;

  @NonNull
  public final RecyclerView pairList;

  /**
   * Only bind calls this, once both views were found.
   */
  private FragmentPairListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout botLayout, @NonNull RecyclerView pairList) {
    this.rootView = rootView;
    this.botLayout = botLayout;
    this.pairList = pairList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pair_list, parent, false);
    // Needs a non-null parent when true, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.bot_layout;
      LinearLayout botLayout = rootView.findViewById(id);
      if (botLayout == null) {
        break missingId;
      }

      // If bot_layout was found but this view is not, id holds R.id.pair_list and the message
      // names it.
      id = R.id.pair_list;
      RecyclerView pairList = rootView.findViewById(id);
      if (pairList == null) {
        break missingId;
      }

      return new FragmentPairListBinding((ConstraintLayout) rootView, botLayout, pairList);
    }
    // getResourceName maps the numeric id to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
