/*
 * Holds one reply as plain public fields set by a single constructor. The constructor stores the
 * data array it is given directly, without copying it, so later changes to that array show
 * through.
 */
package tallavik.blelib.entity;

/**
 * What a controller answered to one command: the command code, which device and characteristic
 * it came from, and the reply bytes.
 */
public class ResponseData {
    public int command;
    public String deviceName;
    public String address;
    public String characteristicId;
    public byte[] data;
    public String name;

    public ResponseData(int command, String deviceName, String address, String characteristicId, byte[] data, String name) {
        this.command = command;
        this.deviceName = deviceName;
        this.address = address;
        this.characteristicId = characteristicId;
        this.data = data;
        this.name = name;
    }
}
