/*
 * Gives typed access to three views of the fragment_info layout. inflate creates the tree and
 * calls bind, which resolves about_btn, baseLayout and faq_btn under the root in that order. The
 * binding is built only if all three exist; otherwise bind throws, naming the first absent id.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class FragmentInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout aboutBtn;

  @NonNull
  public final FrameLayout baseLayout;

  @NonNull
  public final RelativeLayout faqBtn;

  /**
   * Reached only from bind, so every argument is non-null.
   */
  private FragmentInfoBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout aboutBtn,
      @NonNull FrameLayout baseLayout, @NonNull RelativeLayout faqBtn) {
    this.rootView = rootView;
    this.aboutBtn = aboutBtn;
    this.baseLayout = baseLayout;
    this.faqBtn = faqBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the layout params fit the parent, while the
    // actual attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    // Requires a non-null parent when true; a null parent here makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.about_btn;
      RelativeLayout aboutBtn = rootView.findViewById(id);
      if (aboutBtn == null) {
        break missingId;
      }

      id = R.id.baseLayout;
      FrameLayout baseLayout = rootView.findViewById(id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.faq_btn;
      RelativeLayout faqBtn = rootView.findViewById(id);
      if (faqBtn == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentInfoBinding((RelativeLayout) rootView, aboutBtn, baseLayout, faqBtn);
    }
    // For example, if faq_btn is absent, id still equals R.id.faq_btn and the message ends with
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
