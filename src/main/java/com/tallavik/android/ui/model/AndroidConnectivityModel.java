/*
 * Answers whether the device has a connected active network, resolving Android's
 * ConnectivityManager once at construction and reporting not connected whenever that service or an
 * active network is unavailable.
 */
package com.tallavik.android.ui.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidConnectivityModel
{
    private Context context;
    private ConnectivityManager connectivityManager;

    public AndroidConnectivityModel(Context context)
    {
        this.context = context;
        connectivityManager =  getConnectivityManager(context);
    }

    /**
     * Returns null when the system service is missing or of another type, which isNetworkConnected
     * treats as offline.
     */
    private ConnectivityManager getConnectivityManager(Context context)
    {
        Object systemCandidate = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (systemCandidate != null && systemCandidate instanceof ConnectivityManager)
            return (ConnectivityManager) systemCandidate;

        return null;
    }

    public boolean isNetworkConnected()
    {
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }

        return false;
    }
}
