/*
 * Holds the context and the typed view shared by sign-in presenters, and provides empty lifecycle
 * hooks for them to override.
 */
package com.tallavik.android.auth.presenter;

import android.content.Context;
import android.content.Intent;

import com.tallavik.android.auth.view.OOBEView;

/**
 * Base of the sign-in presenters. The hosting StatefulBaseActivity forwards its lifecycle and
 * activity results here; subclasses override what they need. lastSigninExecute is the time a
 * sign-in was last started, used to route a sign-in result to the right presenter.
 */
public abstract class OOBEPresenter<V> {
    protected Context mContext;
    protected V mView;
    /**
     * Stays 0 until a subclass sets it; nothing in this class writes it.
     */
    protected long lastSigninExecute;

    /**
     * The cast is unchecked: a view that does not implement V fails only where a member of V is
     * first used.
     */
    @SuppressWarnings("unchecked")
    public OOBEPresenter(Context context, OOBEView view) {
        this.mContext = context;
        this.mView = (V) view;
    }

    public long getLastSigninExecute() {
        return lastSigninExecute;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
