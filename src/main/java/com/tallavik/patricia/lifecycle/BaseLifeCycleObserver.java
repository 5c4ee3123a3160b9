/*
 * Lifecycle observer that logs when the lifecycle it watches resumes or is destroyed. It stores
 * the Lifecycle and a BaseViewModel but does nothing else with them.
 */
package com.tallavik.patricia.lifecycle;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.tallavik.patricia.presentations.base.BaseViewModel;

public class BaseLifeCycleObserver implements LifecycleObserver {

    Lifecycle lifecycle;
    BaseViewModel viewModel;

    public BaseLifeCycleObserver(      Lifecycle lifecycle,       BaseViewModel viewModel){

        this.lifecycle = lifecycle;
        this.viewModel = viewModel;
    }

    /**
     * Runs on every ON_RESUME event despite its name, so it can log many times during one
     * lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void create(){
        Log.i("BlEServiceListener", "create: ");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy(){
        Log.i("BlEServiceListener", "destroy: ");
    }
}
