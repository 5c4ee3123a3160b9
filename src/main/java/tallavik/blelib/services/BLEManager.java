/*
 * Wraps one BLE GATT connection and reports every outcome as an intent broadcast limited to the
 * app's own package. A caller binds with onBind, connects by address with a timeout, then reads,
 * writes or toggles notifications by service and characteristic UUID strings once the
 * services-discovered broadcast arrives. The GATT callback drives the state: a successful connect
 * schedules service discovery and restarts the timeout, and a failed status, disconnect, empty
 * service list or timeout ends in close, which drops the shared bluetoothGatt field. A main-looper
 * handler carries the timeout and the short delays between steps.
 */
package tallavik.blelib.services;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import tallavik.blelib.utils.Logger;

public class BLEManager {

    /**
     * Action strings for the broadcasts sent by this class; receivers tell connection events apart
     * by these values alone, so changing one breaks listeners without any error.
     */
    public final static String ACTION_GATT_CONNECTED = "com.razer.patricia.bluetooth.le.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.razer.patricia.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_CLOSED = "com.razer.patricia.bluetooth.le.ACTION_GATT_CLOSED";

    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.razer.patricia.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_NOTIFICATION_ENABLE = "com.razer.patricia.bluetooth.le.ACTION_NOTIFICATION_ENABLE";
    public final static String ACTION_READ_SUCCESS = "com.razer.patricia.bluetooth.le.ACTION_READ_SUCCESS";
    public final static String ACTION_WRITE_SUCCESS = "com.razer.patricia.bluetooth.le.ACTION_WRITE_SUCCESS";
    public final static String ACTION_NOTIFICATION_SUCCESS = "com.razer.patricia.bluetooth.le.ACTION_NOTIFICATION_SUCCESS";

    /**
     * Error actions; those built through broadcastCharacteristicStatus also carry EXTRA_STATUS
     * with the GATT status code, while the notification error is sent without extras.
     */
    public final static String ACTION_WRITE_ERROR = "com.razer.patricia.bluetooth.le.ACTION_WRITE_ERROR";
    public final static String ACTION_READ_ERROR = "com.razer.patricia.bluetooth.le.ACTION_READ_ERROR";
    public final static String ACTION_NOTIFICATION_ERROR = "com.razer.patricia.bluetooth.le.ACTION_NOTIFICATION_ERROR";
    public final static String ACTION_GATT_SERVICE_DISCOVERY_ERROR = "com.razer.patricia.bluetooth.le.ACTION_GATT_SERVICE_DISCOVERY_ERROR";

    /**
     * EXTRA_CHARACTERISTIC holds the characteristic UUID as a string, EXTRA_DATA its value bytes,
     * and EXTRA_STATUS the GATT status, which is GATT_SUCCESS on success broadcasts.
     */
    public final static String EXTRA_DATA = "com.razer.patricia.bluetooth.le.EXTRA_DATA";
    public final static String EXTRA_STATUS = "com.razer.patricia.bluetooth.le.EXTRA_STATUS";
    public final static String EXTRA_CHARACTERISTIC = "com.razer.patricia.bluetooth.le.EXTRA_CHARACTERISTIC";
    /**
     * UUID of the descriptor that setNotificationInternal writes the enable or disable value to; a
     * characteristic without it gets a notification error broadcast instead.
     */
    public static final String NOTIFICATION_DESCRIPTOR = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Guards the open and close of bluetoothGatt in connect, close and disconnect, always taken
     * while the lock on this manager is already held.
     */
    private final Object gattLock = new Object();
    /**
     * Only waited on with a 200 ms limit after closing the GATT; nothing in this class notifies
     * it, so each wait acts as a fixed pause before the next step.
     */
    private final Object closeWaitLock = new Object();
    /**
     * Runs the connect timeout and the delayed steps on the main thread, so these posted tasks run
     * one after another.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so cancelConnectTimeout can remove exactly the runnable that
     * startConnectTimeout posted.
     */
    Runnable timeoutRunnable = () -> onConnectTimeout();
    /**
     * Registered in onBind and removed in onUnbind; it watches adapter state changes and only
     * reacts to STATE_TURNING_OFF.
     */
    BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {

        private void closeOnAdapterOff() {
            close(true);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // This locks the receiver object, not the manager.
            synchronized (this) {
                final String action = intent.getAction();

                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            // The close runs 100 ms later on the main handler with
                            // calledFromCallback true, so listeners get the disconnect broadcasts.
                            handler.postDelayed(() -> {
                                closeOnAdapterOff();
                            }, 100);
                            break;
                    }
                }
            }
        }
    };
    private final Context context;
    /**
     * Milliseconds before onConnectTimeout closes the link; connect overwrites it with its timeout
     * argument, and the same value also bounds service discovery. Example: connect(addr, 5000)
     * posts the timeout at 5000 ms, and after STATE_CONNECTED a fresh 5000 ms window starts.
     */
    private long timeoutMillis = 15000;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * The single active connection; null means no connection, and the public operations return
     * early while it is null.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Address of the last device passed to connect; close does not clear it.
     */
    private String deviceAddress;

    /**
     * Each branch here ends in a broadcast or in close(true). Inside this anonymous class,
     * synchronized (this) locks the callback object, so these blocks serialize callbacks against
     * each other but not against the manager's own methods.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            synchronized (this) {
                // Any state change ends the pending connect timeout; a new one is started below
                // only for the connected case.
                cancelConnectTimeout();

                // A failed status is handled before newState is looked at, so a failure reported
                // together with STATE_CONNECTED still closes the link.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    Logger.d("Connection Error GATT status=" + status);
                    close(true);

                } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                    broadcast(ACTION_GATT_CONNECTED);
                    Logger.i("Connected to GATT server.");

                    // Discovery starts 200 ms later on the main handler; the timeout restarted
                    // next then bounds discovery with the same timeoutMillis.
                    handler.postDelayed(() -> discoverServicesSafe(), 200);
                    Logger.i("Attempting to start service discovery:");
                    startConnectTimeout();

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Logger.i("Disconnected from GATT server.");
                    // close(true) broadcasts ACTION_GATT_DISCONNECTED, and ACTION_GATT_CLOSED as
                    // well when a GATT was still open.
                    close(true);
                }
            }
        }

        // Reads the manager's current bluetoothGatt instead of the callback's gatt argument, so if
        // close ran during the 200 ms delay the field is null and discovery is skipped.
        private void discoverServicesSafe() {
            try {
                if (bluetoothGatt != null) {
                    bluetoothGatt.discoverServices();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            synchronized (this) {
                // Ends the discovery timeout started after connecting.
                cancelConnectTimeout();

                if (status == BluetoothGatt.GATT_SUCCESS) {
                    List<BluetoothGattService> services = gatt.getServices();
                    // Success with no services is treated as a failure: the link is closed with
                    // only the disconnect broadcasts, not a discovery-error one.
                    if (services != null && !services.isEmpty()) {
                        Logger.i("service discovery completed: ready for operation list=" + services.toString());
                        // Listeners may start operations after this broadcast; it is sent 100 ms
                        // after discovery completes.
                        handler.postDelayed(() -> broadcastServicesDiscovered(), 100);
                    } else {
                        Logger.d("Service list is empty or null");
                        close(true);
                    }
                } else {
                    // The GATT status goes out in EXTRA_STATUS before the close broadcasts.
                    Logger.w("onServicesDiscovered received: " + status);
                    broadcastError(ACTION_GATT_SERVICE_DISCOVERY_ERROR, status);
                    close(true);
                }
            }
        }

        private void broadcastServicesDiscovered() {
            broadcast(ACTION_GATT_SERVICES_DISCOVERED);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            synchronized (this) {
                // Completes a write made by setNotificationInternal; the same action is sent
                // whether notifications were enabled or disabled.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    broadcast(ACTION_NOTIFICATION_ENABLE);
                } else {
                    broadcast(ACTION_NOTIFICATION_ERROR);
                }
            }
        }

        // Result of a characteristic read operation
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            synchronized (this) {
                // Success and error broadcasts both carry the characteristic UUID and its current
                // value, plus the status.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    broadcastCharacteristic(ACTION_READ_SUCCESS, characteristic);
                } else {
                    broadcastCharacteristicStatus(ACTION_READ_ERROR, characteristic, status);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (this) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    broadcastCharacteristic(BLEManager.ACTION_WRITE_SUCCESS, characteristic);
                } else {
                    broadcastCharacteristicStatus(BLEManager.ACTION_WRITE_ERROR, characteristic, status);
                }
            }
        }

        // Notifications from the device arrive here and go out as ACTION_NOTIFICATION_SUCCESS with
        // the new value and GATT_SUCCESS status.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            synchronized (this) {
                broadcastCharacteristic(ACTION_NOTIFICATION_SUCCESS, characteristic);
            }
        }
    };

    public BLEManager(Context context) {
        this.context = context;
    }

    /**
     * Posts the timeout using whatever timeoutMillis holds now; both callers cancel first so only
     * one stays pending.
     */
    private void startConnectTimeout() {
        handler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    private void broadcast(final String action) {
        synchronized (this) {
            final Intent intent = new Intent(action);
            // setPackage keeps the broadcast inside this app, so receivers in other apps do not
            // get it.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * Error broadcast without a characteristic: only EXTRA_STATUS is set.
     */
    private void broadcastError(final String action, int status) {
        broadcastCharacteristicStatus(action, null, status);
    }

    private void broadcastCharacteristic(final String action, final BluetoothGattCharacteristic characteristic) {
        broadcastCharacteristicStatus(action, characteristic, BluetoothGatt.GATT_SUCCESS);
    }

    /**
     * Builds the intent for every characteristic and status broadcast; with a null characteristic
     * the UUID and data extras are left out. The value bytes are read from the characteristic at
     * the time of sending.
     */
    private void broadcastCharacteristicStatus(final String action, final BluetoothGattCharacteristic characteristic, int status) {

        synchronized (this) {
            final Intent intent = new Intent(action);
            if (characteristic != null) {
                final byte[] data = characteristic.getValue();

                intent.putExtra(EXTRA_CHARACTERISTIC, characteristic.getUuid().toString());
                intent.putExtra(EXTRA_DATA, data);
            }
            intent.putExtra(EXTRA_STATUS, status);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    private void cancelConnectTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Tries a connectGatt overload found by reflection and falls back to the public LE overload
     * with the given PHY mask if the lookup or the call throws. Any exception is swallowed, so a
     * failure here only shows as the fallback being used.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private BluetoothGatt connectGattReflective(BluetoothDevice mRemoteDevice, int phy) {
        try {
            Method method = mRemoteDevice.getClass().getMethod("connectGatt",
                    Context.class, boolean.class, BluetoothGattCallback.class, int.class, boolean.class, int.class, Handler.class);
            if (method != null) {
                return  (BluetoothGatt) method.invoke(mRemoteDevice, null, false,
                        this, BluetoothDevice.TRANSPORT_LE, true, phy, null);
            }
        } catch (Exception e) {
        }
        //fallback to default method
        return mRemoteDevice.connectGatt(context,false,
                gattCallback, BluetoothDevice.TRANSPORT_LE, phy);
    }

    private BluetoothAdapter getBluetoothAdapter() {
        synchronized (this) {
            if (bluetoothAdapter == null) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            return bluetoothAdapter;
        }
    }

    /**
     * Resolves a characteristic by service and characteristic UUID strings; returns null when
     * there is no GATT or the service is absent. UUID.fromString throws IllegalArgumentException
     * for a malformed string.
     */
    private BluetoothGattCharacteristic getCharacteristic2(String uuidString, String character) {
        synchronized (this) {
            if (bluetoothGatt == null || getService(uuidString) == null) {
                return null;
            }
            return getService(uuidString).getCharacteristic(UUID.fromString(character));
        }
    }

    private BluetoothGattService getService(String uuidString) {
        synchronized (this) {
            if (bluetoothGatt == null) {
                return null;
            }
            return bluetoothGatt.getService(UUID.fromString(uuidString));
        }
    }

    /**
     * Used for API 23 to 25, where the connect runs 200 ms after connect() has already returned
     * true; until then bluetoothGatt stays null and operations return early.
     */
    private void connectGattLegacy(BluetoothDevice mRemoteDevice) {
        bluetoothGatt = mRemoteDevice.connectGatt(context, false,
                gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Used below API 23; this overload takes no transport argument.
     */
    private void connectGattPlain(BluetoothDevice mRemoteDevice) {
        bluetoothGatt = mRemoteDevice.connectGatt(context, false,
                gattCallback);
    }

    /**
     * Fired by timeoutRunnable when neither a state change nor discovery arrived in time.
     */
    private void onConnectTimeout() {
        Logger.w("Connection Timeout. Disconnecting");
        close(true);
    }

    private void readGattCharacteristic(BluetoothGattCharacteristic characteristic) {
        synchronized (this) {
            if (getBluetoothAdapter() == null || bluetoothGatt == null) {
                Logger.w("BluetoothAdapter not initialized");
                return;
            }
            // No null check on the characteristic here; the public callers look it up and check
            // first. The result arrives in onCharacteristicRead.
            bluetoothGatt.readCharacteristic(characteristic);
        }
    }

    private void setNotificationInternal(BluetoothGattCharacteristic characteristic, boolean enabled) {
        synchronized (this) {
            if (getBluetoothAdapter() == null || bluetoothGatt == null) {
                Logger.w("BluetoothAdapter not initialized");
                return;
            }
            try {
                // A throw from local enabling is only printed, and the descriptor write below
                // still follows.
                bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                    UUID.fromString(NOTIFICATION_DESCRIPTOR));
            // Without the descriptor the device cannot be told to send, so an error is broadcast
            // and no write is made.
            if (descriptor == null) {
                Logger.e("notification descriptor is null");
                broadcast(ACTION_NOTIFICATION_ERROR);
                return;
            }
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            try {
                // The outcome comes back through onDescriptorWrite as ACTION_NOTIFICATION_ENABLE
                // or ACTION_NOTIFICATION_ERROR.
                bluetoothGatt.writeDescriptor(descriptor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void writeGattCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        synchronized (this) {
            if (getBluetoothAdapter() == null || bluetoothGatt == null) {
                Logger.w("BluetoothAdapter not initialized");
                return;
            }
            // A null value is only logged with no broadcast, so a caller waiting for a write
            // result gets none. A non-null write reports through onCharacteristicWrite.
            if (value != null) {
                characteristic.setValue(value);
                bluetoothGatt.writeCharacteristic(characteristic);
            } else {
                Logger.e("Write value is null");
            }
        }
    }

    /**
     * Tears down the connection and, when calledFromCallback is true, tells listeners. With no
     * GATT or a disabled adapter only ACTION_GATT_DISCONNECTED is sent; after a real close both
     * ACTION_GATT_DISCONNECTED and ACTION_GATT_CLOSED follow.
     */
    public void close(boolean calledFromCallback) {
        synchronized (this) {
            // Cancelled first so a pending timeout cannot trigger a second close.
            cancelConnectTimeout();
            synchronized (gattLock) {
                if (bluetoothGatt == null || !getBluetoothAdapter().isEnabled()) {
                    if (calledFromCallback) {
                        broadcast(ACTION_GATT_DISCONNECTED);
                    }
                    return;
                }
                try {
                    bluetoothGatt.close();
                } catch (Exception e) {
                    Logger.e("Ignore this exception", e);
                }
                // Cleared before the pause so other code sees no connection while it waits.
                bluetoothGatt = null;
                try {
                    synchronized (closeWaitLock) {
                        closeWaitLock.wait(200);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Logging and broadcasts happen outside both locks.
        Logger.i("Connection Closed from GATT server.");
        if (calledFromCallback) {
            broadcast(ACTION_GATT_DISCONNECTED);
            broadcast(ACTION_GATT_CLOSED);
        }
    }

    /**
     * Returns true when a connection attempt was started, not when connected; the result follows
     * as ACTION_GATT_CONNECTED or a disconnect broadcast. A false return means no adapter, an
     * empty address or no device.
     */
    public boolean connect(final String address, long timeout) {
        synchronized (this) {
            // Drops a timeout left from an earlier attempt before the new one is set up.
            cancelConnectTimeout();

            if (getBluetoothAdapter() == null || TextUtils.isEmpty(address)) {
                Logger.w("connect: BluetoothAdapter not initialized or unspecified address.");
                return false;
            }

            //If already connected, disconnect
            synchronized (gattLock) {
                // Any previous GATT is closed without broadcasts, then the 200 ms pause runs
                // before the new connect.
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                    bluetoothGatt = null;
                    try {
                        synchronized (closeWaitLock) {
                            closeWaitLock.wait(200);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            // getRemoteDevice throws IllegalArgumentException for an address not in valid form.
            final BluetoothDevice device = getBluetoothAdapter().getRemoteDevice(address);
            if (device == null) {
                Logger.w("Device not found.  Unable to connect.");
                return false;
            }

            // We want to directly connect to the device, so we are setting the autoConnect
            // parameter to false.
            if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null) {
                Logger.d("Trying to use an existing mBluetoothGatt for connection.");
                if (bluetoothGatt.connect()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // The three branches pick a connectGatt form by API level; only the first assigns
                // bluetoothGatt before this method returns. Example: on API 24 the connect is
                // posted 200 ms later while the timeout starts now, so those 200 ms count against
                // it.
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    bluetoothGatt = connectGattReflective(device, BluetoothDevice.PHY_LE_1M_MASK);
                } else if (android.os.Build.VERSION.SDK_INT >= 23) {
                    handler.postDelayed(() -> connectGattLegacy(device), 200);
                } else {
                    handler.postDelayed(() -> connectGattPlain(device), 200);
                }
                Logger.d("Trying to create a new connection.");
                // Stored before startConnectTimeout so the posted timeout uses the caller's value.
                this.timeoutMillis = timeout;
                this.deviceAddress = address;
                startConnectTimeout();
                return true;
            }
        }
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * <code>BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)</code>
     * callback.
     */
    public void disconnect() {
        synchronized (this) {
            if (getBluetoothAdapter() == null || bluetoothGatt == null) {
                Logger.w("disconnect: BluetoothAdapter not initialized or mBluetoothGatt is null");
                return;
            }
            // Checked again under gattLock; the outcome arrives in onConnectionStateChange, which
            // calls close(true).
            synchronized (gattLock) {
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                }
            }
        }
    }

    /**
     * Only caches the default adapter; it returns false on a device without Bluetooth.
     */
    public boolean initialize() {
        synchronized (this) {
            if (getBluetoothAdapter() == null) {
                Logger.e("Unable to obtain a BluetoothAdapter.");
                return false;
            }

            return true;
        }
    }

    public void onBind() {
        initialize();
        // Registered here so the adapter turning off closes the link; onUnbind removes it.
        context.registerReceiver(adapterStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Releases everything without broadcasts and without the locks used by close. The cached
     * adapter is cleared here, and getBluetoothAdapter fetches it again on the next call.
     */
    public void onUnbind() {
        Logger.d("onDestroy");
        bluetoothAdapter = null;
        if (bluetoothGatt != null) {
            try {
                bluetoothGatt.close();
            } catch (Exception e) {
                Logger.e("Ignore this exception", e);
            }
        }
        bluetoothGatt = null;
        // unregisterReceiver throws if the receiver is not registered, for example when onUnbind
        // runs twice; the exception is only printed.
        try {
            context.unregisterReceiver(adapterStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing service or characteristic only logs, with no error broadcast.
     */
    public void readCharacteristic(String serviceName, String characteristic) {
        synchronized (this) {
            if (getBluetoothAdapter() == null || bluetoothGatt == null) {
                Logger.w("BluetoothAdapter not initialized");
                return;
            }
            BluetoothGattCharacteristic readCharacteristic = getCharacteristic2(serviceName, characteristic);
            if (readCharacteristic != null) {
                readGattCharacteristic(readCharacteristic);
            } else {
                Logger.e("read characteristic is null");
            }
        }
    }

    public void writeCharacteristic(String service, String characteristic, byte[] value) {
        synchronized (this) {
            if (getBluetoothAdapter() == null || bluetoothGatt == null) {
                Logger.w("BluetoothAdapter not initialized");
                return;
            }
            BluetoothGattCharacteristic writeCharacteristic = getCharacteristic2(service, characteristic);
            if (writeCharacteristic != null) {
                writeGattCharacteristic(writeCharacteristic, value);
            } else {
                // Unlike the read and notification paths, a missing characteristic here also
                // disconnects, which leads through onConnectionStateChange to close(true) and the
                // disconnect broadcasts.
                Logger.e("write characteristic is null");
                disconnect();
            }
        }
    }

    public void enableNotification(String service, String characteristic, boolean enabled) {
        synchronized (this) {
            if (getBluetoothAdapter() == null || bluetoothGatt == null) {
                Logger.w("BluetoothAdapter not initialized");
                return;
            }
            Logger.w("enabling BLE Notfication");

            // The result is broadcast from onDescriptorWrite, or at once as
            // ACTION_NOTIFICATION_ERROR if the characteristic lacks the notification descriptor.
            BluetoothGattCharacteristic notificationCharacteristic = getCharacteristic2(service, characteristic);
            if (notificationCharacteristic != null) {
                setNotificationInternal(notificationCharacteristic, enabled);
            } else {
                Logger.e("write characteristic is null");
            }
        }
    }
}
