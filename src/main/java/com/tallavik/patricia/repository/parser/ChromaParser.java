/*
 * Turns a lighting-settings byte slice into a Chroma object. Byte 0 picks the effect, byte 1 the
 * wave direction, byte 2 the duration, byte 3 the color count, and bytes 4–6 and 7–9 two RGB
 * colors. Byte 10 holds the brightness and is read only when brightSupported is set. Because that
 * flag is mutable state kept between calls, callers set it before each apply to match the length
 * of the slice they pass.
 */
package com.tallavik.patricia.repository.parser;

import com.tallavik.patricia.model.Chroma;
import com.tallavik.patricia.model.enums.ChromaEffect;
import com.tallavik.patricia.model.enums.ChromaNumColor;
import com.tallavik.patricia.model.enums.ChromaWaveDirection;

import io.reactivex.functions.Function;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ChromaParser implements Function<byte[], Chroma> {

    /**
     * When true, apply reads an eleventh byte, so the slice must then have at least 11 elements.
     */
    private boolean brightSupported = false;

    @Inject
    public ChromaParser() {
    }

    public void setBrightSupported(boolean brightSupported) {
        this.brightSupported = brightSupported;
    }

    @Override
    public Chroma apply(byte[] chromaBytes) {
        Chroma chroma = new Chroma();
        // Codes without a case, such as 6 or 7, leave chromaEffect unassigned by this method.
        switch (chromaBytes[0] & 0xFF) {
            case 0:
                chroma.chromaEffect = ChromaEffect.OFF;
                break;
            case 1:
                chroma.chromaEffect = ChromaEffect.STATIC;
                break;
            case 2:
                chroma.chromaEffect = ChromaEffect.BREATHING;
                break;
            case 3:
                chroma.chromaEffect = ChromaEffect.SPECTRUM;
                break;
            case 4:
                chroma.chromaEffect = ChromaEffect.WAVE;
                break;
            case 5:
                chroma.chromaEffect = ChromaEffect.REACTIVE;
                break;
            case 8:
                chroma.chromaEffect = ChromaEffect.CUSTOM;
                break;
            case 9:
                chroma.chromaEffect = ChromaEffect.IMMERSIVE;
                break;
        }
        // Code 0 and anything above 4 set no wave direction.
        switch (chromaBytes[1] & 0xFF) {
            case 1:
                chroma.waveDirection = ChromaWaveDirection.LEFT_TO_RIGHT;
                break;
            case 2:
                chroma.waveDirection = ChromaWaveDirection.RIGHT_TO_LEFT;
                break;
            case 3:
                chroma.waveDirection = ChromaWaveDirection.CENTER_OUT;
                break;
            case 4:
                chroma.waveDirection = ChromaWaveDirection.OUT_CENTER;
                break;
        }
        // Masking with 0xFF reads the byte as unsigned, so a stored -1 becomes 255 rather than a
        // negative duration.
        chroma.duration = chromaBytes[2] & 0xFF;
        switch (chromaBytes[3] & 0xFF) {
            case 0:
                chroma.numColor = ChromaNumColor.RANDOM_COLOR;
                break;
            case 1:
                chroma.numColor = ChromaNumColor.SINGLE_COLOR;
                break;
            case 2:
                chroma.numColor = ChromaNumColor.DUAL_COLOR;
                break;
        }
        // Each color is three consecutive unsigned bytes in red, green, blue order.
        chroma.color1 = getIntFromColor(chromaBytes[4] & 0xFF, chromaBytes[5] & 0xFF, chromaBytes[6] & 0xFF);
        chroma.color2 = getIntFromColor(chromaBytes[7] & 0xFF, chromaBytes[8] & 0xFF, chromaBytes[9] & 0xFF);
        if (brightSupported) {
            chroma.chromaBrightness = chromaBytes[10] & 0xFF;
        }
        return chroma;
    }

    /**
     * Packs the three components into a 0xRRGGBB int whose top byte is zero, keeping only the low
     * eight bits of each. For example, red 0x12, green 0x34 and blue 0x56 give 0x123456, and a red
     * of 0x1FF contributes only 0xFF0000.
     */
    public static int getIntFromColor(int Red, int Green, int Blue) {
        int R = Red;
        int G = Green;
        int B = Blue;
        R = (R << 16) & 0x00FF0000;
        G = (G << 8) & 0x0000FF00;
        B = B & 0x000000FF;
        return 0x00000000 | R | G | B;
    }
}
