/*
 * Reports whether the device has a connected active network, using the system ConnectivityManager
 * looked up once at construction.
 */
package com.tallavik.android.auth.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidConnectivityModel {
    private Context context;
    private ConnectivityManager connectivityManager;


    public AndroidConnectivityModel(Context context) {
        this.context = context;
        connectivityManager = getConnectivityManager(context);
    }

    /**
     * Returns null if the service is missing or of another type, and isNetworkConnected then
     * reports false.
     */
    private ConnectivityManager getConnectivityManager(Context context) {
        Object obj = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(obj != null && obj instanceof ConnectivityManager) {
            return (ConnectivityManager) obj;
        }
        return null;
    }

    public boolean isNetworkConnected() {
        if(connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A null active network means there is no default network, which counts as
            // disconnected.
            if (activeNetwork != null) {
                return activeNetwork.isConnected();
            }
        }
        return false;
    }

}
