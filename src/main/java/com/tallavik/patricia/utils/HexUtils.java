/*
 * Static helpers that convert between bytes, ints and hex text. Multi-byte values are read and
 * written high byte first unless the method name says LittleEndian.
 */
package com.tallavik.patricia.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class HexUtils {
    public static String getAsciiString(byte[] byteArray) {
        try {
            return new String(byteArray, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Null or empty text gives 0. Otherwise the text is parsed in base 16, so "FF" gives 255, and
     * non-hex text or any value above 7FFFFFFF throws NumberFormatException.
     */
    public static int getInt(String hex) {
        if (!TextUtils.isEmpty(hex)) {
            return Integer.parseInt(hex, 16);
        }
        return 0;
    }

    public static int get1ByteInteger(byte byte0) {
        return byte0 & 0xFF;
    }

    /**
     * Keeps only the low 16 bits, high byte first: 0x1234 gives {0x12, 0x34}, and 0x12345 gives
     * {0x23, 0x45}.
     */
    public static byte[] get2ByteInteger(int i) {
        return new byte[] {(byte)(i >> 8 & 0xFF), (byte)(i & 0xFF)};
    }



    public static byte[] get3ByteInteger(int i) {
        return new byte[] {(byte)(i >> 16 & 0xFF), (byte)(i >> 8 & 0xFF), (byte)(i & 0xFF)};
    }

    public static byte[] get3ByteIntegerLittleEndian(int i) {
        byte[] bytes = new byte[3];
        bytes[2] = (byte)(i >> 16 & 0xFF);
        bytes[1] = (byte)(i >> 8 & 0xFF);
        bytes[0] = (byte)(i & 0xFF);
        return bytes;
    }

    public static int getIntFrom2Bytes(byte byte0, byte byte1) {
        return ((byte0 & 0xFF) << 8 | byte1 & 0xFF);
    }

    public static int getIntFrom2Bytes(byte[] bytes) {
        return getIntFrom2Bytes(bytes[0], bytes[1]);
    }

    /**
     * The first byte is masked with 0x0F, so only its low four bits count: {0xAB, 0xCD, 0xEF}
     * gives 0x0BCDEF, and no result exceeds 0xFFFFF.
     */
    public static int getIntFrom3Bytes(byte[] bytes) { return ((bytes[0] & 0x0F) << 16 | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF)); }

    public static int getIntFrom3BytesLittleEndian(byte[] bytes) { return ((bytes[2] & 0x0F) << 16 | (bytes[1] & 0xFF) << 8 | (bytes[0] & 0xFF)); }

    public static int getIntFrom4Bytes(byte[] bytes) {
        // bytes[0] is not masked, but the shift by 24 pushes its sign bits out, so {0xFF, 0, 0, 1}
        // gives 0xFF000001, which is a negative int.
        return  (bytes[0] << 24 | (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | (bytes[3] & 0xFF));
    }

    /**
     * Picks the reader by array length, and a 3-byte array uses the high-byte-first form. Any
     * length other than 2, 3 or 4, including 0 and 1, gives 0.
     */
    public static int getInt(byte[] bytes) {
        if (bytes.length == 2) {
            return getIntFrom2Bytes(bytes);
        }
        if (bytes.length == 3) {
            return getIntFrom3Bytes(bytes);
        }
        if (bytes.length == 4) {
            return getIntFrom4Bytes(bytes);
        }
        return 0;
    }

    public static String getString(byte byte0) {
        return "" + String.format("%02X", byte0);
    }

    public static String getString(byte[] bytes) {
        StringBuilder stringbuilder = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                stringbuilder.append(String.format("%02X", b));
            }
        }
        return stringbuilder.toString();
    }
    
    /**
     * Null or empty text gives null. A trailing odd character is dropped, so "A" gives an empty
     * array and "0aFF" gives {0x0A, (byte)0xFF}; the parse accepts both letter cases.
     */
    public static byte[] hexStringToByteArray(String s) {
        if (!TextUtils.isEmpty(s)) {
            int len = s.length() / 2;
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                int start = i * 2;
                data[i] = (byte) Integer.parseInt(s.substring(start, start + 2), 16);
            }
            return data;
        }
        return null;
    }
}
