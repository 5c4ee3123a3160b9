/*
 * Declares location permission and GPS checks plus a LiveData of GPS state, with onCreate and
 * onDestroy bracketing its lifetime.
 */
package com.tallavik.patricia.repository;

import androidx.lifecycle.LiveData;

import com.tallavik.patricia.model.enums.GPSLocationState;

public interface ILocationRepository {
    void onCreate();

    void onDestroy();

    boolean isGPSNetworkLocationRequired();

    boolean isLocationPermissionGranted();


    LiveData<GPSLocationState> getGpsLocationStateLiveData();

}
