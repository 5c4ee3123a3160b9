/*
 * Runs as a sticky background service that keeps a pub/sub socket open for the
 * certificate-logged-in user and relays that socket's profile events to in-app observers. On
 * creation it requires a logged-in user, then either reads a cached API key from default shared
 * preferences or fetches one in ApiKeyFetchTask, and binds ServicePubSubSocket with that key. Once
 * bound, it registers itself as the socket's profile-update observer. Each callback is mapped to
 * an event code and passed to every IProfileChange added through addProfileChangeObserver.
 */
package com.tallavik.android.ui.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.ws.ServicePubSubSocket;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.ui.utils.UiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Listens for profile events from the pub/sub socket and forwards them to the registered observers.
 */

public class ProfilePubsubListener extends Service implements ServicePubSubSocket.IProfileUpdate {


    /**
     * Broadcast at the end of a successful onCreate; it is not sent when the login check stops the
     * service.
     */
    public static String KEY_SERVICE_FILTER = "KEY_SERVICE_STARTED";

    SharedPreferences preferences;
    ServicePubSubSocket socket;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that span and
     * callers must handle it.
     */
    private static ProfilePubsubListener instance;
    private Handler retryHandler;
    /**
     * Milliseconds before the next key fetch; it is doubled before each retry, so the waits are
     * 1000, 2000, 4000 ms and so on.
     */
    private long retryDelay = 500;
    private ServicePubSubSocket.PubSubBinder pubSubBinder;
    /**
     * True from onServiceConnected until onServiceDisconnected; onDestroy unbinds only while it is
     * set.
     */
    private boolean connected = false;
    /**
     * Posted on retryHandler after a failed fetch; it stores the new task so that onDestroy can
     * cancel it.
     */
    private Runnable retryFetchRunnable = new Runnable() {
        @Override
        public void run() {
            keyFetchTask = new ApiKeyFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            connected = true;
            pubSubBinder = (ServicePubSubSocket.PubSubBinder) service;
            socket = pubSubBinder.getService();
            // Through this registration the socket calls back onEmailVerfied, onProfileUpdate and
            // onAccountDeleted on this service.
            pubSubBinder.addProfileUpdateObserver(ProfilePubsubListener.this);
            socket.connect();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Reverses onServiceConnected: it removes this observer, disconnects the socket and
            // drops the reference.
            pubSubBinder.removeProfileUpdateObserver(ProfilePubsubListener.this);
            connected = false;
            if (socket != null)
                socket.disconnect();
            socket = null;

        }
    };
    private AsyncTask keyFetchTask;
    /**
     * Set in onCreate from the logged-in UUID. It forms part of the preference key and is passed
     * to the socket service.
     */
    private volatile String userId;

    public static ProfilePubsubListener getInstance() {
        return instance;
    }

    /**
     * A null or empty key is ignored and leaves the service unbound. Otherwise BIND_AUTO_CREATE
     * creates ServicePubSubSocket if needed, and serviceConnection finishes the setup.
     */
    private void connectPubSub(String apiKey) {
        if (TextUtils.isEmpty(apiKey))
            return;
        Intent intent = new Intent(this, ServicePubSubSocket.class);
        intent.putExtra("api_key", apiKey);
        intent.putExtra("razerId", userId);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

    }

    /**
     * Keys the cached API key by user and server; e.g. user "abc" on the test server gives
     * "API_KEYabcqa", so keys for different users or servers do not overwrite each other.
     */
    private String apiKeyPrefName() {
        StringBuilder builder = new StringBuilder();
        builder.append("API_KEY").append(userId).append(ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER") ? "qa" : "prod");
        return builder.toString();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The returned binder declares no methods of its own.
        return subBinder;
    }

    public class ProfileSubBinder extends Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        retryHandler = new Handler();
        // The observer collection is created here, so adding, removing or dispatching before
        // onCreate has run would hit a null field.
        profileChangeObservers = Collections.synchronizedCollection(new ArrayList<IProfileChange>());
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Without a certificate login the service stops itself and returns before sending
        // KEY_SERVICE_FILTER.
        if (CertAuthenticationModel.getInstance().isCertLoggedIn()) {
            userId = CertAuthenticationModel.getInstance().getLoggedInUUid();
            // A missing or empty cached key triggers a network fetch; otherwise the cached key is
            // used directly.
            if (!preferences.contains(apiKeyPrefName()) || TextUtils.isEmpty(preferences.getString(apiKeyPrefName(), ""))) {
                keyFetchTask = new ApiKeyFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                connectPubSub(preferences.getString(apiKeyPrefName(), ""));
            }
        } else {
            stopSelf();
            return;
        }
        //logged in successfull
        sendBroadcast(new Intent(KEY_SERVICE_FILTER));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which reruns
        // onCreate and its login check.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (socket != null)
            socket.disconnect();

        // unbindService throws IllegalArgumentException for a connection that is not registered,
        // hence the guard.
        if (connected)
            unbindService(serviceConnection);

        // Cancels a pending retry and a running fetch. After cancel, AsyncTask skips
        // onPostExecute, so no bind is attempted on the destroyed service.
        retryHandler.removeCallbacks(retryFetchRunnable);
        if (keyFetchTask != null && keyFetchTask.getStatus().equals(AsyncTask.Status.RUNNING))
            keyFetchTask.cancel(true);
    }

    private ProfileSubBinder subBinder = new ProfileSubBinder();

    @Override
    public void onEmailVerfied() {
        dispatchProfileEvent(emailVerifyEvent, null);
    }

    @Override
    public void onProfileUpdate() {
        dispatchProfileEvent(profileUpdateEvent, null);
    }

    @Override
    public void onAccountDeleted() {
        dispatchProfileEvent(accountDeletedEvent, null);
    }

    private Collection<IProfileChange> profileChangeObservers;

    /**
     * Event codes for dispatchProfileEvent; each one selects a single IProfileChange method.
     */
    private int emailVerifyEvent = 0;
    private int profileUpdateEvent = 1;
    private int accountDeletedEvent = 2;

    /**
     * Calls the method matching type on each registered observer, in insertion order; a code
     * matching none of the three calls nothing.
     */
    private void dispatchProfileEvent(int type, Object args) {
        if (!profileChangeObservers.isEmpty()) {
            for (IProfileChange profileChange : profileChangeObservers) {
                if (type == emailVerifyEvent)
                    profileChange.onEmailVerify();
                if (type == profileUpdateEvent)
                    profileChange.onProfileUpdate();
                if (type == accountDeletedEvent)
                    profileChange.onAccountDeleted();
            }
        }
    }

    /**
     * The list is backed by an ArrayList, so adding the same observer twice makes it receive each
     * event twice, and each remove drops one occurrence.
     */
    public synchronized void addProfileChangeObserver(IProfileChange profileChangeObserver) {
        profileChangeObservers.add(profileChangeObserver);
    }

    public synchronized void removeProfileChangeObserver(IProfileChange profileChangeObserver) {
        profileChangeObservers.remove(profileChangeObserver);
    }

    public interface IProfileChange {
        public void onEmailVerify();

        public void onProfileUpdate();

        public void onAccountDeleted();
    }


    /**
     * Posts {"access_token": JWT} to the test or production endpoint, chosen by
     * KEY_BOOLEAN_USE_TEST_SERVER, and reads "api_key" from the JSON reply. Any exception is
     * returned as the result instead of being thrown, so onPostExecute can tell failures apart.
     */
    private class ApiKeyFetchTask extends AsyncTask<String, String, Object> {
        @Override
        protected Object doInBackground(String... params) {
            try {
                String accessToken = CertAuthenticationModel.getInstance().getLoggedInJWTToken();
                JSONObject query = new JSONObject();
                query.put("access_token", accessToken);
                String url = ConfigurationHelper.getInstance(ProfilePubsubListener.this).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER") ?

                        "https://pubsub-api-staging.examplecorp.example/apikey" :
                        "https://pubsub-api.examplecorp.example/apikey";
                String result = ApiRequestHelper.rawPostRawUrl(url, 200, query, null);

                JSONObject res = new JSONObject(result);
                String apiKey = res.getString("api_key");
                return apiKey;

            } catch (Exception e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A non-empty key is saved synchronously with commit() and then used to bind. An
            // IOException, or any failure while offline, schedules a retry with the doubled delay.
            // Other failures while online, such as a JSON error, end without a retry.
            if (o instanceof String && !TextUtils.isEmpty((String) o)) {
                //success connect
                preferences.edit().putString(apiKeyPrefName(), (String) o).commit();
                connectPubSub((String) o);
            } else if (o instanceof IOException || !UiUtils.hasNetwork(ProfilePubsubListener.this)) {
                retryDelay *= 2;
                retryHandler.postDelayed(retryFetchRunnable, retryDelay);
            }
        }
    }
}
