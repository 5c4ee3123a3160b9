/*
 * Inflates or wraps the fragment_pair_list_new layout and keeps typed references to its
 * ConstraintLayout root and three required children: a LinearLayout, a RazerHeader and a
 * RecyclerView. Both inflate overloads end in bind, which looks up each child by id in a fixed
 * order. If any child is absent, bind throws a NullPointerException naming that id, so a returned
 * binding never holds a null field.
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
import com.tallavik.patricia.common.ui.RazerHeader;

public final class FragmentPairListNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout botLayout;

  @NonNull
  public final RazerHeader header;

  @NonNull
  public final RecyclerView pairList;

  private FragmentPairListNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout botLayout, @NonNull RazerHeader header,
      @NonNull RecyclerView pairList) {
    this.rootView = rootView;
    this.botLayout = botLayout;
    this.header = header;
    this.pairList = pairList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairListNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, while a
    // non-null parent still supplies layout params; attaching is done by hand below so bind
    // receives that root.
    View root = inflater.inflate(R.layout.fragment_pair_list_new, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairListNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order bot_layout, header, pair_list, and the first null breaks out, so
    // only the earliest missing id is reported.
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

      id = R.id.pair_list;
      RecyclerView pairList = rootView.findViewById(id);
      if (pairList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentPairListNewBinding((ConstraintLayout) rootView, botLayout, header,
          pairList);
    }
    // id still holds the lookup that failed: with pair_list absent, the message ends in a resource
    // name of the form package:id/pair_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
