/*
 * Fetches the terms of service on the IntentService worker thread, stores the result in static
 * fields, then broadcasts KEY_FILTER_COMPLETED. Callers read getLastResult after the broadcast,
 * and a null result means the fetch failed.
 */
package com.tallavik.android.auth.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.model.TosModel;

import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class TOSGetIntentService extends IntentService {

    public static final String KEY_FILTER_COMPLETED = "com.tallavik.cux.services.TOSGetIntentService.KEY_FILTER_COMPLETED";
    /**
     * Cleared before each fetch so that a failed request leaves null instead of the previous
     * terms.
     */
    public static volatile JSONObject lastResult;
    public static volatile boolean isRunning;
    private static String requestId;
    private static Random random = new Random();

    public TOSGetIntentService() {
        super("TOSGetIntentService");
    }

    public static Intent create(Context context, String multipleScope) {
        Intent intent = new Intent(context, TOSGetIntentService.class);
        if (!TextUtils.isEmpty(multipleScope)) intent.putExtra("scope", multipleScope);
        return intent;
    }

    public static JSONObject getLastResult() {
        return lastResult;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        isRunning = true;
        // Each fetch gets a new request id: a random UUID with its dashes removed, which leaves 32
        // hex characters.
        requestId = UUID.randomUUID().toString();
        requestId = requestId.replaceAll("-", "");
        String scope = intent.hasExtra("scope") ? intent.getStringExtra("scope") : null;
        try {
            lastResult = null;
            lastResult = TosModel.getTOS(this, requestId, scope);
        } catch (Exception e) {
            Log.e("TOSGetIntentService", Log.getStackTraceString(e));
        }
        // Sent on failure too, so listeners learn that the fetch ended either way.
        sendBroadcast(new Intent(KEY_FILTER_COMPLETED));
        isRunning = false;
    }
}
