/*
 * Fetches marketing items on a worker thread and publishes them through static volatile fields
 * that other threads read, then signals completion with a broadcast.
 */
package com.tallavik.android.auth.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.tallavik.android.auth.model.MarketingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the newsletter (marketing consent) items for the contact-permission screen. The result
 * stays in items (null when loading failed) and KEY_FILTER_COMPLETE is broadcast when done.
 */
public class IntentServiceNewsLetter extends IntentService {

    public static final String KEY_FILTER_COMPLETE = "com.tallavik.cux.services.IntentServiceNewsLetter.KEY_FILTER_COMPLETE";
    /**
     * Each run swaps in a new list, and this service never changes a list after publishing it.
     */
    public static volatile ArrayList<MarketingItem> items;
    public static volatile boolean isRunning;

    public IntentServiceNewsLetter() {
        super("IntentServiceNewsLetter");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        isRunning = true;
        try {
            // Cleared first, so a failed or null load leaves null rather than the previous run's
            // items.
            items = null;
            List<MarketingItem> result = MarketingItem.getMarketingItems(this);
            if (result != null) {
                items = new ArrayList<>(result);
            }
        } catch (Exception e) {
            Log.e("IntentServiceNewsLetter", Log.getStackTraceString(e));
        }
        // Reset before the broadcast so receivers see isRunning as false; the broadcast is sent
        // after success and failure alike.
        isRunning = false;
        sendBroadcast(new Intent(KEY_FILTER_COMPLETE));
    }
}
