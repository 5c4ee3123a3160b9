/*
 * A ButterKnife-style binder for AboutFragment. The constructor finds each required view in
 * source, stores it in the fragment's field, and adds debounced click listeners that call
 * onPrivacyPolicyClick, onTermsOfServiceClick and onBackPress. unbind reverses all of this: it
 * nulls the fragment's fields and removes the listeners. It may run only once, and a second call
 * throws.
 */
package com.tallavik.patricia.presentations.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallavik.patricia.R;

public class AboutFragment_ViewBinding implements Unbinder {
    private AboutFragment target;

    /**
     * These clickable views are kept here so that unbind can remove their listeners even after the
     * fragment's fields are cleared.
     */
    private View backView;
    private View termView;
    private View privacyView;

    @UiThread
    public AboutFragment_ViewBinding(final AboutFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from source or the view has another type; the description
        // string names the field in that error.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.privacy_txt, "field 'tvPrivacy' and method 'onPrivacyPolicyClick'");
        target.tvPrivacy = Utils.castView(view, R.id.privacy_txt, "field 'tvPrivacy'", TextView.class);
        privacyView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap causes at most
        // one handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrivacyPolicyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.term_txt, "field 'tvTnc' and method 'onTermsOfServiceClick'");
        target.tvTnc = Utils.castView(view, R.id.term_txt, "field 'tvTnc'", TextView.class);
        termView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTermsOfServiceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onBackPress'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPress();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutFragment target = this.target;
        // The null target marks bindings that are already cleared, so a second unbind fails loudly
        // instead of running on stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the binder no longer refers to the fragment.
        this.target = null;

        target.tvVersion = null;
        target.tvPrivacy = null;
        target.tvTnc = null;
        target.btnBack = null;

        privacyView.setOnClickListener(null);
        privacyView = null;
        termView.setOnClickListener(null);
        termView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
