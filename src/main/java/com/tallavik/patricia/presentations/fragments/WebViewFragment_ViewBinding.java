/*
 * Binds WebViewFragment's title, web view and progress bar fields to views found by id in the
 * fragment's layout. It also wires btnBack to onBackPress through a debouncing click listener. The
 * back view is kept so that unbind() can remove that listener and clear the fields, and unbind()
 * throws if called twice.
 */
package com.tallavik.patricia.presentations.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavik.patricia.R;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  private View btnBackView;

  @UiThread
  public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBackPress'");
    btnBackView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackPress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.webView = null;
    target.progressBar = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
