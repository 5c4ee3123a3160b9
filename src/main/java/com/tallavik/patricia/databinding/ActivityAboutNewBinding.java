/*
 * Gives typed, final references to the views of the activity_about_new layout, whose root is a
 * ConstraintLayout. Inflating goes through an inflate overload, which hands the new root to bind;
 * bind can also be called on a root inflated elsewhere. bind checks nine views, including an
 * image, a FlexboxLayout and several text views, in a fixed order. It returns a binding only when
 * all nine are found, and otherwise throws, naming the first id it could not find.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.tallavik.patricia.R;

public final class ActivityAboutNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView consoleIcon;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final AppCompatTextView remoteTxt;

  @NonNull
  public final AppCompatTextView softwareNotice;

  @NonNull
  public final FlexboxLayout termsOfServiceAndPrivacyPolicy;

  @NonNull
  public final TextView tvAlrightReserve;

  @NonNull
  public final AppCompatTextView tvPrivacyPolicy;

  @NonNull
  public final AppCompatTextView tvTermsOfService;

  @NonNull
  public final TextView tvVersion;

  /**
   * Only bind calls this, and only after all nine lookups succeeded, so no field is ever null.
   */
  private ActivityAboutNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView consoleIcon, @NonNull TextView copyright,
      @NonNull AppCompatTextView remoteTxt, @NonNull AppCompatTextView softwareNotice,
      @NonNull FlexboxLayout termsOfServiceAndPrivacyPolicy, @NonNull TextView tvAlrightReserve,
      @NonNull AppCompatTextView tvPrivacyPolicy, @NonNull AppCompatTextView tvTermsOfService,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.consoleIcon = consoleIcon;
    this.copyright = copyright;
    this.remoteTxt = remoteTxt;
    this.softwareNotice = softwareNotice;
    this.termsOfServiceAndPrivacyPolicy = termsOfServiceAndPrivacyPolicy;
    this.tvAlrightReserve = tvAlrightReserve;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermsOfService = tvTermsOfService;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the root's layout_ attributes then have no
    // container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root; parent, if given,
    // is used only to build its layout parameters.
    View root = inflater.inflate(R.layout.activity_about_new, parent, false);
    if (attachToParent) {
      // addView runs only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutNewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A break leaves this block early, and id keeps the value of the lookup that returned null.
    missingId: {
      id = R.id.console_icon;
      AppCompatImageView consoleIcon = rootView.findViewById(id);
      if (consoleIcon == null) {
        break missingId;
      }

      id = R.id.copyright;
      TextView copyright = rootView.findViewById(id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.remote_txt;
      AppCompatTextView remoteTxt = rootView.findViewById(id);
      if (remoteTxt == null) {
        break missingId;
      }

      id = R.id.softwareNotice;
      AppCompatTextView softwareNotice = rootView.findViewById(id);
      if (softwareNotice == null) {
        break missingId;
      }

      // The lookup is typed as FlexboxLayout, so the view with this id must be that class or a
      // subclass; a different class fails at this assignment with a ClassCastException rather than
      // as a missing view.
      id = R.id.terms_of_service_and_privacy_policy;
      FlexboxLayout termsOfServiceAndPrivacyPolicy = rootView.findViewById(id);
      if (termsOfServiceAndPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvAlrightReserve;
      TextView tvAlrightReserve = rootView.findViewById(id);
      if (tvAlrightReserve == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      AppCompatTextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_terms_of_service;
      AppCompatTextView tvTermsOfService = rootView.findViewById(id);
      if (tvTermsOfService == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // Casting requires the root passed to bind to be a ConstraintLayout, or this throws
      // ClassCastException.
      return new ActivityAboutNewBinding((ConstraintLayout) rootView, consoleIcon, copyright,
          remoteTxt, softwareNotice, termsOfServiceAndPrivacyPolicy, tvAlrightReserve,
          tvPrivacyPolicy, tvTermsOfService, tvVersion);
    }
    // Example: if only tv_terms_of_service is absent, the first seven checks pass, id is
    // R.id.tv_terms_of_service, and the message ends with its name in
    // package:id/tv_terms_of_service form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
