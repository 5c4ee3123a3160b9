/*
 * Looks up DeviceProfileActivity's views by resource id, stores them in the activity's fields, and
 * attaches click handlers that call back into the activity. unbind reverses this by nulling those
 * fields and detaching the listeners. The private View fields exist only so unbind can reach the
 * clickable views again. A binding is single-use: once unbind clears target, a second call throws.
 */
package com.tallavik.patricia.presentations.device_profile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavik.chromakit.views.BlurLayout;
import com.tallavik.patricia.R;

/**
 * Holds the activity only between construction and unbind. A null target marks the binding as
 * already cleared.
 */
public class DeviceProfileActivity_ViewBinding implements Unbinder {
  private DeviceProfileActivity target;

  /**
   * Holds one clickable view, kept so unbind can remove its listener.
   */
  private View infoBtnView;

  private View llCyanView;

  private View llGreenView;

  private View llRedView;

  private View llYellowView;

  private View tvSignInView;

  private View btnAddView;

  @UiThread
  public DeviceProfileActivity_ViewBinding(DeviceProfileActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceProfileActivity_ViewBinding(final DeviceProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, so a layout without
    // info_btn stops the activity here.
    view = Utils.findRequiredView(source, R.id.info_btn, "field 'btnInfo' and method 'onInfoButtonClicked'");
    target.btnInfo = Utils.castView(view, R.id.info_btn, "field 'btnInfo'", ImageButton.class);
    infoBtnView = view;
    // Each anonymous listener captures target. A rapid repeat tap is dropped by the debouncing
    // base class, not by the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoButtonClicked();
      }
    });
    // This lookup is optional, so tvControllerTitle stays null in layouts without this id, and the
    // activity must check for null before using it.
    target.tvControllerTitle = Utils.findOptionalViewAsType(source, R.id.tvControllerTitle, "field 'tvControllerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llGreen, "field 'llGreen' and method 'onGreenClicked'");
    target.llGreen = Utils.castView(view, R.id.llGreen, "field 'llGreen'", LinearLayout.class);
    llGreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGreenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llRed, "field 'llRed' and method 'onRedClicked'");
    target.llRed = Utils.castView(view, R.id.llRed, "field 'llRed'", LinearLayout.class);
    llRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llCyan, "field 'llCyan' and method 'onCyanClicked'");
    target.llCyan = Utils.castView(view, R.id.llCyan, "field 'llCyan'", LinearLayout.class);
    llCyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCyanClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llYellow, "field 'llYellow' and method 'onYellowClicked'");
    target.llYellow = Utils.castView(view, R.id.llYellow, "field 'llYellow'", LinearLayout.class);
    llYellowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYellowClicked();
      }
    });
    // These views have no click handler, so only their fields are set and nothing is kept here for
    // unbind.
    target.tvProfileYellow = Utils.findRequiredViewAsType(source, R.id.tvProfileYellow, "field 'tvProfileYellow'", TextView.class);
    target.tvProfileCyan = Utils.findRequiredViewAsType(source, R.id.tvProfileCyan, "field 'tvProfileCyan'", TextView.class);
    target.tvProfileGreen = Utils.findRequiredViewAsType(source, R.id.tvProfileGreen, "field 'tvProfileGreen'", TextView.class);
    target.tvProfileRed = Utils.findRequiredViewAsType(source, R.id.tvProfileRed, "field 'tvProfileRed'", TextView.class);
    target.tvActiveProfileGreen = Utils.findRequiredViewAsType(source, R.id.tvActiveProfileGreen, "field 'tvActiveProfileGreen'", TextView.class);
    target.tvActiveProfileYellow = Utils.findRequiredViewAsType(source, R.id.tvActiveProfileYellow, "field 'tvActiveProfileYellow'", TextView.class);
    target.tvActiveProfileRed = Utils.findRequiredViewAsType(source, R.id.tvActiveProfileRed, "field 'tvActiveProfileRed'", TextView.class);
    target.tvActiveProfileCyan = Utils.findRequiredViewAsType(source, R.id.tvActiveProfileCyan, "field 'tvActiveProfileCyan'", TextView.class);
    target.rvProfiles = Utils.findRequiredViewAsType(source, R.id.rvProfiles, "field 'rvProfiles'", RecyclerView.class);
    target.nsvBase = Utils.findRequiredViewAsType(source, R.id.nsvBase, "field 'nsvBase'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tvSignIn, "field 'tvSignIn' and method 'onSignInClick'");
    target.tvSignIn = Utils.castView(view, R.id.tvSignIn, "field 'tvSignIn'", TextView.class);
    tvSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // dimView is taken as a plain View with no cast, so any view type under this id is accepted.
    target.dimView = Utils.findRequiredView(source, R.id.dimView, "field 'dimView'");
    target.pgBar = Utils.findRequiredViewAsType(source, R.id.pgBar, "field 'pgBar'", ProgressBar.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
    target.onBoardContainer = Utils.findRequiredViewAsType(source, R.id.on_board_layout, "field 'onBoardContainer'", ConstraintLayout.class);
    // batteryIcon is the other optional lookup and may be null, like tvControllerTitle.
    target.batteryIcon = Utils.findOptionalViewAsType(source, R.id.battery_level, "field 'batteryIcon'", ImageView.class);
    target.blurLayout = Utils.findRequiredViewAsType(source, R.id.blurLayout, "field 'blurLayout'", BlurLayout.class);
    // btnAdd has no field on the activity. Only its click handler is bound, so btnAddView is the
    // sole reference kept to it.
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'createProfile'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createProfile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceProfileActivity target = this.target;
    // Reading target into a local before the null check lets the rest of unbind work on it after
    // this.target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    // Every bound field is nulled, including the two optional ones, so the activity keeps no view
    // references after unbinding.
    target.btnInfo = null;
    target.tvControllerTitle = null;
    target.llGreen = null;
    target.llRed = null;
    target.llCyan = null;
    target.llYellow = null;
    target.tvProfileYellow = null;
    target.tvProfileCyan = null;
    target.tvProfileGreen = null;
    target.tvProfileRed = null;
    target.tvActiveProfileGreen = null;
    target.tvActiveProfileYellow = null;
    target.tvActiveProfileRed = null;
    target.tvActiveProfileCyan = null;
    target.rvProfiles = null;
    target.nsvBase = null;
    target.tvSignIn = null;
    target.toolbar = null;
    target.dimView = null;
    target.pgBar = null;
    target.llContainer = null;
    target.onBoardContainer = null;
    target.batteryIcon = null;
    target.blurLayout = null;

    // Removing listeners drops the views' references to the anonymous listeners, and through them
    // to the activity. Each stored view must be non-null here, which holds because each was set by
    // a required lookup.
    infoBtnView.setOnClickListener(null);
    infoBtnView = null;
    llGreenView.setOnClickListener(null);
    llGreenView = null;
    llRedView.setOnClickListener(null);
    llRedView = null;
    llCyanView.setOnClickListener(null);
    llCyanView = null;
    llYellowView.setOnClickListener(null);
    llYellowView = null;
    tvSignInView.setOnClickListener(null);
    tvSignInView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
