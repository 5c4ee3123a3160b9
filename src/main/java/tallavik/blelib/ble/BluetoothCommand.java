/*
 * Describes one operation to run later. The constructor that is chosen sets type, so every command
 * is exactly one of a read, a write or a notification toggle. Fields are public and mutable, and
 * the ones a type does not use keep their defaults: value stays null and enable stays false.
 */
package tallavik.blelib.ble;

import java.util.Arrays;

/**
 * One queued GATT operation: type 1 reads the characteristic, 2 writes value to it, 3 turns its
 * notification on or off. command and packetType tell the caller what the reply means; delay is
 * waited in milliseconds before the operation runs.
 */
public class BluetoothCommand {
    /**
     * These are the values of type; in this class, only the constructors set it.
     */
    public static final int TYPE_READ = 1;
    public static final int TYPE_WRITE = 2;
    public static final int TYPE_NOTIFICATION = 3;

    public int command;
    public int type;
    public String serviceUuid;
    public String charecteristicUuid;
    public int packetType;
    /**
     * Only the write constructor sets value; reads and notification toggles leave it null, and
     * toString then prints null.
     */
    public byte[] value;
    public boolean enable;
    public long delay;

    /**
     * A read.
     */
    public BluetoothCommand(int command, String serviceUuid, String charecteristicUuid, int packetType, long delay) {
        this.command = command;
        this.type = TYPE_READ;
        this.serviceUuid = serviceUuid;
        this.charecteristicUuid = charecteristicUuid;
        this.packetType = packetType;
        this.delay = delay;
    }

    /**
     * A write of value.
     */
    public BluetoothCommand(int command, String serviceUuid, String charecteristicUuid, int packetType, byte[] value, long delay) {
        // Reuses the read constructor for the shared fields, then changes type from TYPE_READ to
        // TYPE_WRITE.
        this(command, serviceUuid, charecteristicUuid, packetType, delay);
        this.type = TYPE_WRITE;
        this.value = value;
    }

    /**
     * Turns the characteristic's notification on or off.
     */
    public BluetoothCommand(int command, String serviceUuid, String charecteristicUuid, int packetType, boolean enable, long delay) {
        // Like the write constructor, this starts as a read and then switches type; value stays
        // null.
        this(command, serviceUuid, charecteristicUuid, packetType, delay);
        this.type = TYPE_NOTIFICATION;
        this.enable = enable;
    }

    @Override
    public String toString() {
        // command is printed in hex, so a command of 26 shows as 1a, while value lists its bytes
        // as signed decimals.
        return "BluetoothCommand{" +
                "command=" + Integer.toHexString(command) +
                ", type=" + type +
                ", serviceUuid='" + serviceUuid + '\'' +
                ", charecteristicUuid='" + charecteristicUuid + '\'' +
                ", packetType=" + packetType +
                ", value=" + Arrays.toString(value) +
                ", enable=" + enable +
                ", delay=" + delay +
                '}';
    }
}
