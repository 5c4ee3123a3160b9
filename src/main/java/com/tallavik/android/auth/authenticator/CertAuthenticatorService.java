/*
 * Binds clients to an Authenticator built in onCreate, the same setup as AuthenticatorService, so
 * onBind needs onCreate to have run.
 */
package com.tallavik.android.auth.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CertAuthenticatorService extends Service {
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
