/*
 * Binds InfoActivity's four @BindView fields to views by id and sets them back to null on unbind.
 * The one-argument constructor searches the activity's decor view. findRequiredViewAsType fails
 * when a view is missing or has the wrong type, naming the field in its message.
 */
package com.tallavik.patricia.presentations.info;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallavik.patricia.R;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity activity;

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public InfoActivity_ViewBinding(InfoActivity activity, View source) {
    this.activity = activity;

    activity.tvProductName = Utils.findRequiredViewAsType(source, R.id.productName, "field 'tvProductName'", TextView.class);
    activity.tvStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'tvStatus'", TextView.class);
    activity.tvFirmware = Utils.findRequiredViewAsType(source, R.id.firmware, "field 'tvFirmware'", TextView.class);
    activity.layout = Utils.findRequiredViewAsType(source, R.id.product_btn, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoActivity target = this.activity;
    // The first unbind sets activity to null, so a second call throws here instead of clearing
    // twice; InfoActivity calls it once, from onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.tvProductName = null;
    target.tvStatus = null;
    target.tvFirmware = null;
    target.layout = null;
  }
}
