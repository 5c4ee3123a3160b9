/*
 * Reports whether location is usable: whether a location provider still has to be switched on,
 * whether fine-location permission is held, and GPS on/off changes as LiveData. When
 * isAboveAndroid31() is true, both checks short-circuit to "not required" and "granted". onCreate
 * registers a receiver for provider-change broadcasts that posts ENABLED or DISABLED based only on
 * the GPS provider. onDestroy unregisters it and tolerates a missing registration. The context is
 * held weakly, so the lookups return false once it is gone.
 */
package com.tallavik.patricia.repository.impl

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tallavik.patricia.common.isAboveAndroid31
import com.tallavik.patricia.model.enums.GPSLocationState
import com.tallavik.patricia.repository.ILocationRepository
import java.lang.ref.WeakReference

class LocationRepository(context: Context) : ILocationRepository {

    private val contextRef = WeakReference(context)
    private val gpsStateLiveData = MutableLiveData<GPSLocationState>()
    override fun getGpsLocationStateLiveData(): LiveData<GPSLocationState> = gpsStateLiveData

    /**
     * True only when both GPS and network providers are off; GPS off with network on gives false.
     * A thrown error counts as required, while a lost context or a missing LocationManager gives
     * false.
     */
    override fun isGPSNetworkLocationRequired(): Boolean {
        if(isAboveAndroid31()) return false
        return try {
            val manager =
                contextRef.get()?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                ?: return false
            val gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            !gps && !network
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            true
        }
    }

    override fun isLocationPermissionGranted(): Boolean {
        if(isAboveAndroid31()) return true
        return try {
            // A lost context or an error during the check both count as not granted.
            val context = contextRef.get() ?: return false
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onCreate() {
        contextRef
            .get()
            ?.registerReceiver(providersReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    override fun onDestroy() {

        // Unregistering a receiver that was never registered throws; catching it lets onDestroy
        // run without a prior onCreate.
        try {
            contextRef.get()?.apply {
                unregisterReceiver(providersReceiver)
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    private val providersReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // The broadcast fires for a change to any provider, so a network-only change re-posts
            // the unchanged GPS state; it reads the LocationManager from the context passed to
            // onReceive, not from the weak reference.
            if (action == LocationManager.PROVIDERS_CHANGED_ACTION) {
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                if (!gpsEnabled) {
                    gpsStateLiveData.postValue(GPSLocationState.DISABLED)
                } else {
                    gpsStateLiveData.postValue(GPSLocationState.ENABLED)
                }
            }
        }
    }
}
