/*
 * Shared AsyncTaskLoader base that keeps the last delivered result in mData and redelivers it on
 * start. It forces a new load only when nothing is cached or content has changed. Subclasses
 * supply loadInBackground and may override the observer and releaseResources hooks, which do
 * nothing here. isLoading reports whether a forced load has started without a result delivered
 * since.
 */
package com.tallavik.android.auth.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class BaseTaskLoader<T> extends AsyncTaskLoader<T> {

    /**
     * Set when onStartLoading forces a load and cleared in deliverResult; onCanceled does not
     * clear it.
     */
    private boolean loading;
    protected T mData;

    public BaseTaskLoader(Context context) {
        super(context);
    }

    @Override
    public abstract T loadInBackground();

    @Override
    public void deliverResult(T data) {
        // A result arriving after reset is released and dropped, not cached.
        if (isReset()) {
            if (data != null) {
                releaseResources(data);
            }
            return;
        }
        // The old value is released only after the new one is stored and handed out.
        T oldData = mData;
        mData = data;

        // A stopped loader keeps the result in mData without notifying, and it is redelivered on
        // the next start.
        if (isStarted()) {
            super.deliverResult(data);
        }

        if (oldData != null) {
            releaseResources(oldData);
        }
       loading = false;
    }

    public boolean isLoading(){
        return loading;
    }

    @Override
    public void onCanceled(T data) {
        super.onCanceled(data);
        if (data != null) {
            releaseResources(data);
        }
    }


    @Override
    protected void onReset() {
        super.onReset();

        // Cancels any running load before the cached result is released.
        onStopLoading();

        unregisterObserver();

        if (mData != null) {
            releaseResources(mData);
            mData = null;
        }

        super.onReset();
    }


    @Override
    protected void onStartLoading() {
        // A cached result is delivered at once, before any reload is considered.
        if (mData != null) {
            deliverResult(mData);
        }

        registerObserver();

        // For example, a second start with mData set and no content change delivers the cache and
        // starts no load.
        if (takeContentChanged() || mData == null) {
            loading = true;
            forceLoad();
        }
    }


    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }


    protected void registerObserver() {

    }


    protected void unregisterObserver() {

    }


    protected void releaseResources(T data) {

    }
}
