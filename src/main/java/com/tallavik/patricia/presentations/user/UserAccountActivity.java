/*
 * Account screen that keeps the base AccountActivity behaviour, locks itself to portrait and
 * starts four loaders with ids 700 to 703, leaving every item and data callback empty.
 */
package com.tallavik.patricia.presentations.user;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.activity.account.AccountActivity;

public class UserAccountActivity extends AccountActivity
{
    private final int firstLoaderId = 0;
    private final int secondLoaderId = 1;

    private UserDataV7 userData2 = null;
    private String email = "";

    /**
     * handleMessage has an empty body, so any message sent to this handler is received and
     * dropped.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        }
    };

    @Override
    public boolean requiresProfilePubsub()
    {
        return false;
    }

    @Override
    public boolean requiresRazerIdWebCookieInjection()
    {
        // Flags are the reverse of SampleProfileNavActivity's: cookie injection is on and profile
        // pub/sub is off.
        return true;
    }

    @Override
    protected void onCreateItems()
    {
    }

    @Override
    protected void onEmailUpdated(String email)
    {
    }

    @Override
    protected void onUserDataLoaded(UserDataV7 userData)
    {
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This activity is the callbacks object for each loader; initLoader reuses an existing
        // loader with the same id, for example after a configuration change, instead of creating a
        // new one.
        mLoaderManager.initLoader(700, null, this);
        mLoaderManager.initLoader(701, null, this);
        mLoaderManager.initLoader(702, null, this);
        mLoaderManager.initLoader(703, null, this);
    }
}
