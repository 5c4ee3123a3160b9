/*
 * Checks connectivity through the system ConnectivityManager each time it is asked; nothing is
 * cached between calls.
 */
package com.tallavik.patricia.repository.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;

/**
 * Answers whether a network connection is up right now, for the cloud calls.
 */
public class NetworkHelper {

    private final Context context;

    @Inject
    public NetworkHelper(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service, the answer is no network.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available. No active network gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
