/*
 * Runs as a sticky background service that listens for profile events over a pub-sub socket and
 * passes them on to registered observers. On creation it stops itself unless a certificate login
 * exists. Otherwise it reuses an API key stored per user and server, or fetches one with the login
 * JWT and stores it. The key and user id go to ServicePubSubSocket through a bind, and once
 * connected this service registers as that socket's profile-update observer. onDestroy
 * disconnects, unbinds and cancels any pending fetch or retry.
 */
package com.tallavik.android.auth.services;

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

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.utils.Utils;
import com.tallavik.android.auth.ws.ServicePubSubSocket;
import com.tallavik.android.core.ApiRequestHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.json.JSONObject;

public class ProfilePubsubListener extends Service implements ServicePubSubSocket.IProfileUpdate {

    public static final String KEY_SERVICE_FILTER = "KEY_SERVICE_STARTED";
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the service
     * is not running.
     */
    private static ProfilePubsubListener instance;
    private volatile String userId;
    private ServicePubSubSocket.PubSubBinder binder;
    /**
     * Backoff in milliseconds, doubled before each retry: the first retry waits 1000 ms, then
     * 2000, then 4000, and so on.
     */
    private long retryDelay = 500;
    /**
     * True only between a connect and a disconnect callback, so onDestroy unbinds only when a
     * connection was made.
     */
    private boolean bound = false;
    SharedPreferences preferences;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Bound to ServicePubSubSocket: keep its binder and service, then connect
            bound = true;
            binder = (ServicePubSubSocket.PubSubBinder) service;
            socket = binder.getService();
            binder.addProfileUpdateObserver(ProfilePubsubListener.this);
            socket.connect();
        }

        // Runs when the socket service is lost; the observer is removed and the socket dropped so
        // that onDestroy does not disconnect it again.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder.removeProfileUpdateObserver(ProfilePubsubListener.this);
            bound = false;
            if (socket != null) socket.disconnect();
            socket = null;
        }
    };
    ServicePubSubSocket socket;
    private Handler handler;
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            fetchTask = new ApiKeyFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };
    private Collection<IProfileChange> observers;
    private ProfileSubBinder localBinder = new ProfileSubBinder();
    private AsyncTask fetchTask;
    /**
     * Event codes for notifyObservers that pick which IProfileChange callback runs.
     */
    private int emailVerifyEvent = 0;
    private int profileUpdateEvent = 1;
    private int accountDeletedEvent = 2;

    public ProfilePubsubListener() {
    }

    public static ProfilePubsubListener getInstance() {
        return instance;
    }

    /**
     * An empty key is ignored, so a blank fetch result never binds. BIND_AUTO_CREATE starts the
     * socket service if needed, and connection receives its binder.
     */
    private void bindPubSub(String apiKey) {
        if (TextUtils.isEmpty(apiKey)) return;
        Intent intent = new Intent(this, ServicePubSubSocket.class);
        intent.putExtra("api_key", apiKey);
        intent.putExtra("razerId", userId);
        bindService(intent, connection, Service.BIND_AUTO_CREATE);
    }

    /**
     * Keys the stored API key by user and by server. For example, user "u1" on the test server
     * gives "API_KEYu1qa", so a new user or server needs a new fetch.
     */
    private String getPrefKey() {
        return "API_KEY" + userId + (useTestServer() ? "qa" : "prod");
    }

    /**
     * Each observer gets only the callback that matches type; data is not used.
     */
    private void notifyObservers(int type, Object data) {
        if (!observers.isEmpty()) {
            for (IProfileChange observer : observers) {
                if (type == emailVerifyEvent) observer.onEmailVerify();
                if (type == profileUpdateEvent) observer.onProfileUpdate();
                if (type == accountDeletedEvent) observer.onAccountDeleted();
            }
        }
    }

    private boolean useTestServer() {
        return ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER");
    }

    public synchronized void addProfileChangeObserver(IProfileChange observer) {
        observers.add(observer);
    }

    @Override
    public void onAccountDeleted() {
        notifyObservers(accountDeletedEvent, null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new Handler();
        // Handler and observers are set up before the login check, so onDestroy can still use
        // handler when the service stops at once.
        observers = Collections.synchronizedCollection(new ArrayList<IProfileChange>());
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!CertAuthenticationModel.getInstance().isCertLoggedIn()) {
            stopSelf();
            return;
        }
        userId = CertAuthenticationModel.getInstance().getLoggedInUUid();
        // A stored non-empty key binds at once; otherwise the key is fetched in the background.
        if (preferences.contains(getPrefKey()) && !TextUtils.isEmpty(preferences.getString(getPrefKey(), ""))) {
            bindPubSub(preferences.getString(getPrefKey(), ""));
        } else fetchTask = new ApiKeyFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Announces the start whether or not a key was available yet.
        sendBroadcast(new Intent(KEY_SERVICE_FILTER));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (socket != null) {
            socket.disconnect();
        }
        if (bound)
            unbindService(connection);
        handler.removeCallbacks(retryRunnable);
        if (fetchTask != null && fetchTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            fetchTask.cancel(true);
        }
    }

    @Override
    public void onEmailVerfied() {
        notifyObservers(emailVerifyEvent, null);
    }

    @Override
    public void onProfileUpdate() {
        notifyObservers(profileUpdateEvent, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    public synchronized void removeProfileChangeObserver(IProfileChange observer) {
        observers.remove(observer);
    }

    public interface IProfileChange {
        void onAccountDeleted();

        void onEmailVerify();

        void onProfileUpdate();
    }

    public class ProfileSubBinder extends Binder {
        public ProfileSubBinder() {
            super();
        }
    }

    /**
     * Trades the login JWT for a pub-sub API key. It returns either the key or the exception, and
     * onPostExecute chooses between storing, retrying and stopping.
     */
    private class ApiKeyFetchTask extends AsyncTask<String, String, Object> {
        @Override
        protected Object doInBackground(String... strings) {
            try {
                String loggedInJWTToken = CertAuthenticationModel.getInstance().getLoggedInJWTToken();
                JSONObject json = new JSONObject();
                json.put("access_token", loggedInJWTToken);
                String url = useTestServer() ?
                        "https://pubsub-api-staging.vendor.example/apikey" :
                        "https://pubsub-api.vendor.example/apikey";
                String result = ApiRequestHelper.rawPostRawUrl(url, 200, json, null);
                JSONObject jsonObject = new JSONObject(result);
                return jsonObject.getString("api_key");
            } catch (Exception e) {
                Log.e(ProfilePubsubListener.class.getSimpleName(), Log.getStackTraceString(e));
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o instanceof String && !TextUtils.isEmpty((String) o)) {
                // commit writes the key synchronously before binding, so the next service start
                // can skip the fetch.
                preferences.edit().putString(getPrefKey(), (String) o).commit();
                bindPubSub((String) o);
            } else if (o instanceof IOException || !Utils.hasNetwork(ProfilePubsubListener.this)) {
                // Retry with exponential backoff
                retryDelay *= 2;
                // Retries only on an IOException or when the device is offline. Other failures,
                // such as a missing api_key field, end without a retry.
                handler.postDelayed(retryRunnable, retryDelay);
            }
        }
    }
}
