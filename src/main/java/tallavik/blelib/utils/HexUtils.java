/*
 * Converts between byte arrays and numbers or text: unsigned big-endian and little-endian integers
 * of one to three bytes, a four-byte int, uppercase hex strings and UTF-8 text. The multi-byte
 * readers index the array directly, so the array must hold at least as many bytes as they read.
 */
package tallavik.blelib.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class HexUtils {

    /**
     * Decodes as UTF-8; the catch only covers an unsupported charset, in which case the empty
     * starting value is returned.
     */
    public static String getAsciiString(byte[] data) {
        String value = "";
        try {
            value = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Parses base 16, so "1A" gives 26; null or empty input yields 0, while non-hex text throws
     * NumberFormatException.
     */
    public static int getInt(final String hexString) {
        if (!TextUtils.isEmpty(hexString)) {
            return Integer.parseInt(hexString, 16);
        }

        return 0;
    }

    public static int getIntFrom2Bytes(byte[] data) {
        // Masking with 0xFF turns each signed byte into 0..255 before shifting, so {0x01, 0xFF}
        // gives 511 rather than a negative value.
        return ((((data[0] & 0xFF) << 8) | (data[1] & 0xFF)));
    }

    public static int getIntFrom2Bytes(byte data0, byte data1) {
        return ((((data0 & 0xFF) << 8) | (data1 & 0xFF)));
    }

    public static int getIntFrom3Bytes(byte[] data) {
        return (((data[0] & 0xFF) << 16) |
                ((data[1] & 0xFF) << 8) |
                ((data[2] & 0xFF)));
    }

    /**
     * Same as getIntFrom3Bytes with the byte order reversed: {0x01, 0x02, 0x03} gives 0x030201.
     */
    public static int getIntFrom3BytesLittleEndian(byte[] data) {
        return (((data[2] & 0xFF) << 16) |
                ((data[1] & 0xFF) << 8) |
                ((data[0] & 0xFF)));
    }

    public static int getIntFrom4Bytes(byte[] data) {
        // data[0] is left unmasked, but shifting it by 24 discards its sign-extended upper bits,
        // and its top bit becomes the sign: {0xFF, 0, 0, 0} is negative.
        return ((data[0] << 24) |
                ((data[1] & 0xFF) << 16) |
                ((data[2] & 0xFF) << 8) |
                ((data[3] & 0xFF)));
    }

    public static String getString(final byte[] data) {
        final StringBuilder mStringBuilder = new StringBuilder();
        if (data != null) {
            // Each byte becomes two uppercase hex digits, so {0x0A, 0xFF} gives "0AFF"; null input
            // gives an empty string.
            for (byte byteChar : data)
                mStringBuilder.append(String.format("%02X", byteChar));

        }
        return mStringBuilder.toString();
    }

    public static int getInt(final byte[] data) {
        // Any length outside 1 to 4, including empty, returns 0.
        if (data.length == 1)
            return get1ByteInteger(data[0]);
        else if (data.length == 2)
            return getIntFrom2Bytes(data);
        else if (data.length == 3)
            return getIntFrom3Bytes(data);
        else if (data.length == 4)
            return getIntFrom4Bytes(data);
        else
            return 0;
    }

    public static String getString(final byte data) {
        return "" + String.format("%02X", data);
    }

    /**
     * Read 1 byte as int
     */
    public static int get1ByteInteger(byte data) {
        return (data & 0xff);
    }

    public static byte[] get2ByteInteger(int value) {
        // Keeps only the low 16 bits, high byte first: 300 gives {0x01, 0x2C}.
        return new byte[]{(byte) ((value >> 8) & 0xff), (byte) (value & 0xff)};
    }

    public static byte[] get3ByteInteger(int value) {
        return new byte[]{
                (byte) ((value >> 16) & 0xff),
                (byte) ((value >> 8) & 0xff),
                (byte) (value & 0xff)
        };
    }

    public static byte[] get3ByteIntegerLittleEndian(int value) {
        byte[] data = new byte[3];
        // Writes the low 24 bits lowest byte first, the reverse of get3ByteInteger.
        data[2] = (byte) ((value >> 16) & 0xff);
        data[1] = (byte) ((value >> 8) & 0xff);
        data[0] = (byte) (value & 0xff);
        return data;
    }

}
