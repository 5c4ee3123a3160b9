/*
 * Reports the Bluetooth adapter's on/off state both as a one-time check and as a LiveData stream,
 * and says whether Bluetooth permission is granted.
 */
package com.tallavik.patricia.repository;

import androidx.lifecycle.LiveData;

import com.tallavik.patricia.model.enums.BlueToothState;

/**
 * Call onCreate before reading the adapter state and onDestroy when finished; state changes arrive
 * through LiveData.
 */
public interface IBTRepository {
    LiveData<BlueToothState> getBTAdapterStateLiveData();

    boolean isBTAdapterEnabled();

    boolean isBluetoothPermissionGranted();

    void onCreate();

    void onDestroy();
}
