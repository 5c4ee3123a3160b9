/*
 * A ButterKnife-style binder for CancelReconnectionFragment. The constructor finds four required
 * views in source: the info button, the reconnect button, the add-new-controller button and the
 * profile image. It stores each one in the fragment's matching field and adds a debounced click
 * listener that calls onInfo, onReconnect, onAddNewController or onProfileClicked. unbind runs
 * once: it clears the target, nulls the four fields and detaches each listener, and a second call
 * throws IllegalStateException.
 */
package com.tallavik.patricia.presentations.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.patricia.R;

public class CancelReconnectionFragment_ViewBinding implements Unbinder {
    private CancelReconnectionFragment target;

    /**
     * These keep the clickable views so unbind can remove their listeners after the fragment's
     * fields are nulled.
     */
    private View reconnectView;
    private View addNewControllerView;
    private View profileView;
    private View infoView;

    @UiThread
    public CancelReconnectionFragment_ViewBinding(final CancelReconnectionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and castView throws if the view
        // is not an ImageButton; the string names the field and method in the error.
        view = Utils.findRequiredView(source, R.id.info_btn, "field 'btnInfo' and method 'onInfo'");
        target.btnInfo = Utils.castView(view, R.id.info_btn, "field 'btnInfo'", ImageButton.class);
        infoView = view;
        // The debounce means a burst of taps on the info button results in a single onInfo call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInfo();
            }
        });
        // btnReconnect must be a Button in the layout, or the cast fails during binding.
        view = Utils.findRequiredView(source, R.id.btnReconnect, "field 'btnReconnect' and method 'onReconnect'");
        target.btnReconnect = Utils.castView(view, R.id.btnReconnect, "field 'btnReconnect'", Button.class);
        reconnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReconnect();
            }
        });
        // The same lookup, cast and debounced listener are used for the add-new-controller button.
        view = Utils.findRequiredView(source, R.id.btnAddNewController, "field 'btnAddNewController' and method 'onAddNewController'");
        target.btnAddNewController = Utils.castView(view, R.id.btnAddNewController, "field 'btnAddNewController'", Button.class);
        addNewControllerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddNewController();
            }
        });
        // The profile image must be a Fresco SimpleDraweeView; clicking it calls onProfileClicked.
        view = Utils.findRequiredView(source, R.id.imgProfile, "field 'imgProfile' and method 'onProfileClicked'");
        target.imgProfile = Utils.castView(view, R.id.imgProfile, "field 'imgProfile'", SimpleDraweeView.class);
        profileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProfileClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CancelReconnectionFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared first, then each saved view loses its listener below, so every
        // view bound in the constructor is handled.
        target.btnInfo = null;
        target.btnReconnect = null;
        target.btnAddNewController = null;
        target.imgProfile = null;

        infoView.setOnClickListener(null);
        infoView = null;
        reconnectView.setOnClickListener(null);
        reconnectView = null;
        addNewControllerView.setOnClickListener(null);
        addNewControllerView = null;
        profileView.setOnClickListener(null);
        profileView = null;
    }
}
