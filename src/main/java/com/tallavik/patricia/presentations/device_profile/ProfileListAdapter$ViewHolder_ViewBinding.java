/*
 * Connects a profile row's views to the fields of ProfileListAdapter.ViewHolder. The constructor
 * finds each child of the row's root view by resource id and stores it in the holder, and unbind()
 * later sets those same four fields to null. The binding keeps a reference to the holder until
 * unbind() runs.
 */
package com.tallavik.patricia.presentations.device_profile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallavik.patricia.R;

public class ProfileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProfileListAdapter.ViewHolder target;

  @UiThread
  public ProfileListAdapter$ViewHolder_ViewBinding(ProfileListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to the given class. The quoted text
    // names the field in the exception raised when the view is missing.
    target.btnMenu = Utils.findRequiredViewAsType(source, R.id.btnMenu, "field 'btnMenu'", ImageButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgCloud = Utils.findRequiredViewAsType(source, R.id.imgCloud, "field 'imgCloud'", ImageView.class);
    target.baseLayer = Utils.findRequiredViewAsType(source, R.id.base_layer, "field 'baseLayer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileListAdapter.ViewHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMenu = null;
    target.tvName = null;
    target.imgCloud = null;
    target.baseLayer = null;
  }
}
