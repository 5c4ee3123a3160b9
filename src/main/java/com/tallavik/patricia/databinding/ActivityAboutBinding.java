/*
 * Gives typed, final references to the views of the activity_about layout. An inflate overload
 * builds the view tree and passes its root to bind, or a caller can pass an already inflated root
 * to bind directly. bind looks up seven views in a fixed order and builds the binding only when
 * every one is found; otherwise it throws instead of returning a partial object.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final AppCompatTextView privacyPolicy;

  @NonNull
  public final AppCompatTextView remoteTxt;

  @NonNull
  public final TextView softwareNotice;

  @NonNull
  public final AppCompatTextView termsOfService;

  @NonNull
  public final TextView tvAlrightReserve;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so instances come only from bind, which reaches this call after every lookup returned
   * non-null; that is what backs the NonNull marks on the fields.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView copyright,
      @NonNull AppCompatTextView privacyPolicy, @NonNull AppCompatTextView remoteTxt,
      @NonNull TextView softwareNotice, @NonNull AppCompatTextView termsOfService,
      @NonNull TextView tvAlrightReserve, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.copyright = copyright;
    this.privacyPolicy = privacyPolicy;
    this.remoteTxt = remoteTxt;
    this.softwareNotice = softwareNotice;
    this.termsOfService = termsOfService;
    this.tvAlrightReserve = tvAlrightReserve;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the layout_ attributes on the layout's root are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so inflation can create matching layout parameters; attaching happens
    // separately below so that root is the layout's own root view, not the parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each break jumps past this block with id still holding the lookup that just failed.
    missingId: {
      id = R.id.copyright;
      TextView copyright = rootView.findViewById(id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.privacyPolicy;
      AppCompatTextView privacyPolicy = rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.remote_txt;
      AppCompatTextView remoteTxt = rootView.findViewById(id);
      if (remoteTxt == null) {
        break missingId;
      }

      id = R.id.softwareNotice;
      TextView softwareNotice = rootView.findViewById(id);
      if (softwareNotice == null) {
        break missingId;
      }

      id = R.id.termsOfService;
      AppCompatTextView termsOfService = rootView.findViewById(id);
      if (termsOfService == null) {
        break missingId;
      }

      id = R.id.tvAlrightReserve;
      TextView tvAlrightReserve = rootView.findViewById(id);
      if (tvAlrightReserve == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; any other view type fails here with
      // a ClassCastException.
      return new ActivityAboutBinding((LinearLayout) rootView, copyright, privacyPolicy, remoteTxt,
          softwareNotice, termsOfService, tvAlrightReserve, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
