/*
 * Saves the user's newsletter decline on the IntentService worker thread, handling one intent at a
 * time.
 */
package com.tallavik.android.auth.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.tallavik.android.auth.model.MarketingItem;

/**
 * Records that the user declined the newsletters on the contact-permission screen.
 */
public class IntentServiceMarketingExplicitDecline extends IntentService {

    public IntentServiceMarketingExplicitDecline() {
        super("IntentServiceMarketingExplicitDecline");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any failure is logged and dropped: there is no retry and no broadcast, so the caller
        // never learns the outcome.
        try {
            MarketingItem.saveNewsLetterSelectionDecline(this);
        } catch (Exception e) {
            Log.e("IntentServiceMarketingExplicitDecline", Log.getStackTraceString(e));
        }
    }
}
