/*
 * Converts equalizer gains to a 0–100 scale centred on 50 and back: gain g becomes round(g ×
 * 100/18) + 50, so -9, 0 and 9 map to 0, 50 and 100.
 */
package com.tallavik.patricia.presentations.customeviews;

public class EqualizerUIMapper {

    public static int[] toBase100(int[] eqGain) {
        int[] result = new int[eqGain.length];
        for (int i = 0; i < eqGain.length; i++) {
            result[i] = toBase100(eqGain[i]);
        }
        return result;
    }

    public static int[] toBase18(int[] eqGain) {
        return eqGain;
    }

    public static int toBase100(int aux) {
        return Math.round(aux * (100.0f / 18)) + 50;
    }

    public static int toBase18(int aux) {
        return (int) Math.round((double) ((aux - 50.0f) / (100.0f / 18)));
    }
}
