/*
 * Connects AboutActivity's four text-view fields to views found in a given root view, and clears
 * them again on unbind. The lookups are optional, so a layout without one of the ids leaves that
 * field null instead of failing. unbind may run only once: it drops the target first, and a second
 * call throws.
 */
package com.tallavik.patricia.presentations.about;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallavik.patricia.R;

public final class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.tvVersion = Utils.findOptionalViewAsType(source, R.id.tvVersion, "field 'tvVersion'", AppCompatTextView.class);
    target.tvPrivacy = Utils.findOptionalViewAsType(source, R.id.tv_privacy_policy, "field 'tvPrivacy'", AppCompatTextView.class);
    target.tvTnc = Utils.findOptionalViewAsType(source, R.id.tv_terms_of_service, "field 'tvTnc'", AppCompatTextView.class);
    target.softwareNotice = Utils.findOptionalViewAsType(source, R.id.softwareNotice, "field 'softwareNotice'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // The target reference doubles as a "still bound" flag, which makes a repeated unbind fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvPrivacy = null;
    target.tvTnc = null;
    target.softwareNotice = null;
  }
}
