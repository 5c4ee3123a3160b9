package com.tallavik.android.ui.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;

/**
 * Base loader that caches the last result in mData, hands it back on restart, and releases the
 * data it replaces or discards.
 */
public abstract class BaseTaskLoader<T> extends AsyncTaskLoader<T> {
    protected T mData;
    private boolean loading;

    public BaseTaskLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(T data) {
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            if (data != null) {
                // Results that arrive after a reset are released at once and never cached.
                releaseResources(data);
            }
            return;
        }

        T oldData = mData;
        mData = data;

        // The result is cached even while stopped, so onStartLoading can deliver it later.
        if (isStarted()) {
            super.deliverResult(data);
        }

        // The previous result is released only after the new one has been handed on.
        if (oldData != null) {
            releaseResources(oldData);
        }
        // Cleared only after a delivery that was not dropped by a reset.
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public abstract T loadInBackground();

    /**
     * Allow the implementation to free the data.
     */
    protected void releaseResources(T data) {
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

        // Cancels any running load and drops observers before the cached data is released.
        onStopLoading();
        unregisterObserver();
        if (mData !=null) {
            releaseResources(mData);
            mData = null;
        }

        super.onReset();
    }

    /**
     * Register any observers that others may need to provide the signal of the loading
     */
    protected void registerObserver(){
    }

    /**
     * Unregister registered observers
     */
    protected void unregisterObserver(){
    }

    @Override
    protected void onStartLoading() {
        // A cached result is returned immediately on every start.
        if (mData != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(mData);
        }

        registerObserver();

        // A fresh load runs only when content changed or nothing is cached; otherwise the cached
        // result stands.
        if (takeContentChanged() || mData == null) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            loading = true;
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();

        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
}
