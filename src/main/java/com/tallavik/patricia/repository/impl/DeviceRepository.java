/*
 * Drives a Bluetooth LE controller through one write and one read characteristic, turning profile,
 * lighting, vibration, clutch, key-mapping, battery and reset requests into byte frames and
 * publishing outcomes on RxJava subjects. Send methods only append BluetoothCommand entries to
 * commandQueue. drainQueue hands them one at a time to a single-thread executor, where
 * CommandRunner waits out the delay, records command and packetType, and calls BLEManager. Results
 * return as broadcasts to gattReceiver, which parses read headers, reassembles payloads in
 * dataBuffer and routes write acknowledgments, then clears commandPending and drains the next
 * entry. bind must precede connect, because service discovery broadcasts start the authentication
 * or sync sequence.
 */
package com.tallavik.patricia.repository.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.enums.AuthState;
import com.tallavik.patricia.model.enums.ButtonType;
import com.tallavik.patricia.model.enums.ClutchType;
import com.tallavik.patricia.model.enums.ConnectionState;
import com.tallavik.patricia.model.enums.MotorType;
import com.tallavik.patricia.model.enums.ProfileType;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.helper.ProfileBLEHelper;
import com.tallavik.patricia.repository.parser.ProfileNameParser;
import com.tallavik.patricia.repository.parser.ProfileParser;
import com.tallavik.patricia.repository.parser.SerialNumberParser;
import com.tallavik.patricia.utils.CustomLogger;
import com.tallavik.patricia.utils.HexUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.subjects.PublishSubject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

import tallavik.blelib.ble.BluetoothCommand;
import tallavik.blelib.entity.ResponseData;
import tallavik.blelib.services.BLEManager;

/**
 * One instance per injector, so every caller shares one command queue, one sequence counter and
 * one set of subjects. The subjects are PublishSubjects, so subscribers see only events emitted
 * after they subscribe.
 */
@Singleton
public class DeviceRepository implements IDeviceRepository {

    @NonNull
    private String firmwareVersionString(byte[] versionBytes) {
        if (versionBytes == null || versionBytes.length < 4) {
            return "";
        }

        return versionBytes[0] + "." + versionBytes[1] + "." + versionBytes[2] + "." + versionBytes[3];
    }

    /**
     * Every queued command targets this service. Command frames are written to
     * WRITE_CHARACATERISTIC and responses are read back from READ_CHARACATERISTIC.
     */
    public static final String SERVICE_UUID = "52401523-F97C-7F90-0E7F-6C6F4E36DB1C";
    public static final String WRITE_CHARACATERISTIC = "52401524-F97C-7F90-0E7F-6C6F4E36DB1C";
    public static final String READ_CHARACATERISTIC = "52401525-F97C-7F90-0E7F-6C6F4E36DB1C";

    /**
     * Pending BLE operations in run order. Send methods append to the tail, while queueReadPackets
     * pushes follow-up reads onto the head so they run before anything queued earlier.
     */
    private final LinkedList<BluetoothCommand> commandQueue = new LinkedList<>();
    /**
     * A single worker thread, so CommandRunners execute strictly in submission order and their
     * waits add up instead of overlapping.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    private Context context;
    private BLEManager bleManager;

    private Controller controller;

    /**
     * Set when drainQueue starts a command and cleared when a read or write success broadcast
     * arrives. While it is set, drainQueue starts nothing.
     */
    private boolean commandPending;
    /**
     * Command code of the operation the executor last issued. The broadcast handlers switch on it
     * to decide how to interpret incoming bytes, so CommandRunner sets it just before the BLE
     * call.
     */
    private int command;
    /**
     * Packet role of the operation last issued. It selects header parsing, accumulation or final
     * handling in dispatchRead and onWriteSuccess.
     */
    private int packetType;

    private ProfileParser profileParser;
    private ProfileNameParser profileNameParser;
    private SerialNumberParser serialNumberParser;
    private ProfileBLEHelper profileBleHelper;

    /**
     * Last parsed onboard profiles. It stays null until a full profile read completes and is reset
     * to null on disconnect and after a profile-reset acknowledgment.
     */
    List<Profile> profileList = null;
    /**
     * Display names per memory slot, either parsed from the device or rebuilt from the profiles
     * passed to connect. parseAllProfiles needs it non-null and indexes it by slot number.
     */
    List<String> profileNames;
    /**
     * Profiles passed to connect. sendReadProfiles rebuilds the names from these instead of
     * reading them from the device.
     */
    private List<Profile> connectController;

    PublishSubject<ConnectionState> connectionStateSubject = PublishSubject.create();
    PublishSubject<Response<AuthState>> authStateSubject = PublishSubject.create();
    PublishSubject<Response<List<Profile>>> profilesSubject = PublishSubject.create();

    /**
     * Carries read errors tagged 500 and write errors tagged 501, each with the characteristic and
     * raw bytes.
     */
    PublishSubject<Response<ResponseData>> responseSubject = PublishSubject.create();

    /**
     * Reassembly buffer sized from the length in the last response header. Continuation and final
     * reads append into it, and parsers read its whole backing array.
     */
    ByteBuffer dataBuffer;
    AtomicInteger sequence = new AtomicInteger(0);
    /**
     * Connect timeout in milliseconds handed to BLEManager. connectController overwrites it with
     * every timeout it receives, including the grown retry values.
     */
    private long connectTimeout = 5000;
    /**
     * Milliseconds CommandRunner waits before issuing a command. commandDelay is used for
     * standalone frames and reads, shortDelay (below) between the pieces of multi-frame writes.
     */
    private long commandDelay = 100;
    private long shortDelay = 50;
    /**
     * Decides whether an unexpected disconnect or discovery error leads to retryConnection.
     * connectController sets it; explicit disconnects and setNormalMode clear it.
     */
    private boolean autoRetry = true;
    /**
     * Reconnect attempts made for the current connection, capped at two by retryConnection.
     */
    private int retryCount = 0;

    /**
     * When true, the next service discovery sends an authentication request instead of the stored
     * pin, and sendReadProfiles rereads names from the device instead of using the cached ones.
     */
    private boolean authRequested = false;
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;

    private PublishSubject<Response<Boolean>> keyMappingSubject = PublishSubject.create();
    private PublishSubject<Response<Boolean>> chromaEffectSubject = PublishSubject.create();
    private PublishSubject<Response<Boolean>> chromaBrightnessSubject = PublishSubject.create();
    private PublishSubject<Response<Boolean>> clutchSensitivitySubject = PublishSubject.create();

    private PublishSubject<Response<Boolean>> motorVibrationSubject = PublishSubject.create();
    private PublishSubject<Response<Boolean>> profileNameSubject = PublishSubject.create();
    private PublishSubject<Response<Boolean>> assignActiveProfileSubject = PublishSubject.create();
    private PublishSubject<Response<Boolean>> activeProfileSubject = PublishSubject.create();
    private PublishSubject<Response<Boolean>> resetDeviceSubject = PublishSubject.create();
    private PublishSubject<Response<Boolean>> resetProfilesSubject = PublishSubject.create();
    private PublishSubject<Response<Integer>> batteryLevelSubject = PublishSubject.create();

    /**
     * Set by resetDevice and resetProfiles. Each is cleared when its outcome is published: a write
     * error for the device reset, a completed profile parse for the profile reset.
     */
    private boolean resetDevicePending = false;
    private boolean resetProfilesPending = false;

    /**
     * Only stores collaborators. Nothing touches Bluetooth until bind and connect are called.
     */
    @Inject
    public DeviceRepository(Context context, BLEManager bleManager,
                            ProfileParser profileParser,
                            ProfileNameParser profileNameParser,
                            SerialNumberParser serialNumberParser,
                            ProfileBLEHelper profileBleHelper) {
        this.context = context;
        this.bleManager = bleManager;

        this.profileParser = profileParser;
        this.profileNameParser = profileNameParser;
        this.serialNumberParser = serialNumberParser;
        this.profileBleHelper = profileBleHelper;
    }

    /**
     * Emits NOT_IN_PAIRING_MODE, AUTH_SUCCESS or AUTH_FAILED from handleHeader. Subscribers that
     * arrive late miss earlier results.
     */
    @Override
    public Observable<Response<AuthState>> authState() {
        return authStateSubject;
    }

    /**
     * On each subscription, emits the profile list cached at that moment and then completes. The
     * list is null before a profile read finishes and after a disconnect.
     */
    @Override
    public Observable<Response<List<Profile>>> availableProfiles() {
        return Observable.create(e -> emitProfiles(e));
    }

    /**
     * Binds the BLE manager and registers gattReceiver. Without this, no broadcast reaches the
     * connection logic. Does nothing when no context was injected.
     */
    @Override
    public void bind() {
        if (context != null) {
            bleManager.onBind();
            context.registerReceiver(gattReceiver, createGattIntentFilter());
        }
    }

    /**
     * Only drops the auth flag, so the next discovery with a stored pin goes through
     * sendPinAndInit. The queue, caches and link are left unchanged.
     */
    @Override
    public void clear() {
        authRequested = false;
    }

    /**
     * Records the auth choice and the caller's profiles under the instance lock before starting
     * the link. The post-discovery sequence reads both, so they must be in place before that
     * broadcast arrives.
     */
    @Override
    public void connect(Controller controller, boolean auth, long timeout, List<Profile> connectedProfiles) {
        synchronized (this) {
            CustomLogger.d("Connecting to " + controller);
            authRequested = auth;
            connectController = connectedProfiles;
            connectController(controller, timeout);
        }
    }

    @Override
    public Observable<ConnectionState> connectionState() {
        return connectionStateSubject;
    }

    /**
     * Closes with the close-after flag set and turns auto retry off.
     */
    @Override
    public void disconnect() {
        disconnect(true);
    }

    /**
     * Queues a battery write and its read. When already connected, it starts the queue head
     * directly through processNextCommand, which neither checks nor sets commandPending. The level
     * arrives later on batteryLevelSubject through handleResponse and notifyBattery.
     */
    @Override
    public Observable<Response<Integer>> getBatteryLevel() {
        sendBatteryRequest();
        if (connectionState == ConnectionState.CONNECTED) {
            processNextCommand();
        }

        return batteryLevelSubject;
    }

    @Override
    public ConnectionState getConnectionState() {
        return connectionState;
    }

    @Override
    public Controller getController() {
        return controller;
    }

    @Override
    public boolean isConnected() {
        return connectionState == ConnectionState.CONNECTED;
    }

    @Override
    public Observable<Response<Boolean>> observeActiveProfile() {
        return activeProfileSubject;
    }

    @Override
    public Observable<Response<Boolean>> observeAssignActiveProfile() {
        return assignActiveProfileSubject;
    }

    @Override
    public Observable<Response<Boolean>> observeChromaBrightness() {
        return chromaBrightnessSubject;
    }

    @Override
    public Observable<Response<Boolean>> observeChromaEffect() {
        return chromaEffectSubject;
    }

    @Override
    public Observable<Response<Boolean>> observeClutchSensitivity() {
        return clutchSensitivitySubject;
    }

    @Override
    public Observable<Response<Boolean>> observeKeyMapping() {
        return keyMappingSubject;
    }

    @Override
    public Observable<Response<Boolean>> observeMotorVibration() {
        return motorVibrationSubject;
    }

    @Override
    public Observable<Response<Boolean>> observeProfileName() {
        return profileNameSubject;
    }

    @Override
    public Observable<Response<Boolean>> observeResetDevice() {
        return resetDeviceSubject;
    }

    @Override
    public Observable<Response<Boolean>> observeResetProfiles() {
        return resetProfilesSubject;
    }

    @Override
    public Observable<Response<List<Profile>>> profiles() {
        return profilesSubject;
    }

    /**
     * Marks a device reset as pending, queues the reset frames and starts the queue if it is idle.
     * resetDeviceSubject is fed only from onWriteError.
     */
    @Override
    public void resetDevice() {
        resetDevicePending = true;
        sendResetDevice();
        drainQueue();
    }

    /**
     * Setting authRequested makes the profile reload that follows the reset acknowledgment read
     * names from the device again. resetProfilesSubject fires once that reload has been parsed.
     */
    @Override
    public void resetProfiles() {
        resetProfilesPending = true;
        authRequested = true;
        sendResetProfiles();
        drainQueue();
    }

    /**
     * Only the slot index reaches the device. Success is reported on activeProfileSubject when the
     * acknowledgment for command 0x3f6 arrives.
     */
    @Override
    public void setActiveProfile(Profile profile, int memorySlotIndex) {
        sendSetActiveProfile(memorySlotIndex);
        drainQueue();
    }

    /**
     * Queues the multi-frame assignment sequence. assignActiveProfileSubject fires only after the
     * last chunk of the trailing name write is acknowledged.
     */
    @Override
    public void setAssignActiveProfile(Profile profile, int memorySlotIndex) {
        sendAssignProfile(profile, memorySlotIndex);
        drainQueue();
    }

    /**
     * A profile that is not active gets a write addressed to slot byte 0, and an assigned profile
     * gets a write to its own slot; both can be queued. An active, unassigned profile queues
     * nothing and nothing is emitted. Each acknowledged write emits on chromaBrightnessSubject.
     */
    @Override
    public void setChromaBrightness(Profile profile) {
        if (!profile.isActive) {
            sendChromaBrightness(profile, true);
        }

        if (profile.isAssigned) {
            sendChromaBrightness(profile, false);
        }
        drainQueue();
    }

    /**
     * Follows the same active/assigned rules as setChromaBrightness, and each acknowledged write
     * emits on chromaEffectSubject.
     */
    @Override
    public void setChromaEffect(Profile profile) {
        if (!profile.isActive) {
            sendChromaEffect(profile, true);
        }
        if (profile.isAssigned) {
            sendChromaEffect(profile, false);
        }
        drainQueue();
    }

    /**
     * Only assigned profiles are written. Otherwise success is emitted at once without touching
     * the device.
     */
    @Override
    public void setClutchSensitivity(Profile profile, ClutchType type) {
        if (profile.isAssigned) {
            sendClutchSensitivity(profile, type);
            drainQueue();
        } else {
            clutchSensitivitySubject.onNext(Response.success(true));
        }
    }

    /**
     * Acknowledged under command 0x3fe, which notifyWriteResult has no case for, so no subject
     * reports the outcome.
     */
    @Override
    public void setDriverMode() {
        sendDriverMode();
        drainQueue();
    }

    /**
     * Same rule as clutch sensitivity: unassigned profiles report success without a device write.
     */
    @Override
    public void setKeyMapping(Profile profile, ButtonType type) {
        if (profile.isAssigned) {
            sendKeyMapping(profile, type);
            drainQueue();
        } else {
            keyMappingSubject.onNext(Response.success(true));
        }
    }

    /**
     * Follows the same active/assigned rules as setChromaBrightness, and each acknowledged write
     * emits on motorVibrationSubject.
     */
    @Override
    public void setMotorVibration(Profile profile, MotorType type) {
        if (!profile.isActive) {
            sendMotorVibration(profile, type, true);
        }
        if (profile.isAssigned) {
            sendMotorVibration(profile, type, false);
        }
        drainQueue();
    }

    /**
     * Turns off auto retry and zeroes the retry count before queueing, so a later disconnect is
     * reported as DISCONNECTED instead of retried. The frame is tagged 0x3fd, so its
     * acknowledgment also clears the caches and queues a profile reload in notifyWriteResult.
     */
    @Override
    public void setNormalMode() {
        autoRetry = false;
        resetRetryCount();
        sendNormalMode();
        drainQueue();
    }

    /**
     * Assigned profiles are renamed with command 0x3f4, and the acknowledgment of the final name
     * chunk emits on profileNameSubject. Unassigned profiles report success at once.
     */
    @Override
    public void setProfileName(Profile profile) {
        if (profile.isAssigned) {
            sendProfileWrite(profile, 0x3f4);
            drainQueue();
        } else {
            profileNameSubject.onNext(Response.success(true));
        }
    }

    /**
     * unregisterReceiver throws if the receiver was never registered. The exception is only
     * printed, so unbind also works without a prior bind.
     */
    @Override
    public void unbind() {
        if (context != null) {
            bleManager.onUnbind();
            try {
                context.unregisterReceiver(gattReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns off auto retry first, so the disconnect broadcast that follows reports DISCONNECTED
     * instead of reconnecting. It drops cached names and profiles so the next connection rereads
     * them, then closes through BLEManager.
     */
    @Override
    public void disconnect(boolean closeAfterDisconnect) {
        synchronized (this) {
            autoRetry = false;
            profileList = null;
            profileNames = null;
            closeGatt(closeAfterDisconnect);
        }
    }

    /**
     * Stores the target and timeout and re-enables auto retry. CONNECTING is emitted only on a
     * state change, so a retry started while already CONNECTING does not repeat it. A null
     * controller closes the link without the close-after flag.
     */
    private void connectController(Controller controller, long timeout) {
        if (controller != null) {
            this.controller = controller;
            connectTimeout = timeout;
            autoRetry = true;
            if (connectionState != ConnectionState.CONNECTING) {
                final ConnectionState connectState = ConnectionState.CONNECTING;
                connectionState = connectState;
                connectionStateSubject.onNext(connectState);
            }
            bleManager.connect(this.controller.address, timeout);
        } else {
            disconnect(false);
        }
    }

    /**
     * Runs a single queued command after its delay.
     */
    class CommandRunner implements Runnable {

        BluetoothCommand command;

        public CommandRunner(BluetoothCommand command) {
            this.command = command;
        }

        /**
         * Waits the command's delay on the executor thread's own monitor and ignores interruption.
         * It then copies the command code and packet role into the outer fields before the BLE
         * call, so the broadcast handlers interpret the result against this command. An unknown
         * type issues nothing.
         */
        @Override
        public void run() {
            try {
                synchronized (Thread.currentThread()) {
                    Thread.currentThread().wait(this.command.delay);
                }
            } catch (final InterruptedException e) {
            }
            DeviceRepository.this.command = this.command.command;
            packetType = this.command.packetType;

            switch (command.type) {
                case 1: // read
                    bleManager.readCharacteristic(command.serviceUuid, command.charecteristicUuid);
                    break;
                case 2: // write
                    bleManager.writeCharacteristic(command.serviceUuid, command.charecteristicUuid, command.value);
                    break;
                case 3: // enable notification
                    bleManager.enableNotification(command.serviceUuid, command.charecteristicUuid, command.enable);
                    break;
            }
        }
    }

    /**
     * Pops the head and hands it to the executor. An empty queue is a no-op and leaves
     * commandPending as it was.
     */
    private void processNextCommand() {
        if (!commandQueue.isEmpty()) {
            final BluetoothCommand command = commandQueue.pop();
            CustomLogger.d(command.toString());
            CommandRunner runner = new CommandRunner(command);
            executor.execute(runner);
        }
    }

    /**
     * Entry point after enqueueing. It starts a command only when none is outstanding and the
     * queue is non-empty, then relies on the next success broadcast to clear commandPending and
     * call it again.
     */
    private void drainQueue() {
        if (commandPending) {
            return;
        }

        if (commandQueue.size() == 0) {
            return;
        }

        commandPending = true;
        processNextCommand();
    }

    // packet types: header, following packet, last packet
    private static final int FIRST_PACKET = 100;
    /**
     * On reads, a packet with this role is only appended to dataBuffer. On writes, its
     * acknowledgment emits nothing.
     */
    private static final int CONTINUATION_PACKET = 101;
    /**
     * On reads, the packet is appended and then handleResponse interprets the completed buffer. On
     * writes, it marks the final name chunk and triggers notifyNameOrActive.
     */
    private static final int ALL_PACKETS = 102;

    /**
     * Zero-valued three-byte length field for 8-byte request frames that carry nothing after their
     * header.
     */
    private byte[] zeroSequenceBytes() {
        return encode3Bytes(0);
    }

    /**
     * Splits the string's default-charset bytes into 20-byte chunks with a shorter tail, so 45
     * bytes gives 20, 20 and 5. Null or empty input gives an empty list. The chunk count comes
     * from getNumPackets, so both agree on the 20-byte limit.
     */
    private List<byte[]> splitIntoPackets(String value) {

        List<byte[]> ret = new ArrayList<>();

        if (value != null && !value.isEmpty()) {

            byte[] valueBytes = value.getBytes();

            final int numPackets = getNumPackets(valueBytes.length);

            int k = valueBytes.length;
            int offset = 0;

            for (int packet = 0; packet < numPackets; ++packet) {
                int chunkSize;
                if (k > 20) {
                    chunkSize = 20;
                    k -= chunkSize;
                } else {
                    chunkSize = k;
                    k -= chunkSize;
                }

                byte[] chunkBytes = Arrays.copyOfRange(valueBytes, offset, offset + chunkSize);

                ret.add(chunkBytes);
                offset += chunkSize;
            }

        }
        return ret;
    }

    /**
     * Fills bytes 1 to 3 of each frame, the same position handleHeader reads the response size
     * from.
     */
    private byte[] encode3Bytes(final int value) {
        return HexUtils.get3ByteIntegerLittleEndian(value);
    }

    /**
     * Routes a successful read by the role the runner recorded. A FIRST_PACKET read is a response
     * header, CONTINUATION_PACKET reads fill dataBuffer, and the ALL_PACKETS read appends its
     * bytes and then interprets the whole response.
     */
    private void dispatchRead(String characteristicId, byte[] data) {
        switch (packetType) {
            case FIRST_PACKET:
                handleHeader(data);
                break;
            case CONTINUATION_PACKET:
                appendPacket(data);
                break;
            case ALL_PACKETS:
                appendPacket(data);
                handleResponse(characteristicId, data);
                break;
        }
    }

    /**
     * Publishes code 500 with the failing characteristic and raw bytes. The controller name fills
     * two fields of ResponseData.
     */
    private void onReadError(byte[] data, String characteristicId) {
        ResponseData responseData = new ResponseData(command,
                controller.name,
                controller.address,
                characteristicId,
                data,
                controller.name);
        responseSubject.onNext(Response.error(500, responseData));
    }

    /**
     * Header-frame acknowledgments go to notifyWriteResult and final-chunk acknowledgments go to
     * notifyNameOrActive. Continuation acknowledgments produce no event.
     */
    private void onWriteSuccess(byte[] data) {
        switch (packetType) {
            case FIRST_PACKET:
                notifyWriteResult(data);
                break;
            case ALL_PACKETS:
                notifyNameOrActive();
                break;
        }
    }

    /**
     * Publishes code 501. If a device reset is pending, the error also completes it as success on
     * resetDeviceSubject, and the flag is cleared so a later error does not repeat it.
     */
    private void onWriteError(byte[] data, String characteristicId) {
        ResponseData responseData = new ResponseData(command,
                controller.name,
                controller.address,
                characteristicId,
                data,
                controller.name);
        responseSubject.onNext(Response.error(501, responseData));
        if (resetDevicePending) {
            resetDevicePending = false;
            resetDeviceSubject.onNext(Response.success(true));
        }
    }

    /**
     * Reads profileList once per subscription, so each subscriber gets the list current at that
     * moment.
     */
    private void emitProfiles(ObservableEmitter<Response<List<Profile>>> e) throws Exception {
        List<Profile> profiles = profileList;
        e.onNext(Response.success(profiles));
        e.onComplete();
    }

    /**
     * Every BLE outcome arrives here as a broadcast. It synchronizes on the receiver object
     * itself, not on the repository, so it does not exclude methods that lock the repository
     * instance. Registered actions without a branch below are ignored.
     */
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (this) {
                String action = intent.getAction();
                if ("com.razer.patricia.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                    // nothing to do until services are discovered
                } else if ("com.razer.patricia.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                    // A dropped link invalidates cached names, profiles and every queued command.
                    // With auto retry on it reconnects; otherwise it resets the retry count and
                    // reports DISCONNECTED only if that is a change.
                    profileList = null;
                    profileNames = null;
                    clearQueue();
                    if (autoRetry) {
                        retryConnection();
                    } else {
                        resetRetryCount();
                        if (connectionState != ConnectionState.DISCONNECTED) {
                            connectionState = ConnectionState.DISCONNECTED;
                            connectionStateSubject.onNext(connectionState);
                        }
                    }
                } else if ("com.razer.patricia.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                    // Service discovery completes the connection and decides the first commands.
                    if (connectionState != ConnectionState.CONNECTED) {
                        connectionState = ConnectionState.CONNECTED;
                        connectionStateSubject.onNext(connectionState);
                    }
                    // For the controller type ControllerTypeHelper recognizes here, sync, battery
                    // and profile reads are queued without authentication. Other types send an
                    // auth request when one was asked for or no pin is stored, and otherwise
                    // replay the stored pin followed by the same reads.
                    if (ControllerTypeHelper.isCathyT1PController(controller.controllerType.getType(), controller.controllerType.getModel())) {
                        sendSyncCommand();
                        sendBatteryRequest();
                        sendReadProfiles();
                    } else {
                        if (authRequested || controller.pin == null) {
                            sendAuthRequest();
                        } else {
                            sendPinAndInit();
                        }
                    }
                    // Starts the queue head directly, bypassing the commandPending check in
                    // drainQueue.
                    processNextCommand();
                } else if ("com.razer.patricia.bluetooth.le.ACTION_GATT_SERVICE_DISCOVERY_ERROR".equals(action)) {
                    // A discovery failure is retried like a dropped link while auto retry is on;
                    // otherwise the link is fully disconnected.
                    int status = intent.getIntExtra("com.razer.patricia.bluetooth.le.EXTRA_STATUS", -1);
                    CustomLogger.e("Gatt Error in service discovery: " + status);
                    if (autoRetry) {
                        retryConnection();
                    } else {
                        disconnect();
                    }
                } else if ("com.razer.patricia.bluetooth.le.ACTION_READ_SUCCESS".equals(action)) {
                    String characteristicId = intent.getStringExtra("com.razer.patricia.bluetooth.le.EXTRA_CHARACTERISTIC");
                    byte[] data = intent.getByteArrayExtra("com.razer.patricia.bluetooth.le.EXTRA_DATA");
                    CustomLogger.e("Gatt Read Success: " + HexUtils.getString(data));
                    dispatchRead(characteristicId, data);
                    // Cleared only after dispatchRead, so any reads handleHeader pushed onto the
                    // head are what drainQueue starts next.
                    commandPending = false;
                    drainQueue();
                } else if ("com.razer.patricia.bluetooth.le.ACTION_READ_ERROR".equals(action)) {
                    int status = intent.getIntExtra("com.razer.patricia.bluetooth.le.EXTRA_STATUS", -1);
                    CustomLogger.e("Gatt Error in read: " + status);
                    byte[] data = intent.getByteArrayExtra("com.razer.patricia.bluetooth.le.EXTRA_DATA");
                    String characteristicId = intent.getStringExtra("com.razer.patricia.bluetooth.le.EXTRA_CHARACTERISTIC");
                    onReadError(data, characteristicId);
                } else if ("com.razer.patricia.bluetooth.le.ACTION_WRITE_SUCCESS".equals(action)) {
                    byte[] data = intent.getByteArrayExtra("com.razer.patricia.bluetooth.le.EXTRA_DATA");
                    CustomLogger.e("Gatt Write Success: " + HexUtils.getString(data));
                    onWriteSuccess(data);
                    // Cleared after onWriteSuccess, so a profile reload queued by
                    // notifyWriteResult joins the tail and runs after anything already queued.
                    commandPending = false;
                    drainQueue();
                } else if ("com.razer.patricia.bluetooth.le.ACTION_WRITE_ERROR".equals(action)) {
                    int status = intent.getIntExtra("com.razer.patricia.bluetooth.le.EXTRA_STATUS", -1);
                    CustomLogger.e("Gatt Error in write: " + status);
                    byte[] data = intent.getByteArrayExtra("com.razer.patricia.bluetooth.le.EXTRA_DATA");
                    String characteristicId = intent.getStringExtra("com.razer.patricia.bluetooth.le.EXTRA_CHARACTERISTIC");
                    onWriteError(data, characteristicId);
                }
            }
        }
    };

    /**
     * Registers twelve actions, including closed and notification actions that onReceive has no
     * branch for.
     */
    private static IntentFilter createGattIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.razer.patricia.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.razer.patricia.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.razer.patricia.bluetooth.le.ACTION_GATT_CLOSED");
        intentFilter.addAction("com.razer.patricia.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.razer.patricia.bluetooth.le.ACTION_GATT_SERVICE_DISCOVERY_ERROR");
        intentFilter.addAction("com.razer.patricia.bluetooth.le.ACTION_NOTIFICATION_SUCCESS");
        intentFilter.addAction("com.razer.patricia.bluetooth.le.ACTION_READ_SUCCESS");
        intentFilter.addAction("com.razer.patricia.bluetooth.le.ACTION_READ_ERROR");
        intentFilter.addAction("com.razer.patricia.bluetooth.le.ACTION_WRITE_SUCCESS");
        intentFilter.addAction("com.razer.patricia.bluetooth.le.ACTION_WRITE_ERROR");
        intentFilter.addAction("com.razer.patricia.bluetooth.le.ACTION_NOTIFICATION_ENABLE");
        intentFilter.addAction("com.razer.patricia.bluetooth.le.ACTION_NOTIFICATION_ERROR");
        return intentFilter;
    }

    /**
     * Queues pin authentication and then the sync, battery and profile reads. They reach the
     * device in this order because each one appends to the queue tail.
     */
    private void sendPinAndInit() {
        sendPinCommand(controller.pin);
        sendSyncCommand();
        sendBatteryRequest();
        sendReadProfiles();
    }

    /**
     * Runs on the final read of the auth response. It stores the hex string of that last packet,
     * not of dataBuffer, as the controller's pin, then queues pin authentication and
     * initialization.
     */
    private void handlePin(byte[] data) {
        controller.pin = HexUtils.getString(data);
        sendPinAndInit();
    }

    /**
     * Reads the response size from bytes 1 to 3 and, for most commands, sizes dataBuffer and
     * queues enough reads to fill it; a size of 45 allocates 45 bytes and queues three reads. A
     * null header or one under four bytes is logged and dropped, so no follow-up reads are queued.
     */
    private void handleHeader(byte[] data) {
        if (data == null || data.length < 4) {
            CustomLogger.d("Invalid Header Data " + (data == null ? 0 : data.length) + " value=" + HexUtils.getString(data));
            return;
        }

        CustomLogger.d("Processing Header size" + data.length + " value=" + HexUtils.getString(data));

        byte[] sizeBytes = {data[1], data[2], data[3]};
        int bytesToRead = HexUtils.getIntFrom3BytesLittleEndian(sizeBytes);

        switch (command) {
            // 1000 equals the auth request code 0x3e8. The response is read only when the header
            // has at least eight bytes and byte 7 is 2. Otherwise the link is closed,
            // NOT_IN_PAIRING_MODE is published and the queue is emptied.
            case 1000:
                final boolean inPairingMode = data.length > 7 && data[7] == 2;
                if (!inPairingMode) {
                    disconnect(false);
                    authStateSubject.onNext(Response.success(AuthState.NOT_IN_PAIRING_MODE));
                    clearQueue();
                } else {
                    dataBuffer = ByteBuffer.allocate(bytesToRead);
                    queueReadPackets(getNumPackets(bytesToRead));
                }
                break;
            // 1001 equals the pin command code 0x3e9. The header alone carries the verdict, so no
            // payload reads are queued. A failure sets authRequested, so the next connection asks
            // for authentication instead of reusing the same pin.
            case 1001:
                final boolean authSuccess = data.length > 7 && data[7] == 2;
                if (authSuccess) {
                    authStateSubject.onNext(Response.success(AuthState.AUTH_SUCCESS));
                } else {
                    authRequested = true;
                    disconnect(false);
                    authStateSubject.onNext(Response.success(AuthState.AUTH_FAILED));
                    clearQueue();
                }
                break;
            // 1021 equals 0x3fd. A read header for it closes the link without reading a payload.
            case 1021:
                disconnect(false);
                break;

            default:
                dataBuffer = ByteBuffer.allocate(bytesToRead);
                queueReadPackets(getNumPackets(bytesToRead));
                break;
        }
    }

    /**
     * Called after the last packet of a multi-packet read has been appended. The serial, name and
     * profile branches parse the assembled dataBuffer, while the pin and battery branches use only
     * the final packet's bytes. Exceptions from profile and battery parsing are printed and
     * swallowed, so a bad payload publishes nothing.
     */
    private void handleResponse(String characteristicId, byte[] data) {
        switch (command) {
            case 0x3e8:
                handlePin(data);
                break;
            case 0x3eb:
                parseSerialNumber(characteristicId);
                break;
            case 0x3f2:
                try {
                    parseAllProfiles(characteristicId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0x3ff:
                try {
                    notifyBattery(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0x3f3:
                parseProfileNames(characteristicId);
                break;
        }
    }

    /**
     * Reached on the acknowledgment of a final name chunk. 0x3f4 completes a rename and 0x3f5 the
     * last step of sendAssignProfile; other codes are ignored.
     */
    private void notifyNameOrActive() {
        switch (command) {
            case 0x3f4:
                profileNameSubject.onNext(Response.success(true));
                break;
            case 0x3f5:
                assignActiveProfileSubject.onNext(Response.success(true));
                break;
        }
    }

    /**
     * Copies only as many bytes as remain in dataBuffer, so bytes beyond the announced size are
     * dropped. With no buffer allocated the packet is ignored, and exceptions such as a null array
     * are printed and swallowed.
     */
    private void appendPacket(byte[] data) {
        if (dataBuffer == null) {
            return;
        }

        try {
            int toPut = Math.min(dataBuffer.limit() - dataBuffer.position(), data.length);
            dataBuffer.put(data, 0, toPut);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nine-byte frame whose length field 1 counts the single byte after the first eight. The slot
     * index appears twice. Acknowledged through notifyWriteResult case 0x3f6.
     */
    private void sendSetActiveProfile(int memorySlotIndex) {
        ByteBuffer buff = ByteBuffer.allocate(9);
        buff.put(nextSequence());
        buff.put(encode3Bytes(1));
        buff.put((byte) 3);
        buff.put((byte) 2);
        buff.put((byte) memorySlotIndex);
        buff.put((byte) 1);
        buff.put((byte) memorySlotIndex);
        enqueueCommand(new BluetoothCommand(0x3f6,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                buff.array(),
                commandDelay));
    }

    /**
     * Eighteen bytes, with the length field 10 counting the bytes after the first eight. The
     * button's code and, three bytes later, its mapped value from the profile are the two
     * button-specific positions.
     */
    private void sendKeyMapping(Profile profile, ButtonType button) {
        ByteBuffer buff = ByteBuffer.allocate(18);

        buff.put(nextSequence());
        buff.put(encode3Bytes(10));
        buff.put((byte) 8);
        buff.put((byte) 4);
        buff.put((byte) profile.memorySlotIndex);
        buff.put((byte) 0);
        buff.put((byte) profile.memorySlotIndex);

        switch (button) {
            case M1:
                buff.put((byte) 0x10);
                break;
            case M2:
                buff.put((byte) 0x11);
                break;
            case M3:
                buff.put((byte) 0x12);
                break;
            case M4:
                buff.put((byte) 0x13);
                break;
            case M5:
                buff.put((byte) 0x14);
                break;
            case M6:
                buff.put((byte) 0x15);
                break;
        }

        buff.put((byte) 0);
        buff.put((byte) 16);
        buff.put((byte) 1);

        switch (button) {
            case M1:
                buff.put((byte) profile.profileInfo.keyMapping.M1);
                break;
            case M2:
                buff.put((byte) profile.profileInfo.keyMapping.M2);
                break;
            case M3:
                buff.put((byte) profile.profileInfo.keyMapping.M3);
                break;
            case M4:
                buff.put((byte) profile.profileInfo.keyMapping.M4);
                break;
            case M5:
                buff.put((byte) profile.profileInfo.keyMapping.M5);
                break;
            case M6:
                buff.put((byte) profile.profileInfo.keyMapping.M6);
                break;
        }

        buff.put((byte) 0);
        buff.put((byte) 0);
        buff.put((byte) 0);
        buff.put((byte) 0);

        enqueueCommand(new BluetoothCommand(0x3fb,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                buff.array(),
                commandDelay));
    }

    /**
     * Queues four steps under command 0x3f5, all with shortDelay: an 8-byte header, the
     * slot-prefixed profile body as a continuation, the same set-active frame sendSetActiveProfile
     * builds, and a name write retargeted to memorySlotIndex.
     */
    private void sendAssignProfile(Profile profile, int memorySlotIndex) {
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put(nextSequence());
        buff.put(encode3Bytes(20));
        buff.put((byte) -1);
        buff.put((byte) 1);
        buff.put((byte) memorySlotIndex);
        buff.put((byte) 0);

        enqueueCommand(new BluetoothCommand(0x3f5,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                buff.array(),
                shortDelay));

        // The body is the profile length for the controller type plus one byte for the leading
        // slot index. ByteBuffer.array returns the whole allocation, so skipped optional fields
        // leave trailing zeros instead of shortening the frame.
        ByteBuffer profileBuffer = null;
        if (ControllerTypeHelper.isCathyT1PController(controller.controllerType.getType(), controller.controllerType.getModel())) {
            profileBuffer = ByteBuffer.allocate(ControllerTypeHelper.CATHYT1P_PROFILE_LEN + 1);
        } else {
            profileBuffer = ByteBuffer.allocate(ControllerTypeHelper.RAIJU_PROFILE_LEN + 1);
        }

        profileBuffer.put((byte) memorySlotIndex);
        profileBuffer.put((byte) profile.profileInfo.keyMapping.M1);
        profileBuffer.put((byte) profile.profileInfo.keyMapping.M2);
        profileBuffer.put((byte) profile.profileInfo.keyMapping.M3);
        profileBuffer.put((byte) profile.profileInfo.keyMapping.M4);

        // M5 and M6 are included only when the profile's type remaps six keys. Vibration below is
        // likewise checked on the profile's type.
        if (profile.controllerType.getRemapKeyNum() == 6) {
            profileBuffer.put((byte) profile.profileInfo.keyMapping.M5);
            profileBuffer.put((byte) profile.profileInfo.keyMapping.M6);
        }

        profileBuffer.put((byte) profile.profileInfo.leftSensitivity);
        profileBuffer.put((byte) profile.profileInfo.rightSensitivity);

        if (profile.controllerType.isVibrationSupported()) {
            profileBuffer.put((byte) profile.profileInfo.leftMotorVibration);
            profileBuffer.put((byte) profile.profileInfo.rigtMotorVibration);
        }

        // With chroma present, the body gets effect id, flags, rate, color count, two RGB triples
        // and, if supported, brightness. Without chroma, eleven zero bytes fill those same
        // positions (4 + 3 + 3 + 1).
        if (profile.profileInfo.chroma != null) {
            profileBuffer.put(profileBleHelper.getEffectId(profile.profileInfo.chroma.chromaEffect));
            profileBuffer.put(profileBleHelper.getFlags(profile.profileInfo.chroma));
            profileBuffer.put(profileBleHelper.getRate(profile.profileInfo.chroma));
            profileBuffer.put(profileBleHelper.getNumColor(profile.profileInfo.chroma));

            putRgbColor(profileBuffer, profile.profileInfo.chroma.color1);
            putRgbColor(profileBuffer, profile.profileInfo.chroma.color2);

            // Brightness support is checked on the connected controller's type, not on the
            // profile's type.
            if (controller.controllerType.isChromaBrightSupported()) {
                profileBuffer.put((byte) profile.profileInfo.chroma.chromaBrightness);
            }
        } else {
            profileBuffer.put((byte) 0);
            profileBuffer.put((byte) 0);
            profileBuffer.put((byte) 0);
            profileBuffer.put((byte) 0);
            profileBuffer.put((byte) 0);
            profileBuffer.put((byte) 0);
            profileBuffer.put((byte) 0);
            profileBuffer.put((byte) 0);
            profileBuffer.put((byte) 0);
            profileBuffer.put((byte) 0);
            profileBuffer.put((byte) 0);
        }

        enqueueCommand(new BluetoothCommand(0x3f5,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                CONTINUATION_PACKET,
                profileBuffer.array(),
                shortDelay));

        ByteBuffer waBuffer = ByteBuffer.allocate(9);
        waBuffer.put(nextSequence());
        waBuffer.put(encode3Bytes(1));
        waBuffer.put((byte) 3);
        waBuffer.put((byte) 2);
        waBuffer.put((byte) memorySlotIndex);
        waBuffer.put((byte) 1);
        waBuffer.put((byte) memorySlotIndex);

        enqueueCommand(new BluetoothCommand(0x3f5,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                waBuffer.array(),
                shortDelay));

        // The clone carries the target slot, so the name write addresses memorySlotIndex while the
        // passed profile keeps its own index. If cloning fails, the name step is skipped and
        // assignActiveProfileSubject never fires.
        try {
            Profile p = (Profile) profile.clone();
            p.memorySlotIndex = memorySlotIndex;
            sendProfileWrite(p, 0x3f5);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the 8-byte auth request with a zero length field, then queues a header read of the
     * reply. handleHeader case 1000 decides whether the exchange continues.
     */
    private void sendAuthRequest() {
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put(nextSequence());
        buff.put(zeroSequenceBytes());
        buff.put((byte) 1);
        buff.put((byte) 0x90);
        buff.put((byte) 0);
        buff.put((byte) 0);

        enqueueCommand(new BluetoothCommand(0x3e8,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                buff.array(),
                commandDelay));
        enqueueCommand(new BluetoothCommand(0x3e8,
                SERVICE_UUID,
                READ_CHARACATERISTIC,
                FIRST_PACKET,
                commandDelay));
    }

    /**
     * Sends the pin as bytes decoded from its hex string. First goes an 8-byte header whose length
     * field is the pin's byte count, then the pin bytes as a continuation write, then a header
     * read checked by handleHeader case 1001.
     */
    private void sendPinCommand(String pin) {
        byte[] pinBytes = HexUtils.hexStringToByteArray(pin);
        byte[] pinLength = HexUtils.get3ByteIntegerLittleEndian(pinBytes.length);

        ByteBuffer headerBuff = ByteBuffer.allocate(8);
        headerBuff.put(nextSequence());
        headerBuff.put(pinLength);
        headerBuff.put((byte) 1);
        headerBuff.put((byte) 0x11);
        headerBuff.put((byte) 0);
        headerBuff.put((byte) 0);

        enqueueCommand(new BluetoothCommand(0x3e9,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                headerBuff.array(),
                shortDelay));

        enqueueCommand(new BluetoothCommand(0x3e9,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                CONTINUATION_PACKET,
                pinBytes,
                shortDelay));

        enqueueCommand(new BluetoothCommand(0x3e9,
                SERVICE_UUID,
                READ_CHARACATERISTIC,
                FIRST_PACKET,
                commandDelay));
    }

    /**
     * Names must be known before parseAllProfiles runs. When auth was requested or no names are
     * cached, a name request (0x3f3) and its read are queued ahead of the profile request.
     * Otherwise names are rebuilt, in order, from the profiles given to connect, and the list
     * stays empty when none were given.
     */
    private void sendReadProfiles() {
        ByteBuffer buff = ByteBuffer.allocate(8);
        if (authRequested || profileNames == null || profileNames.size() == 0) {
            buff.put(nextSequence());
            buff.put(zeroSequenceBytes());
            buff.put((byte) -1);
            buff.put((byte) -128);
            buff.put((byte) 0);
            buff.put((byte) 1);

            enqueueCommand(new BluetoothCommand(0x3f3,
                    SERVICE_UUID,
                    WRITE_CHARACATERISTIC,
                    FIRST_PACKET,
                    buff.array(),
                    commandDelay));
            enqueueCommand(new BluetoothCommand(0x3f3,
                    SERVICE_UUID,
                    READ_CHARACATERISTIC,
                    FIRST_PACKET,
                    commandDelay));
        } else {
            profileNames = new ArrayList<>();
            if (connectController != null) {
                for (Profile p : connectController) {
                    profileNames.add(p.displayName);
                }
            }
        }

        // A fresh buffer is needed because the first one may already be full. The profile request
        // (0x3f2) is always queued and differs from the name request only in its last byte.
        buff = ByteBuffer.allocate(8);
        buff.put(nextSequence());
        buff.put(zeroSequenceBytes());
        buff.put((byte) -1);
        buff.put((byte) -128);
        buff.put((byte) 0);
        buff.put((byte) 0);

        enqueueCommand(new BluetoothCommand(0x3f2,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                buff.array(),
                commandDelay));

        enqueueCommand(new BluetoothCommand(0x3f2,
                SERVICE_UUID,
                READ_CHARACATERISTIC,
                FIRST_PACKET,
                commandDelay));
    }

    /**
     * Queues the generic 0x3fa frame from sendSimpleCommand, then a second 0x3fa frame that
     * differs only in its last byte (0 instead of 1).
     */
    private void sendResetDevice() {
        sendSimpleCommand(0x3fa);

        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put(nextSequence());
        buff.put(zeroSequenceBytes());
        buff.put((byte) 1);
        buff.put((byte) 1);
        buff.put((byte) 0);
        buff.put((byte) 0);

        enqueueCommand(new BluetoothCommand(0x3fa,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                buff.array(),
                commandDelay));
    }

    private void sendResetProfiles() {
        sendSimpleCommand(0x3fd);
    }

    /**
     * Header-only 8-byte frame with a zero length field. The caller's code only tags the command
     * so its acknowledgment can be routed.
     */
    private void sendSimpleCommand(int simpleValue) {
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put(nextSequence());
        buff.put(zeroSequenceBytes());
        buff.put((byte) 1);
        buff.put((byte) 1);
        buff.put((byte) 0);
        buff.put((byte) 1);

        enqueueCommand(new BluetoothCommand(simpleValue,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                buff.array(),
                commandDelay));
    }

    /**
     * The reply is handled under 0x3eb, which handleResponse parses as the serial number once all
     * packets are read.
     */
    private void sendSyncCommand() {
        ByteBuffer headerBuff = ByteBuffer.allocate(8);
        headerBuff.put(nextSequence());
        headerBuff.put(zeroSequenceBytes());
        headerBuff.put((byte) 1);
        headerBuff.put((byte) 0x83);
        headerBuff.put((byte) 0);
        headerBuff.put((byte) 0);

        enqueueCommand(new BluetoothCommand(0x3eb,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                headerBuff.array(),
                commandDelay));

        enqueueCommand(new BluetoothCommand(0x3eb,
                SERVICE_UUID,
                READ_CHARACATERISTIC,
                FIRST_PACKET,
                commandDelay));
    }

    /**
     * Counts the 20-byte packets needed for maxSize bytes, rounding up. 45 gives 2 full packets
     * plus 1 for the remainder of 5, so 3; 40 gives 2; anything up to 20, including zero or
     * negative sizes, gives 1.
     */
    public static int getNumPackets(int maxSize) {
        int numPackets = 1;
        final int mtu = 20;
        if (maxSize > mtu) {
            // one more packet for any remainder
            int lastPacketLength = maxSize % mtu;
            numPackets = Math.abs(maxSize / mtu);
            if (lastPacketLength != 0) {
                numPackets += 1;
            }
        }
        return numPackets;
    }

    /**
     * Returns 1 on first use and counts up to 255, which casts to byte -1. Once the counter passes
     * 254 it is reset to 1 and then incremented, so after wrapping the sequence continues at 2,
     * not 1.
     */
    byte nextSequence() {
        if (sequence.intValue() > 254) {
            sequence.set(0x01);
        }
        return (byte) sequence.incrementAndGet();
    }

    /**
     * Writes the battery request and queues its header read. notifyBattery later takes the level
     * from the first byte of the final packet.
     */
    private void sendBatteryRequest() {
        ByteBuffer buff = ByteBuffer.allocate(8);
        buff.put(nextSequence());
        buff.put(zeroSequenceBytes());
        buff.put((byte) 5);
        buff.put((byte) 0x81);
        buff.put((byte) 0);
        buff.put((byte) 1);

        enqueueCommand(new BluetoothCommand(0x3ff,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                buff.array(),
                commandDelay));
        enqueueCommand(new BluetoothCommand(0x3ff,
                SERVICE_UUID,
                READ_CHARACATERISTIC,
                FIRST_PACKET,
                commandDelay));
    }

    /**
     * Pushes reads onto the queue head in reverse. The ALL_PACKETS read goes in first and each
     * CONTINUATION_PACKET read lands in front of it, so for 3 packets the head becomes
     * continuation, continuation, final. The reads reuse the current command code so
     * handleResponse knows what the buffer holds.
     */
    private void queueReadPackets(int numPackets) {
        CustomLogger.d("Adding more packets to Read, numPackets=" + numPackets);
        for (int numRead = 0; numRead < numPackets; numRead++) {
            if (numRead == 0) {
                enqueueFirst(new BluetoothCommand(command,
                        SERVICE_UUID,
                        READ_CHARACATERISTIC,
                        ALL_PACKETS,
                        commandDelay));
            } else {
                enqueueFirst(new BluetoothCommand(command,
                        SERVICE_UUID,
                        READ_CHARACATERISTIC,
                        CONTINUATION_PACKET,
                        commandDelay));
            }
        }
    }

    /**
     * Parses the whole dataBuffer into slot names. ResponseData only carries the buffer through to
     * the parser.
     */
    private void parseProfileNames(String characteristicId) {
        ResponseData responseData = new ResponseData(command,
                controller.name,
                controller.address,
                characteristicId,
                dataBuffer.array(),
                controller.name);
        profileNames = profileNameParser.apply(responseData.data);
    }

    /**
     * The assembled buffer holds four firmware bytes, one byte that is skipped, a 1-based
     * active-slot byte, then one fixed-length block per memory slot. Without names nothing is
     * parsed or emitted. Fewer names than slots throws IndexOutOfBoundsException, which
     * handleResponse swallows.
     */
    private void parseAllProfiles(String characteristicId) throws IndexOutOfBoundsException {
        if (profileNames == null) {
            return;
        }

        ResponseData responseData = new ResponseData(command,
                controller.name,
                controller.address,
                characteristicId,
                dataBuffer.array(),
                controller.name);

        byte[] data = responseData.data;

        byte[] firmwareVersion = Arrays.copyOfRange(data, 0, 4);
        controller.firmwareVersion = firmwareVersionString(firmwareVersion);

        int wPos = 4;
        byte[] profileTypeBytes = Arrays.copyOfRange(data, wPos, wPos + 1);
        wPos++;
        byte[] activeProfileBytes = Arrays.copyOfRange(data, wPos, wPos + 1);
        byte activeIndex = activeProfileBytes[0];
        wPos++;
        profileList = new ArrayList<>();

        for (int i = 0; i < controller.controllerType.getNumOfMemorySlots(); i++) {
            final byte[] profileInfo = Arrays.copyOfRange(data, wPos, wPos + controller.controllerType.getProfileLen());
            wPos += controller.controllerType.getProfileLen();

            // The parser strategy is switched before each slot is parsed, depending on the
            // controller type.
            if (ControllerTypeHelper.isCathyT1PController(controller.controllerType.getType(), controller.controllerType.getModel())) {
                profileParser.updateProfileInfoParser(profileParser.getCathyProfileInfoParser());
            } else {
                profileParser.updateProfileInfoParser(profileParser.getProfileInfoParser());
            }
            Profile profile = parseProfile(i, activeIndex, profileNames.get(i), profileInfo);
            profileList.add(profile);
        }

        // A pending profile reset is confirmed only here, after the reload it triggered has been
        // parsed and before the new list is published.
        if (resetProfilesPending) {
            resetProfilesPending = false;
            resetProfilesSubject.onNext(Response.success(true));
        }

        profilesSubject.onNext(Response.success(profileList));
    }

    /**
     * Converts the first byte of the final read packet through HexUtils and publishes it. An empty
     * or null packet throws, and handleResponse catches it.
     */
    private void notifyBattery(byte[] data) {
        int charge = HexUtils.get1ByteInteger(data[0]);
        batteryLevelSubject.onNext(Response.success(charge));
    }

    /**
     * Stores the parsed serial on the controller; nothing is published.
     */
    private void parseSerialNumber(String characteristicId) {
        ResponseData responseData = new ResponseData(command, controller.name, controller.address, characteristicId, dataBuffer.array(), controller.name);
        controller.serialNumber = serialNumberParser.apply(responseData.data);
    }

    /**
     * Acknowledgments that are null or have five bytes or fewer are ignored. Most codes just emit
     * success on their subject.
     */
    private void notifyWriteResult(byte[] data) {
        if (data == null || data.length <= 4) {
            return;
        }

        int firstResponseByte = data[1];
        int secondResponseByte = data[2];
        int thirdResponseByte = data[3];

        switch (command) {
            case 0x3fb:
                keyMappingSubject.onNext(Response.success(true));
                break;
            case 0x3f6:
                activeProfileSubject.onNext(Response.success(true));
                break;
            case 0x3f7:
                chromaEffectSubject.onNext(Response.success(true));
                break;
            case 0x3f8:
                chromaBrightnessSubject.onNext(Response.success(true));
                break;
            case 0x3f9:
                motorVibrationSubject.onNext(Response.success(true));
                break;
            case 0x3fc:
                clutchSensitivitySubject.onNext(Response.success(true));
                break;
            // Both sendResetProfiles and sendNormalMode use 0x3fd. This branch clears cached
            // profiles, names and the connect-time profiles and sets authRequested, so the reload
            // queued by sendReadProfiles fetches names from the device.
            case 0x3fd:
                authRequested = true;
                profileList = null;
                profileNames = null;
                connectController = null;
                sendReadProfiles();
                break;
            default:
                break;
        }
    }

    /**
     * Twenty-byte frame whose length field 12 counts the bytes after the first eight.
     * currentProfile replaces both slot bytes with 0. It dereferences chroma, so a profile without
     * chroma throws here.
     */
    private void sendChromaEffect(Profile p, boolean currentProfile) {
        ByteBuffer buff = ByteBuffer.allocate(20);
        buff.put(nextSequence());
        buff.put(encode3Bytes(12));
        buff.put((byte) 17);
        buff.put((byte) 3);
        buff.put((byte) (currentProfile ? 0 : p.memorySlotIndex));
        buff.put((byte) 5);
        buff.put((byte) (currentProfile ? 0 : p.memorySlotIndex));
        buff.put((byte) 5);

        buff.put(profileBleHelper.getEffectId(p.profileInfo.chroma.chromaEffect));
        buff.put(profileBleHelper.getFlags(p.profileInfo.chroma));
        buff.put(profileBleHelper.getRate(p.profileInfo.chroma));
        buff.put(profileBleHelper.getNumColor(p.profileInfo.chroma));

        putRgbColor(buff, p.profileInfo.chroma.color1);
        putRgbColor(buff, p.profileInfo.chroma.color2);

        enqueueCommand(new BluetoothCommand(0x3f7,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                buff.array(),
                commandDelay));
    }

    /**
     * Nine-byte frame carrying one brightness byte after the first eight. currentProfile sends
     * slot byte 0.
     */
    private void sendChromaBrightness(Profile p, boolean currentProfile) {
        ByteBuffer packet = ByteBuffer.allocate(9);
        packet.put(nextSequence());
        packet.put(encode3Bytes(1));
        packet.put((byte) 17);
        packet.put((byte) 5);
        packet.put((byte) (currentProfile ? 0 : p.memorySlotIndex));
        packet.put((byte) 0);
        packet.put((byte) p.profileInfo.chroma.chromaBrightness);

        enqueueCommand(new BluetoothCommand(0x3f8,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                packet.array(),
                commandDelay));
    }

    /**
     * Picks side code 1 or 2 with the matching sensitivity from the profile. It always addresses
     * the profile's own slot.
     */
    private void sendClutchSensitivity(Profile p, ClutchType clutch) {
        ByteBuffer buff = ByteBuffer.allocate(9);
        buff.put(nextSequence());
        buff.put(encode3Bytes(1));
        buff.put((byte) 9);
        buff.put((byte) 2);
        buff.put((byte) p.memorySlotIndex);
        switch (clutch) {
            case LEFT:
                buff.put((byte) 1);
                buff.put((byte) p.profileInfo.leftSensitivity);
                break;
            case RIGHT:
                buff.put((byte) 2);
                buff.put((byte) p.profileInfo.rightSensitivity);
                break;
        }

        enqueueCommand(new BluetoothCommand(0x3fc,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                buff.array(),
                commandDelay));
    }

    /**
     * Appends under the queue's monitor without starting anything, so callers follow with
     * drainQueue.
     */
    private void enqueueCommand(final BluetoothCommand cmd) {
        synchronized (commandQueue) {
            CustomLogger.i("queueCommand: " + cmd.toString());
            commandQueue.add(cmd);
        }
    }

    /**
     * Puts the command at the head so it runs before everything already queued.
     */
    private void enqueueFirst(final BluetoothCommand cmd) {
        synchronized (commandQueue) {
            CustomLogger.i("queueCommand: " + cmd.toString());
            commandQueue.addFirst(cmd);
        }
    }

    private void sendDriverMode() {
        ByteBuffer buff = ByteBuffer.allocate(9);
        buff.put(nextSequence());
        buff.put(encode3Bytes(1));
        buff.put((byte) 1);
        buff.put((byte) 0x07);
        buff.put((byte) 0);
        buff.put((byte) 0);
        buff.put((byte) 1);

        enqueueCommand(new BluetoothCommand(0x3fe,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                buff.array(),
                commandDelay));
    }

    /**
     * Side code 3 pairs with the left motor value and 4 with the right. currentProfile sends slot
     * byte 0.
     */
    private void sendMotorVibration(Profile p, MotorType motor, boolean currentProfile) {
        ByteBuffer buff = ByteBuffer.allocate(9);
        buff.put(nextSequence());
        buff.put(encode3Bytes(1));
        buff.put((byte) 10);
        buff.put((byte) 1);
        buff.put((byte) (currentProfile ? 0 : p.memorySlotIndex));

        switch (motor) {
            case LEFT:
                buff.put((byte) 3);
                buff.put((byte) p.profileInfo.leftMotorVibration);
                break;
            case RIGHT:
                buff.put((byte) 4);
                buff.put((byte) p.profileInfo.rigtMotorVibration);
                break;
        }

        enqueueCommand(new BluetoothCommand(0x3f9,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                buff.array(),
                commandDelay));
    }

    /**
     * Ten-byte frame whose length field 2 counts the two bytes after the first eight. It is tagged
     * 0x3fd, like the profile reset.
     */
    private void sendNormalMode() {
        ByteBuffer buff = ByteBuffer.allocate(10);
        buff.put(nextSequence());
        buff.put(encode3Bytes(2));
        buff.put((byte) 1);
        buff.put((byte) 0x02);
        buff.put((byte) 0);
        buff.put((byte) 0);
        buff.put((byte) 0);
        buff.put((byte) 0);

        enqueueCommand(new BluetoothCommand(0x3fd, SERVICE_UUID, WRITE_CHARACATERISTIC,
                FIRST_PACKET, buff.array(), commandDelay));
    }

    /**
     * Writes a 13-byte header whose length field is the name's byte count plus 5 and whose byte at
     * index 11 is the name length, then the name in 20-byte chunks with only the last one marked
     * ALL_PACKETS. A 4-byte name gives length 9 and one final chunk; 25 bytes give a 20-byte
     * continuation and a 5-byte final chunk. An empty name queues only the header, so no
     * completion is emitted.
     */
    private void sendProfileWrite(Profile profile, int command) {
        ByteBuffer packet = ByteBuffer.allocate(13);
        packet.put(nextSequence());
        packet.put(encode3Bytes(profile.displayName.getBytes().length + 5));
        packet.put((byte) 3);
        packet.put((byte) 4);
        packet.put((byte) profile.memorySlotIndex);
        packet.put((byte) 0);
        packet.put((byte) profile.memorySlotIndex);
        packet.put((byte) 0);
        packet.put((byte) 0);
        packet.put((byte) profile.displayName.getBytes().length);
        packet.put((byte) 0);

        enqueueCommand(new BluetoothCommand(command,
                SERVICE_UUID,
                WRITE_CHARACATERISTIC,
                FIRST_PACKET,
                packet.array(),
                shortDelay));

        List<byte[]> packets = splitIntoPackets(profile.displayName);

        for (int i = 0; i < packets.size(); i++) {
            if (i + 1 == packets.size()) {
                enqueueCommand(new BluetoothCommand(command,
                        SERVICE_UUID,
                        WRITE_CHARACATERISTIC,
                        ALL_PACKETS,
                        packets.get(i),
                        shortDelay));
            } else {
                enqueueCommand(new BluetoothCommand(command,
                        SERVICE_UUID,
                        WRITE_CHARACATERISTIC,
                        CONTINUATION_PACKET,
                        packets.get(i),
                        shortDelay));
            }
        }
    }

    /**
     * The active byte is 1-based, so slot i is active when activeIndex equals i + 1; activeIndex 2
     * marks the second slot and 0 marks none. Every parsed profile is stamped with the controller
     * type, current epoch seconds, ONBOARD and not synced.
     */
    private Profile parseProfile(int index, int activeIndex, String name, byte[] data) {

        profileParser.setIndex(index);
        profileParser.setProfileName(name);

        Profile profile = profileParser.apply(data);
        if ((index + 1) == activeIndex) {
            profile.isActive = true;
        }
        profile.controllerType = controller.controllerType;
        profile.lastUpdated = System.currentTimeMillis() / 1000L;
        profile.isSyncedWithCloud = false;
        profile.profileType = ProfileType.ONBOARD;
        return profile;
    }

    private void resetRetryCount() {
        synchronized (this) {
            retryCount = 0;
        }
    }

    /**
     * Grows linearly with the attempt number, plus one: 5000 and retry 1 give 5001.
     * connectController stores the result in connectTimeout, so the second retry uses 5001 * 2 + 1
     * = 10003.
     */
    private long computeRetryDelay(long timeout, int retryCount) {
        return (timeout * (long) retryCount) + 1L;
    }

    /**
     * Allows two reconnect attempts, each closing the old link without the close-after flag and
     * reconnecting with a longer timeout. The third failure resets the counter, disconnects with
     * auto retry off and reports DISCONNECTED.
     */
    private void retryConnection() {
        synchronized (this) {
            if (retryCount < 2) {
                retryCount++;
                CustomLogger.d("Retrying connection..." + retryCount + " times");
                closeGatt(false);
                if (autoRetry) {
                    connectController(controller,
                            computeRetryDelay(connectTimeout, retryCount));
                }
            } else {
                resetRetryCount();
                disconnect();
                if (connectionState != ConnectionState.DISCONNECTED) {
                    connectionState = ConnectionState.DISCONNECTED;
                    connectionStateSubject.onNext(connectionState);
                }
                CustomLogger.i("All retries failed. Disconnected from GATT server.");
            }
        }
    }

    /**
     * Discards every queued command, including pushed follow-up reads, without changing
     * commandPending.
     */
    private void clearQueue() {
        commandQueue.clear();
        CustomLogger.i(String.format("Commands in queue: %d", commandQueue.size()));
    }

    /**
     * Writes red, green and blue bytes in that order, each taken from the packed color by the
     * helper.
     */
    private void putRgbColor(ByteBuffer buff, int color1) {
        buff.put((byte) profileBleHelper.getRedChannel(color1));
        buff.put((byte) profileBleHelper.getGreenChannel(color1));
        buff.put((byte) profileBleHelper.getBlueChannel(color1));
    }

    /**
     * Passes the flag through to BLEManager.close under the instance lock.
     */
    private void closeGatt(boolean triggerDisconnect) {
        synchronized (this) {
            bleManager.close(triggerDisconnect);
        }
    }
}
