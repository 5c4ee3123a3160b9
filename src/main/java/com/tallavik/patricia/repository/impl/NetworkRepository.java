/*
 * Tracks whether the device has a network connection and publishes it as LiveData. onCreate
 * subscribes to connectivity-change broadcasts through RxBroadcast. Each broadcast makes
 * updateNetworkState query ConnectivityManager and post CONNECTED or DISCONNECTED. onDestroy ends
 * the subscription, and isNetworkConnected answers the same question on demand without touching
 * the LiveData.
 */
package com.tallavik.patricia.repository.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.tallavik.patricia.model.enums.NetworkConnectionState;
import com.tallavik.patricia.repository.INetworkRepository;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;

public class NetworkRepository implements INetworkRepository {
    /**
     * The Context is held weakly, so this object does not keep it alive. Every query reaches it
     * through get.
     */
    WeakReference<Context> contextRef;
    MutableLiveData<NetworkConnectionState> networkState;
    CompositeDisposable disposables = new CompositeDisposable();

    public NetworkRepository(Context context) {
        this.contextRef = new WeakReference<>(context);
        networkState = new MutableLiveData<>();
    }

    /**
     * The broadcast intent itself is not read. The state comes from the active network at the
     * moment the broadcast is handled, and a connecting network counts as connected.
     */
    private void updateNetworkState(Intent intent) throws Exception {
        ConnectivityManager connectivityManager = (ConnectivityManager) contextRef.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null &&
                activeNetworkInfo.isConnectedOrConnecting();
        // postValue lets this run off the main thread. The LiveData holds no value until the first
        // broadcast is handled.
        networkState.postValue(isConnected ? NetworkConnectionState.CONNECTED : NetworkConnectionState.DISCONNECTED);
    }

    @Override
    public LiveData<NetworkConnectionState> getNetworkStateStateLiveData() {
        return networkState;
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) contextRef.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null &&
                activeNetworkInfo.isConnectedOrConnecting();
        return isConnected;
    }

    @Override
    public void onCreate() {
        disposables.add(RxBroadcast.fromBroadcast (
                contextRef.get(),
                new IntentFilter (ConnectivityManager.CONNECTIVITY_ACTION))
                .subscribe(this::updateNetworkState));
    }

    @Override
    public void onDestroy() {
        // A disposed CompositeDisposable disposes anything added afterwards, so calling onCreate
        // again after this does not restart updates.
        disposables.dispose();
    }


}
