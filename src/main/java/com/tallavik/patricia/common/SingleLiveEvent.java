/*
 * setValue raises a shared pending flag before handing the value to LiveData, and each observer is
 * wrapped so that it first clears that flag with compare-and-set. Whichever wrapper wins the
 * compare-and-set passes the value on; the rest see false and drop it.
 */
package com.tallavik.patricia.common;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData for one-off events: each value set is delivered to an observer once, not again after
 * a configuration change. call() sends an event that carries no value; in Java, so that Kotlin
 * observers of a SingleLiveEvent&lt;Void&gt; take that null as a platform type.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, t -> {
            // A redelivery of the same value, for example when the owner starts again, finds the
            // flag already false and is dropped; with two observers, only the first to run
            // receives each value.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        pending.set(true);
        super.setValue(t);
    }

    @MainThread
    public void call() {
        // Sends null through setValue, so the flag is raised exactly as for a real value.
        setValue(null);
    }
}
