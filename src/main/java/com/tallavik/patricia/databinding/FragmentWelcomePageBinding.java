/*
 * Inflates or wraps the fragment_welcome_page layout and keeps typed references to its
 * ConstraintLayout root and six required children: a RazerHeader, three TextViews, an ImageView
 * and a Button. Both inflate overloads delegate to bind, which finds each child by id. Once every
 * lookup succeeds, bind stores the results in final fields. If a lookup finds nothing, bind throws
 * a NullPointerException naming the missing id, so callers can use every field without null
 * checks.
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

public final class FragmentWelcomePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RazerHeader header;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button nextPageBtn;

  @NonNull
  public final TextView title;

  private FragmentWelcomePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RazerHeader header, @NonNull TextView hint, @NonNull ImageView mainImage,
      @NonNull TextView message, @NonNull Button nextPageBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.header = header;
    this.hint = hint;
    this.mainImage = mainImage;
    this.message = message;
    this.nextPageBtn = nextPageBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the layout's own root as the returned view, with layout params taken from parent
    // when one is given, so the root can be attached manually and then passed to bind.
    View root = inflater.inflate(R.layout.fragment_welcome_page, parent, false);
    if (attachToParent) {
      // This requires a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomePageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Order matters for error reporting: if both hint and title are absent, only hint is named,
    // because the first null breaks out of the block.
    missingId: {
      id = R.id.header;
      RazerHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.hint;
      // findViewById infers its type from the assignment, so a view with this id that is not a
      // TextView throws ClassCastException here, not the missing-view error.
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.mainImage;
      ImageView mainImage = rootView.findViewById(id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.nextPageBtn;
      Button nextPageBtn = rootView.findViewById(id);
      if (nextPageBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentWelcomePageBinding((ConstraintLayout) rootView, header, hint, mainImage,
          message, nextPageBtn, title);
    }
    // Reached only through a break, so id names the failed lookup; with nextPageBtn missing, the
    // message ends with its resource name in the form package:id/nextPageBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
