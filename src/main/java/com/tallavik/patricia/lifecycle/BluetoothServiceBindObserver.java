/*
 * Lifecycle observer that only keeps the Lifecycle it is given; it declares no event handlers.
 */
package com.tallavik.patricia.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public class BluetoothServiceBindObserver implements LifecycleObserver {

    Lifecycle lifecycle;

    public BluetoothServiceBindObserver(Lifecycle lifecycle){
        this.lifecycle = lifecycle;
    }
}
