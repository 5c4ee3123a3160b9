/*
 * Tracks whether the Bluetooth adapter is on or off and answers whether it is enabled and whether
 * the connect permission is held. The context is held only through a weak reference, so any call
 * that needs it does nothing, or returns false, once the context is gone. onCreate registers a
 * broadcast receiver that turns adapter state-change broadcasts into ENABLED or DISABLED values on
 * a LiveData. onDestroy unregisters that receiver, so the two calls belong in pairs.
 */
package com.tallavik.patricia.repository.impl

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tallavik.patricia.common.isAboveAndroid31
import com.tallavik.patricia.model.enums.BlueToothState
import com.tallavik.patricia.repository.IBTRepository
import tallavik.blelib.utils.BLEScanner
import java.lang.ref.WeakReference

class BTRepository(context: Context,
                   private val bleScanner: BLEScanner) : IBTRepository {

    /**
     * Held weakly so the repository does not keep the context alive; every use must handle get()
     * returning null.
     */
    private val contextRef = WeakReference(context)
    /**
     * Has no value until the first ON or OFF broadcast arrives after onCreate; nothing seeds it
     * with the current adapter state.
     */
    private val stateLiveData = MutableLiveData<BlueToothState>()

    override fun getBTAdapterStateLiveData(): LiveData<BlueToothState> {
        return stateLiveData
    }

    /**
     * Locks on this repository instance, so concurrent callers query the adapter one at a time; no
     * adapter from the scanner counts as disabled.
     */
    @Synchronized
    override fun isBTAdapterEnabled(): Boolean {
        return bleScanner.getBluetoothAdapter()?.isEnabled ?: false
    }

    override fun isBluetoothPermissionGranted(): Boolean {

        // When isAboveAndroid31() is false the permission counts as granted without any check.
        if (!isAboveAndroid31()) return true
        val context = contextRef.get()
            ?: return false

        return ContextCompat.checkSelfPermission(context,
            Manifest.permission.BLUETOOTH_CONNECT) ==
            PackageManager.PERMISSION_GRANTED
    }

    override fun onCreate() {
        contextRef
            .get()
            ?.registerReceiver(bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    override fun onDestroy() {

        // Unregistering a receiver that was never registered throws IllegalArgumentException;
        // catching it lets onDestroy run safely even without a prior onCreate.
        try {
            contextRef.get()?.apply {
                unregisterReceiver(bluetoothStateReceiver)
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    private val bluetoothStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            val action = intent.action
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // Transitional states such as turning on or off, and the ERROR default, match no
                // branch and post nothing; postValue hands the value to the main thread, so
                // observers see it later.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_ON -> {
                        stateLiveData.postValue(BlueToothState.ENABLED)
                    }
                    BluetoothAdapter.STATE_OFF -> {
                        stateLiveData.postValue(BlueToothState.DISABLED)
                    }
                }
            }
        }
    }
}
