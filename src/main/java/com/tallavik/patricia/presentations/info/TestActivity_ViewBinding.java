/*
 * Binds TestActivity's view fields for ButterKnife and clears them again. The constructor looks
 * each id up under a root view and writes the result straight into the activity's package-private
 * fields. unbind can be called once, and it sets the same fields back to null. The fields assigned
 * in both methods must match the @BindView annotations in TestActivity, one id per field.
 */
package com.tallavik.patricia.presentations.info;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.patricia.R;

public class TestActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, which is how a second unbind is detected.
   */
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set. onCreate sets it before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    // Keeps the activity so that unbind can clear the same fields later.
    this.target = target;

    // findRequiredViewAsType fails with an IllegalStateException naming the quoted field when the
    // id is missing under source or the view is not of the given class. A layout change therefore
    // fails here at bind time rather than as a later null access.
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", SimpleDraweeView.class);
    target.btnInfo = Utils.findRequiredViewAsType(source, R.id.info_btn, "field 'btnInfo'", ImageButton.class);
    target.tvControllerTitle = Utils.findRequiredViewAsType(source, R.id.tvControllerTitle, "field 'tvControllerTitle'", TextView.class);
    target.llGreen = Utils.findRequiredViewAsType(source, R.id.llGreen, "field 'llGreen'", LinearLayout.class);
    target.llRed = Utils.findRequiredViewAsType(source, R.id.llRed, "field 'llRed'", LinearLayout.class);
    target.llCyan = Utils.findRequiredViewAsType(source, R.id.llCyan, "field 'llCyan'", LinearLayout.class);
    target.llYellow = Utils.findRequiredViewAsType(source, R.id.llYellow, "field 'llYellow'", LinearLayout.class);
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
    target.imgOverFlow = Utils.findRequiredViewAsType(source, R.id.imgOverFlow, "field 'imgOverFlow'", ImageButton.class);
    target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.tvSignIn, "field 'tvSignIn'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // dimView is a plain View, so it needs no type check and findRequiredView is used.
    target.dimView = Utils.findRequiredView(source, R.id.dimView, "field 'dimView'");
    target.pgBar = Utils.findRequiredViewAsType(source, R.id.pgBar, "field 'pgBar'", ProgressBar.class);
    target.rlBase = Utils.findRequiredViewAsType(source, R.id.rlBase, "field 'rlBase'", RelativeLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
    target.botLayout = Utils.findRequiredViewAsType(source, R.id.bot_layout, "field 'botLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // A second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the activity before clearing the activity's fields.
    this.target = null;

    // Nulling every field drops the activity's references to the views. Using any of them after
    // unbind throws NullPointerException.
    target.imgProfile = null;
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
    target.imgOverFlow = null;
    target.tvSignIn = null;
    target.toolbar = null;
    target.dimView = null;
    target.pgBar = null;
    target.rlBase = null;
    target.llContainer = null;
    target.botLayout = null;
  }
}
