/*
 * Pairs a lighting mode with a brightness; toString prints both.
 */
package com.tallavik.chromakit.models;

public class Chroma {

    public ChromaMode chromaMode;
    public ChromaBrightness brightness;

    @Override
    public String toString() {
        return "Chroma{" +
                "chromaMode=" + chromaMode +
                ", brightness=" + brightness +
                '}';
    }
}
