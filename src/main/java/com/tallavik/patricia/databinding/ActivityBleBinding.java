/*
 * Binds the activity_ble layout: a ConstraintLayout root holding four buttons and a RecyclerView.
 * The inflate overloads create the view tree and call bind, which finds the five views in a fixed
 * order. Construction succeeds only if all five are found; otherwise bind throws, naming the first
 * missing id.
 */
package com.tallavik.patricia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tallavik.patricia.R;

public final class ActivityBleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnDisconnect;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final Button btnStopScan;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private; bind calls it only once all five views are found, so every field is non-null.
   */
  private ActivityBleBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConnect,
      @NonNull Button btnDisconnect, @NonNull Button btnScan, @NonNull Button btnStopScan,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnDisconnect = btnDisconnect;
    this.btnScan = btnScan;
    this.btnStopScan = btnStopScan;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; a non-null parent is only used
    // for layout parameters, and attaching is done below.
    View root = inflater.inflate(R.layout.activity_ble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A failed lookup breaks out of this block with id set to that view's id.
    missingId: {
      id = R.id.btnConnect;
      Button btnConnect = rootView.findViewById(id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btnDisconnect;
      Button btnDisconnect = rootView.findViewById(id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btnScan;
      Button btnScan = rootView.findViewById(id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btnStopScan;
      Button btnStopScan = rootView.findViewById(id);
      if (btnStopScan == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed.
      return new ActivityBleBinding((ConstraintLayout) rootView, btnConnect, btnDisconnect, btnScan,
          btnStopScan, recyclerView);
    }
    // Example: if btnScan is absent, btnConnect and btnDisconnect pass, the break happens at the
    // third check, and the message carries the btnScan resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
