/*
 * Network check helper; each call builds a new AndroidConnectivityModel for the given context.
 */
package com.tallavik.android.auth.utils;

import android.content.Context;

import com.tallavik.android.auth.model.AndroidConnectivityModel;

public class Utils {
    public static boolean hasNetwork(Context context) {
        return new AndroidConnectivityModel(context).isNetworkConnected();
    }
}
