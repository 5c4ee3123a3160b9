/*
 * start registers the device with Robolectric's adapter, scanner and GATT connection interceptor.
 * accept then wraps the app's GATT callback, so each write feeds received. received assembles
 * whole frames and passes them to handle. Replies are queued and given out one per characteristic
 * read through nextRead. The connection, the frame buffer and the reply queue are guarded by the
 * instance lock.
 */
package com.tallavik.patricia.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.UUID;

import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;
import com.tallavik.patricia.utils.HexUtils;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the game controller (a BLE device), on Robolectric's Bluetooth shadows. It plays one
 * of the three controllers of ControllerTypeHelper.get(), by default CONTROLLER_T1 (04/01: four
 * on-board slots of 19 bytes); CONTROLLER_T2 (04/02) has one slot, CONTROLLER_T3 (0D/10) four slots
 * of 18 bytes (M1-M6, clutch, chroma) and the Bluetooth name that ConnectDeviceUsecase lets through
 * without a pin. It advertises the app's service UUID with the manufacturer data that
 * BLEScannerRepository reads (type, model, pairing mode), accepts the GATT connection, and
 * answers each command frame written to the write characteristic in the layouts that
 * DeviceRepository and the repository parsers read: a reply header
 * [seq][length, 3 bytes little-endian][class][id][a][status, 2 = ok] on the next read, then the
 * payload in 20-byte reads. Writes change its on-board profiles; drop() cuts the link.
 */
public class StandInController {

    public static final String ADDRESS = "AA:BB:CC:DD:EE:01";
    public static final String NAME = "Controller";
    static final UUID SERVICE = UUID.fromString("52401523-F97C-7F90-0E7F-6C6F4E36DB1C");
    static final UUID WRITE = UUID.fromString("52401524-F97C-7F90-0E7F-6C6F4E36DB1C");
    static final UUID READ = UUID.fromString("52401525-F97C-7F90-0E7F-6C6F4E36DB1C");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Answers the auth request with its pin only while true (advertised as mode byte 01). */
    public volatile boolean pairingMode = true;
    /** Handed out in the auth reply. */
    public byte[] pin = {0x12, 0x34, 0x56, 0x78};
    /** The pin it accepts; differs from pin only to play a controller that rejects the app. */
    public byte[] acceptedPin = pin;
    public String serial = "PM1234567890";
    public volatile int battery = 80;
    /** The controller it plays, from ControllerTypeHelper.get(). */
    public final ControllerTypeEntity type;
    /** Its Bluetooth name. */
    public final String name;
    public final String[] names;
    /**
     * Per slot: M1-M4 (M1-M6 on 0D/10), L/R clutch, L/R vibration (none on 0D/10), effect, flags,
     * rate, colours, RGB1, RGB2, brightness (none on 0D/10).
     */
    public final byte[][] profiles;
    /** Active slot, counted from 1. */
    public volatile int active = 1;
    public volatile int driverModeFrames = 0;
    public volatile int connections = 0;

    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Deque<byte[]> replies = new ArrayDeque<>();
    private byte[] header;
    private ByteArrayOutputStream body;
    private int missing;
    private BluetoothGatt gatt;

    private StandInController(BluetoothDevice device, ControllerTypeEntity type) {
        this.device = device;
        this.type = type;
        name = ControllerTypeHelper.isCathyT1PController(type.getType(), type.getModel())
                ? ControllerTypeHelper.CATHYT1P_NAME : NAME;
        names = new String[type.getNumOfMemorySlots()];
        profiles = new byte[names.length][];
        resetProfiles();
    }

    public static StandInController start(Context context) {
        return start(context, "CONTROLLER_T1");
    }

    /**
     * Turns the adapter on, puts the controller in range (its advertisement is stored before any
     * scan starts: the shadow scanner replays only stored results) and accepts connections.
     */
    public static StandInController start(Context context, String typeName) {
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        StandInController controller = new StandInController(device, new ControllerTypeHelper().getControllerTypeByName(typeName));
        shadowOf(device).setName(controller.name);
        shadowOf(device).setGattConnectionInterceptor(controller::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device,
                ScanRecord.parseFromBytes(controller.advertisement()), -50, SystemClock.elapsedRealtimeNanos()));
        return controller;
    }

    /** Flags, the 128-bit service UUID, manufacturer data (type, model, mode), then the name. */
    byte[] advertisement() {
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        byte[] typeAndModel = HexUtils.hexStringToByteArray(type.getType() + type.getModel());
        ByteBuffer adv = ByteBuffer.allocate(3 + 18 + 6 + 2 + name.length());
        adv.put(new byte[] {0x02, 0x01, 0x06});
        adv.put((byte) 17).put((byte) 0x07).put(uuid.array());
        adv.put((byte) 5).put((byte) 0xFF).put(typeAndModel).put((byte) (pairingMode ? 1 : 0)).put((byte) 0);
        adv.put((byte) (name.length() + 1)).put((byte) 0x09).put(name.getBytes());
        return adv.array();
    }

    /** Cuts the link as when the controller is switched off or goes out of range for a moment. */
    public void drop() {
        BluetoothGatt current;
        synchronized (this) {
            current = gatt;
        }
        if (current != null) {
            main.post(() -> shadowOf(current).notifyDisconnection(ADDRESS));
        }
    }

    public synchronized boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    private void accept(BluetoothGatt newGatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(READ,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        read.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        read.setValue(new byte[8]);
        service.addCharacteristic(write);
        service.addCharacteristic(read);

        ShadowBluetoothGatt sg = shadowOf(newGatt);
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(read);
        BluetoothGattCallback app = sg.getGattCallback();
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override public void onConnectionStateChange(BluetoothGatt g, int s, int n) { app.onConnectionStateChange(g, s, n); }
            @Override public void onServicesDiscovered(BluetoothGatt g, int s) { app.onServicesDiscovered(g, s); }
            @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int s) { app.onDescriptorWrite(g, d, s); }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int s) {
                if (WRITE.equals(c.getUuid())) {
                    received(sg.getLatestWrittenBytes());
                }
                app.onCharacteristicWrite(g, c, s);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int s) {
                byte[] next = nextRead();
                c.setValue(next);
                app.onCharacteristicRead(g, c, next, s);
            }
        });
        synchronized (this) {
            gatt = newGatt;
            header = null;
            missing = 0;
            replies.clear();
            connections++;
        }
        // A connection the app closed before it came up reports nothing, as on a device.
        main.post(() -> {
            if (!sg.isClosed()) {
                sg.notifyConnection(ADDRESS);
            }
        });
    }

    private synchronized byte[] nextRead() {
        byte[] next = replies.poll();
        return next != null ? next : new byte[8];
    }

    /** Collects one frame: an 8-byte header whose length counts the bytes after it, in one write or more. */
    private synchronized void received(byte[] bytes) {
        if (missing > 0) {
            body.write(bytes, 0, bytes.length);
            // a packet shorter than a full 20-byte write ends the frame (0D/10's assign counts 20, sends 19)
            missing = bytes.length < 20 ? 0 : missing - bytes.length;
        } else {
            if (bytes.length < 8) {
                return;
            }
            header = Arrays.copyOf(bytes, 8);
            body = new ByteArrayOutputStream();
            body.write(bytes, 8, bytes.length - 8);
            missing = (header[1] & 0xFF) | (header[2] & 0xFF) << 8 | (header[3] & 0xFF) << 16;
            missing -= bytes.length - 8;
        }
        if (missing <= 0) {
            missing = 0;
            replies.clear();
            handle(header, body.toByteArray());
        }
    }

    private void handle(byte[] h, byte[] payload) {
        int cls = h[4] & 0xFF, id = h[5] & 0xFF, a = h[6] & 0xFF, b = h[7] & 0xFF;
        int slot = (a == 0 ? active : a) - 1, keys = type.getRemapKeyNum();
        if (cls == 0x01 && id == 0x90) {            // auth request: the pin, only in pairing mode
            reply(h, pairingMode, pairingMode ? pin : new byte[0]);
        } else if (cls == 0x01 && id == 0x11) {     // pin
            reply(h, Arrays.equals(payload, acceptedPin), new byte[0]);
        } else if (cls == 0x01 && id == 0x83) {     // serial, ASCII
            reply(h, true, serial.getBytes());
        } else if (cls == 0x05 && id == 0x81) {     // battery, first byte = percent
            reply(h, true, new byte[] {(byte) battery});
        } else if (cls == 0xFF && id == 0x80 && b == 1) {   // names, each length-prefixed
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (String name : names) {
                out.write(name.length());
                out.write(name.getBytes(), 0, name.length());
            }
            reply(h, true, out.toByteArray());
        } else if (cls == 0xFF && id == 0x80) {     // profiles: firmware, type, active, slots
            ByteBuffer out = ByteBuffer.allocate(6 + profiles.length * type.getProfileLen());
            out.put(new byte[] {1, 2, 3, 4}).put((byte) 0).put((byte) active);
            for (byte[] profile : profiles) {
                out.put(profile);
            }
            reply(h, true, out.array());
        } else if (cls == 0x03 && id == 0x02) {     // set active slot
            active = a;
        } else if (cls == 0xFF && id == 0x01) {     // assign: slot byte, then the profile
            profiles[payload[0] - 1] = Arrays.copyOfRange(payload, 1, 1 + type.getProfileLen());
        } else if (cls == 0x03 && id == 0x04) {     // name: slot 0 0 length 0, then the name
            names[slot] = new String(payload, 5, payload[3] & 0xFF);
        } else if (cls == 0x08 && id == 0x04) {     // remap: slot, key 0x10.., 0 10 01, keycode
            profiles[slot][payload[1] - 0x10] = payload[5];
        } else if (cls == 0x09 && id == 0x02) {     // clutch after the keys: b 1 = left, 2 = right
            profiles[slot][keys - 1 + b] = payload[0];
        } else if (cls == 0x0A && id == 0x01) {     // vibration after the clutch: b 3 = left, 4 = right
            profiles[slot][keys - 1 + b] = payload[0];
        } else if (cls == 0x11 && id == 0x03) {     // chroma: slot 05, then the ten chroma bytes
            System.arraycopy(payload, 2, profiles[slot], 8, 10);
        } else if (cls == 0x11 && id == 0x05) {     // brightness
            profiles[slot][18] = payload[0];
        } else if (cls == 0x01 && id == 0x07) {     // driver mode
            driverModeFrames++;
        } else if (cls == 0x01 && id == 0x01) {     // reset profiles (b 1) or factory reset (b 0)
            resetProfiles();
        }
    }

    /** Queues the reply header (status 2 = ok, else 3) and the payload in 20-byte reads. */
    private void reply(byte[] h, boolean ok, byte[] payload) {
        int n = payload.length;
        replies.add(new byte[] {h[0], (byte) n, (byte) (n >> 8), (byte) (n >> 16), h[4], h[5], h[6], (byte) (ok ? 2 : 3)});
        for (int i = 0; i < n; i += 20) {
            replies.add(Arrays.copyOfRange(payload, i, Math.min(n, i + 20)));
        }
    }

    private synchronized void resetProfiles() {
        int[] colours = {0x00FF00, 0xFF0000, 0xFFFF00, 0x00FFFF};   // green, red, yellow, cyan slots
        boolean vibration = type.isVibrationSupported();
        for (int i = 0; i < names.length; i++) {
            int c = colours[i];
            names[i] = "Profile " + (i + 1);
            ByteBuffer profile = ByteBuffer.allocate(type.getProfileLen());
            for (int key = 0; key < type.getRemapKeyNum(); key++) {
                profile.put((byte) (0x20 + key));
            }
            profile.put(new byte[] {5, 5}).put(vibration ? new byte[] {3, 3} : new byte[0]);
            profile.put(new byte[] {1, 1, 0, 1, (byte) (c >> 16), (byte) (c >> 8), (byte) c, 0, 0, 0});
            profiles[i] = (profile.hasRemaining() ? profile.put((byte) 100) : profile).array();   // brightness
        }
        active = 1;
    }
}
