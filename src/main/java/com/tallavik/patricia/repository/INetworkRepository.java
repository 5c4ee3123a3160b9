/*
 * Declares a network connectivity check and a LiveData of connection state, bracketed by onCreate
 * and onDestroy calls.
 */
package com.tallavik.patricia.repository;

import androidx.lifecycle.LiveData;

import com.tallavik.patricia.model.enums.NetworkConnectionState;

public interface INetworkRepository {
    void onCreate();

    boolean isNetworkConnected();

    LiveData<NetworkConnectionState> getNetworkStateStateLiveData();

    void onDestroy();
}
