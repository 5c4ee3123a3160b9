/*
 * Keeps one OkHttp WebSocket to a pub/sub endpoint alive inside an Android bound service and
 * relays server events to registered observers. Clients bind through PubSubBinder, passing api_key
 * and razerId in the bind intent. Connect, disconnect and topic requests are posted as numbered
 * messages to a private looper thread, which opens or closes the socket. When the socket opens, a
 * subscribe message built from those two values is sent and connection observers are told on the
 * main thread. Failures and unrequested closes schedule reconnects on a handler, and incoming JSON
 * events for verification, profile updates and account deletion reach profile observers on the
 * main thread.
 */
package com.tallavik.android.auth.ws;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

/**
 * This class is as Service to maintain the PubSub socket connection
 */
public class ServicePubSubSocket extends Service {
    /**
     * Shared across all instances; set to null on failure or in closeSocket, so the next
     * openWebSocket builds a fresh client and records a new connectStartTime.
     */
    private static OkHttpClient client;

    public static boolean starting = false;

    /**
     * Sorted thread-safe set of topic names the service treats as subscribed; it rejects null, so
     * add or contains with a null topic throws NullPointerException.
     */
    private ConcurrentSkipListSet<String> topics;
    private ConcurrentHashMap<String, String> topicMap;

    /**
     * Looper thread that receives connect (1), disconnect (2), subscribe (3) and unsubscribe (6)
     * messages through its handler.
     */
    private MessageThread messageThread;

    /**
     * Set in onCreate; isConnnectingFromRelogORConnected counts the first 12 seconds after it as
     * connecting.
     */
    long startTime;

    /**
     * Non-null only from onOpen until a close, failure or closeSocket clears it, so it doubles as
     * the connected flag; listeners compare against it to ignore callbacks from an older socket.
     */
    private volatile WebSocket webSocket;

    private Collection<IProfileUpdate> profileObservers;
    private Collection<IConnectionInterface> connectionObservers;
    /**
     * apiKey and razerId come from the bind intent and are sent in the subscribe message on every
     * open.
     */
    private volatile String apiKey;
    String razerId;
    private AccountManager accountManager;
    /**
     * Bound to the main looper; observer callbacks and toasts are posted here so they run on the
     * UI thread.
     */
    private Handler mainHandler;

    public ServicePubSubSocket() {
    }

    /**
     * Recorded when a new OkHttpClient is built; onOpen reports the time from then until the open.
     */
    volatile long connectStartTime = 0;

    public interface ITalking {
        void onTalking(String macAddress, boolean talking);
    }

    public interface ICertificate {
        void onCertificateReceived(String xml);
    }

    public interface IConnectionInterface {
        void onPubSubConnected();

        void onPubSubDisconnected();
    }

    public interface IProfileUpdate {
        void onEmailVerfied();

        void onProfileUpdate();

        void onAccountDeleted();
    }

    private volatile boolean reconnecting = false;
    /**
     * Created without a looper argument while the service is constructed, which happens on the
     * main thread, so retries are scheduled there and connect hands the actual work to the message
     * thread.
     */
    private Handler reconnectHandler = new Handler();
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // A socket opened in the meantime makes this retry unnecessary.
            if (webSocket != null) {
                logDebug("already connected");
                return;
            }

            connect();
        }
    };

    /**
     * Delay in seconds for the next reconnect; onFailure doubles it and onOpen resets it to 1.
     */
    private long reconnectDelay = 1;

    private volatile long lastEventTime = 0;

    private HashMap<String, HashSet<String>> subscriptionsByTopic = new HashMap<>();
    private boolean startedFlag = false;

    private PubSubBinder binder = new PubSubBinder();

    /**
     * Set by closeSocket and cleared by openWebSocket; while true, close and failure callbacks
     * schedule no reconnect.
     */
    private volatile boolean disconnecting = false;

    WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            logDebug("onClosed");
            // Only the current socket may clear the field and notify, so a late close of a
            // replaced socket, or of one already nulled by closeSocket, changes nothing.
            if (ServicePubSubSocket.this.webSocket == webSocket) {
                ServicePubSubSocket.this.webSocket = null;
                notifyDisconnected();
                if (!disconnecting) {
                    // Unlike onFailure, this path does not double the delay.
                    reconnectHandler.postDelayed(reconnectRunnable, reconnectDelay * 1000);
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, final String reason) {
            super.onClosing(webSocket, code, reason);
            logDebug("onClosing");
            // answers the server's close, after which OkHttp reports onClosed
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, Response response) {
            super.onFailure(webSocket, t, response);

            // client is null here when closeSocket already ran, in which case no disconnect is
            // reported.
            if (client != null) {
                notifyDisconnected();
            }

            client = null;
            ServicePubSubSocket.this.webSocket = null;

            System.out.print ("");
            if (disconnecting) {
                return;
            }

            // retry with a doubling delay
            reconnectHandler.postDelayed(reconnectRunnable, reconnectDelay * 1000);
            // Worked example: the first failure retries after 1 s and sets 2, the second after 2 s
            // and sets 4, the third after 4 s and sets 8.
            reconnectDelay = reconnectDelay * 2;
            t.printStackTrace();
            showMessage("onFailure" + t.getMessage() + ", " + (response != null ? response.toString() : ""), false);
            logDebug("next reconectTime:" + reconnectDelay);
        }

        @Override
        public void onMessage(WebSocket webSocket, String t) {
            super.onMessage(webSocket, t);
            System.out.print ("");
            showMessage("messageReceived:\n" + t, false);
            try {
                JSONObject payload = new JSONObject(t);
                // Expected shape is {"event":"message","data":{"event":"profile_updated"}}, which
                // maps to type 1 and onProfileUpdate; user_verified gives 0 and account_deleted
                // gives 2. Text that is not JSON, or data without its own event, throws and is
                // only logged.
                if (payload.has("event") && payload.getString("event").equalsIgnoreCase("message")) {
                    if (payload.has("data")) {
                        JSONObject data = payload.getJSONObject("data");
                        if (data.getString("event").equalsIgnoreCase("user_verified")) {
                            notifyProfileUpdate(0, null);
                        }
                        if (data.getString("event").equalsIgnoreCase("profile_updated")) {
                            notifyProfileUpdate(1, null);
                        }
                        if (data.getString("event").equalsIgnoreCase("account_deleted")) {
                            notifyProfileUpdate(2, null);
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e("ServicePubSubSocket", Log.getStackTraceString(ex));
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            // True when no socket was current, so observers are not told twice for the same
            // connection.
            boolean justConnected = ServicePubSubSocket.this.webSocket == null;
            ServicePubSubSocket.this.webSocket = webSocket;
            // A successful open resets the back-off so the next failure waits 1 second again.
            reconnectDelay = 1;

            if (justConnected) {
                notifyConnected();
            }

            long ts = System.currentTimeMillis();
            showMessage("socket onOpen: " + (ts - connectStartTime) + "ms", false);
            // Sent on every open, including reconnects, with the apiKey and razerId taken at bind
            // time.
            sendSubscribeMessage();
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
        }
    };

    /**
     * Posts one callback per observer to the main thread, since this is called from OkHttp's
     * listener thread.
     */
    private void notifyConnected() {
        for (final IConnectionInterface i : connectionObservers) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    i.onPubSubConnected();
                }
            });
        }
    }

    /**
     * Any failure, including having no current socket, is only logged.
     */
    private void sendSubscribeMessage() {
        try {
            sendMessage(new SubscribeMessage(razerId, apiKey));
        } catch (Exception ex) {
            Log.e("ServicePubSubSocket", Log.getStackTraceString(ex));
        }
    }

    /**
     * Runs on the message thread. The webSocket check only catches an already open socket, because
     * the field is set later, in onOpen.
     */
    private synchronized void openWebSocket() {
        if (webSocket != null) {
            return;
        }
        disconnecting = false;
        if (client == null) {
            connectStartTime = System.currentTimeMillis();
            logDebug("connecting to socket");
            // A read timeout of zero disables it, so a quiet connection is not dropped for lack of
            // traffic.
            client = new OkHttpClient.Builder()
                    .readTimeout(0, TimeUnit.NANOSECONDS)
                    .build();
        }

        Request request = new Request.Builder().url("wss://pubsub.vendor.example/ws").build();
        showMessage("connecting to: " + "wss://pubsub.vendor.example/ws", false);

        // Asynchronous: the outcome arrives in socketListener's onOpen or onFailure.
        client.newWebSocket(request, socketListener);
    }

    /**
     * Runs on the message thread in response to message 2.
     */
    private void closeSocket() {
        logDebug("disconnectSocket");
        // Set before closing so the listener's onClosed and onFailure skip scheduling a reconnect.
        disconnecting = true;

        client = null;

        if (webSocket != null) {
            webSocket.close(1000, "force disconnectSocket()");
        }

        // Clearing the field at once makes isConnected false immediately, and onClosed then
        // ignores this socket because it is no longer current.
        webSocket = null;
    }

    private void logDebug(String message) {
        showMessage(message, false);
    }

    /**
     * A toast is posted only when talking is true; it goes through mainHandler because it needs
     * the main looper.
     */
    private void showMessage(final String message, boolean talking) {
        if (talking) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * A null socket surfaces as IOException("Not connected"); other errors are logged and
     * rethrown.
     */
    private void sendMessage(SocketMessage msg) throws IOException {
        String str = msg.getSocketPayload();
        logDebug("SendingToSocket:\n" + str);
        try {
            webSocket.send(str);
        } catch (NullPointerException ex) {
            throw new IOException("Not connected");
        } catch (Exception ex) {
            Log.e("ServicePubSubSocket", Log.getStackTraceString(ex));
            throw ex;
        }
    }

    /**
     * type selects the callback: 0 email verified, 1 profile update, 2 account deleted; any other
     * value posts runnables that do nothing.
     */
    private void notifyProfileUpdate(final int type, final Object data) {
        for (final IProfileUpdate o : profileObservers) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (type == 0) {
                        o.onEmailVerfied();
                    }

                    if (type == 1) {
                        o.onProfileUpdate();
                    }

                    if (type == 2) {
                        o.onAccountDeleted();
                    }
                }
            });
        }
    }

    private class MessageThread extends Thread {
        /**
         * Null until run has prepared the looper, so callers posting right after start may find it
         * unset.
         */
        public Handler handler;
        private volatile String pendingTopic = null;

        private long lastSentTime = 0;
        private long lastReceivedTime = 0;

        private void createHandler() {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // Any other message, such as subscribe (3) or unsubscribe (6), first opens the
                    // socket if none is current; their payload is not read here.
                    if (msg.what != 1 && msg.what != 2 && webSocket == null) {
                        openWebSocket();
                    }

                    switch (msg.what) {
                        case 1:
                            openWebSocket();
                            break;
                        case 2:
                            closeSocket();
                    }
                }
            };
        }

        public void shutdown() {
            // quitSafely still delivers messages already due, so a disconnect posted just before
            // this is handled before the loop ends.
            handler.getLooper().quitSafely();
            interrupt();
        }

        @Override
        public void run() {
            super.run();
            // The handler must be created after Looper.prepare so it binds to this thread's
            // looper.
            Looper.prepare();
            createHandler();
            Looper.loop();
        }
    }

    /**
     * Does nothing if the message thread or its handler does not exist yet.
     */
    public void connect() {
        if (messageThread != null) {
            Handler h = messageThread.handler;
            if (h != null) {
                Message.obtain(h, 1).sendToTarget();
            }
        }
    }

    /**
     * Asynchronous; the close happens when the message thread handles message 2.
     */
    public void disconnect() {
        MessageThread mt = messageThread;
        if (mt == null) {
            return;
        }

        Message.obtain(mt.handler, 2).sendToTarget();
    }

    public boolean isConnected() {
        return webSocket != null;
    }

    /**
     * True when connected, within 12000 ms of onCreate, or while reconnecting is set; for example,
     * 5 seconds after creation it returns true even with no socket.
     */
    public boolean isConnnectingFromRelogORConnected() {
        return isConnected() || System.currentTimeMillis() - startTime < 12000 || reconnecting;
    }

    @Override
    public IBinder onBind(Intent intent) {
        apiKey = intent.getStringExtra("api_key");
        razerId = intent.getStringExtra("razerId");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        accountManager = (AccountManager) getSystemService(Context.ACCOUNT_SERVICE);
        mainHandler = new Handler(getMainLooper());
        startTime = System.currentTimeMillis();
        logDebug("oncreate");
        topicMap = new ConcurrentHashMap<>();
        topics = new ConcurrentSkipListSet<>();

        // Started before the observer collections exist; it acts only on messages, and none are
        // posted during onCreate.
        messageThread = new MessageThread();
        messageThread.start();

        // Synchronized wrappers let binder calls add and remove observers from other threads.
        connectionObservers = Collections.synchronizedCollection(new ArrayList<IConnectionInterface>());
        profileObservers = Collections.synchronizedCollection(new ArrayList<IProfileUpdate>());
    }

    public void immediateUnsubscribe(final String topic) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // Removed locally at once, so isSubscribed turns false before the message thread sees
        // message 6.
        topics.remove(topic);

        logDebug("immediateUnsub:" + topic);
        Message.obtain(messageThread.handler, 6, topic).sendToTarget();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logDebug("Removing reconnect handler if any");
        // Removed first so a pending retry cannot reopen the socket after teardown.
        reconnectHandler.removeCallbacks(reconnectRunnable);
        // The disconnect message is queued before shutdown, and quitSafely still delivers it.
        disconnect();

        if (messageThread != null) {
            messageThread.shutdown();
            messageThread.interrupt();
            messageThread = null;
        }

        logDebug("serviceDestroyed");
    }

    public boolean isSubscribed(String topic) {
        // Reflects only the local set, changed when subscribe or unsubscribe is called.
        return topics.contains(topic);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        System.out.print("");
        return result;
    }

    public void setWhatDisconnect() {
        disconnect();
    }

    public void subscribeToTopic(String topic) {
        // The set absorbs duplicates, but the message below is posted regardless.
        topics.add(topic);
        logDebug("subscribing to " + topic);
        // Restarts the looper thread if it has ended; the short sleep gives the new thread time to
        // create its handler before the post below.
        if (!messageThread.isAlive()) {
            messageThread = new MessageThread();
            messageThread.start();
            try { Thread.sleep(100); } catch (InterruptedException e) { Log.e("ServicePubSubSocket", Log.getStackTraceString(e)); }
        }
        // The live set itself is passed as the payload, not a snapshot.
        Message.obtain(messageThread.handler, 3, topics).sendToTarget();
    }

    public void subscribeToTopics(ArrayList<String> topics) {
        if (topics == null || topics.isEmpty())  {
            return;
        }

        // Copies into an array and delegates, so both overloads follow the same duplicate rule.
        String[] arr = new String[topics.size()];
        topics.toArray(arr);
        subscribeToTopics(arr);
    }

    public void subscribeToTopics(String[] topics) {
        if (topics == null) {
            return;
        }

        if (messageThread == null) {
            return;
        }

        // A message is posted only if at least one topic was new; for {"a","b"} with "a" already
        // held, "b" is added and one message goes out.
        boolean foundNewTopic = false;
        for (int i = 0; i < topics.length; i++) {
            String topic = topics[i];
            if (!this.topics.contains(topic)) {
                this.topics.add(topic);
                foundNewTopic = true;
            }
        }

        if (foundNewTopic) {
            Message.obtain(messageThread.handler, 3, this.topics).sendToTarget();
        }
    }

    /**
     * Returned from onBind; gives bound clients the service instance and observer registration.
     */
    public class PubSubBinder extends Binder {
        public ServicePubSubSocket getService() {
            return ServicePubSubSocket.this;
        }

        public void addProfileUpdateObserver(IProfileUpdate o) {
            if (o == null) {
                return;
            }

            logDebug("observer emailVerfication add " + o.toString());
            // Backed by an ArrayList, so adding the same observer twice gives it two callbacks per
            // event, and each remove drops one copy.
            profileObservers.add(o);
        }

        public void removeProfileUpdateObserver(IProfileUpdate o) {
            if (o == null) {
                return;
            }

            logDebug("observer emailVerfication remove " + o.toString());
            profileObservers.remove(o);
        }

        public void addConnectionObserver(IConnectionInterface o) {
            if (o == null) {
                return;
            }

            logDebug("observer Connection add " + o.toString());
            connectionObservers.add(o);
        }

        public void removeConnectionObserver(IConnectionInterface o) {
            if (o == null) {
                return;
            }

            logDebug("observer Connection remove " + o.toString());
            connectionObservers.remove(o);
        }

        public void connectSocket() {
            ServicePubSubSocket.this.connect();
        }
    }

    /**
     * Counterpart of notifyConnected, posting onPubSubDisconnected for each observer on the main
     * thread.
     */
    private void notifyDisconnected() {
        for (final IConnectionInterface i : connectionObservers) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    i.onPubSubDisconnected();
                }
            });
        }
    }
}
