/*
 * Hosts an Authenticator and returns its binder to any client that binds; the system runs
 * onCreate, which creates it, before onBind.
 */
package com.tallavik.android.auth.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tallavik.android.auth.authenticator.Authenticator;

public class SharedBluetoothProfileService extends Service {
    private Authenticator authenticator = null;

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);
    }

}
