/*
 * Brightness with a range that defaults to 0 to 100; value starts at 0 and nothing here clamps it.
 */
package com.tallavik.chromakit.models;

public class ChromaBrightness {

    public int value;
    public int max;
    public int min;

    public ChromaBrightness() {
        max = 100;
        min = 0;
    }

    @Override
    public String toString() {
        return "ChromaBrightness{" +
                "value=" + value +
                ", max=" + max +
                ", min=" + min +
                '}';
    }
}
