/*
 * Static helpers for OAuth calls: one builds a request builder that carries the shared user agent,
 * the other returns a device name cached in a static field.
 */
package com.tallavik.android.core.cop;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Request;

public class OAuthRequest {
    public static String URL = "https://oauth2.example";
    // Cached device name
    private static String deviceName;

    /**
     * Adds the User-Agent header only when CopRequest.USER_AGENT is set; otherwise it returns a
     * bare builder.
     */
    public static Request.Builder createRequestBuilder() {
        Request.Builder builder = null;
        if (CopRequest.USER_AGENT != null) {
            builder = new Request.Builder();
            builder.addHeader("User-Agent", CopRequest.USER_AGENT);
        }
        else
            builder = new Request.Builder();
        return builder;
    }

    /**
     * Returns the cached name once it is non-empty. Otherwise it tries the Bluetooth adapter name,
     * and if that throws or is empty it falls back to manufacturer and model, for example "Acme
     * X1". A device with no adapter throws inside the try and so reaches the fallback.
     */
    public static String getDeviceName() {
        if (!TextUtils.isEmpty(deviceName))
            return deviceName;

        try
        {
            deviceName = BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        catch (Error e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        if (TextUtils.isEmpty(deviceName))
            deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        return deviceName;
    }
}
