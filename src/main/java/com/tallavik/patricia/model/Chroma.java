/*
 * Describes one lighting setup as a mutable value: the effect kind, up to two Android color ints,
 * the color count, the wave direction, the duration, the brightness and the mutedColor flag. Each
 * static factory starts from the no-argument constructor's defaults and overwrites only the fields
 * its effect uses, so the fields it leaves alone keep those defaults. equals and hashCode cover
 * every field except mutedColor, so two setups that differ only in that flag compare equal and
 * hash alike.
 */
package com.tallavik.patricia.model;

import android.graphics.Color;

import com.tallavik.patricia.model.enums.ChromaEffect;
import com.tallavik.patricia.model.enums.ChromaNumColor;
import com.tallavik.patricia.model.enums.ChromaWaveDirection;

public class Chroma {

    public static final int RANDOM_COLOR = -1;

    public static final int DEFAULT_COLOR1 = Color.WHITE;

    public static final int DEFAULT_COLOR2 = Color.WHITE;

    public static final int DEFAULT_CHROMA_BRIGHTNESS = 0xFF;

    public static final int DEFAULT_WAVE_SPEED = 0x28;

    public static final ChromaEffect DEFAULT_CHROMA_EFFECT = ChromaEffect.WAVE;

    public static final int DURATION_SHORT = 1;
    public static final int DURATION_MEDIUM = 2;
    public static final int DURATION_MEDIUM2 = 3;
    public static final int DURATION_LONG = 4;
    public static final int DEFAULT_DURATION = DURATION_MEDIUM;

    public ChromaEffect chromaEffect;

    public int color1;
    public int color2;

    public boolean mutedColor;
    public ChromaNumColor numColor;

    public ChromaWaveDirection waveDirection;

    public int duration;

    public int chromaBrightness;

    /**
     * duration starts at 0, not DEFAULT_DURATION; only the wave, immersive and reactive factories
     * set it to something else.
     */
    public Chroma() {
        chromaEffect = DEFAULT_CHROMA_EFFECT;
        color1 = DEFAULT_COLOR1;
        color2 = DEFAULT_COLOR2;
        mutedColor = false;
        numColor = ChromaNumColor.RANDOM_COLOR;
        waveDirection = ChromaWaveDirection.CENTER_OUT;
        duration = 0;
        chromaBrightness = DEFAULT_CHROMA_BRIGHTNESS;
    }

    /**
     * Stores DEFAULT_WAVE_SPEED (0x28, which is 40) in duration, so for wave effects the field
     * holds that speed value rather than one of the DURATION_ constants; color1 and color2 stay
     * white.
     */
    public static Chroma getWaveChroma(ChromaWaveDirection waveDirection, int brightness) {
        Chroma chroma = new Chroma();
        chroma.chromaEffect = ChromaEffect.WAVE;
        chroma.chromaBrightness = brightness;
        chroma.numColor = ChromaNumColor.RANDOM_COLOR;
        chroma.duration = DEFAULT_WAVE_SPEED;
        chroma.waveDirection = waveDirection;
        return chroma;
    }

    public static Chroma getDefaultWaveChroma() {
        return getWaveChroma(ChromaWaveDirection.CENTER_OUT, DEFAULT_CHROMA_BRIGHTNESS);
    }

    public static Chroma getStaticChroma(int color, int brightness) {
        Chroma chroma = new Chroma();
        chroma.chromaEffect = ChromaEffect.STATIC;
        chroma.color1 = color;
        chroma.chromaBrightness = brightness;
        chroma.numColor = ChromaNumColor.SINGLE_COLOR;
        return chroma;
    }

    /**
     * Returns null for RANDOM_COLOR and for any value without its own case, so callers must check
     * the result; a null numColor throws NullPointerException at the switch. colorSwitch becomes
     * mutedColor in the dual case, and for a single color both colorSwitch and color2 are dropped.
     */
    public static Chroma getBreathingChroma(ChromaNumColor numColor, int color1, int color2,
                                                 int brightness, boolean colorSwitch) {
        Chroma chroma;

        switch (numColor) {
            case RANDOM_COLOR:
            default:
                chroma = null;
                break;
            case SINGLE_COLOR:
                chroma = createSingleColorBreathingChroma(color1, brightness);
                break;
            case DUAL_COLOR:
                chroma = createDualColorBreathingChroma(color1, color2, brightness, colorSwitch);
        }

        return chroma;
    }

    private static Chroma createSingleColorBreathingChroma(int color1, int brightness) {
        Chroma chroma;
        chroma = new Chroma();
        chroma.chromaEffect = ChromaEffect.BREATHING;
        chroma.numColor = ChromaNumColor.SINGLE_COLOR;
        chroma.color1 = color1;
        chroma.chromaBrightness = brightness;
        return chroma;
    }

    private static Chroma createDualColorBreathingChroma(int color1, int color2, int brightness, boolean mutedColor) {
        Chroma chroma;
        chroma = new Chroma();
        chroma.chromaEffect = ChromaEffect.BREATHING;
        chroma.numColor = ChromaNumColor.DUAL_COLOR;
        chroma.color1 = color1;
        chroma.color2 = color2;
        chroma.mutedColor = mutedColor;
        chroma.chromaBrightness = brightness;
        return chroma;
    }

    /**
     * Only the effect and numColor change here; both colors stay white and brightness stays at
     * DEFAULT_CHROMA_BRIGHTNESS from the constructor.
     */
    public static Chroma getOffChroma() {
        Chroma chroma;
        chroma = new Chroma();
        chroma.chromaEffect = ChromaEffect.OFF;
        chroma.numColor = ChromaNumColor.RANDOM_COLOR;
        return chroma;
    }

    /**
     * Delegates with DEFAULT_DURATION, which is DURATION_MEDIUM, so getImmersiveChroma(c, b)
     * equals getImmersiveChroma(c, 2, b).
     */
    public static Chroma getImmersiveChroma(int color, int brightness) {
        return getImmersiveChroma(color, DEFAULT_DURATION, brightness);
    }

    public static Chroma getImmersiveChroma(int color, int duration, int brightness) {
        Chroma chroma;
        chroma = new Chroma();
        chroma.chromaEffect = ChromaEffect.IMMERSIVE;
        chroma.color1 = color;
        chroma.duration = duration;
        chroma.chromaBrightness = brightness;
        chroma.numColor = ChromaNumColor.SINGLE_COLOR;
        return chroma;
    }

    /**
     * Same delegation as the immersive overload: duration becomes DURATION_MEDIUM (2).
     */
    public static Chroma getReactiveChroma(int color, int brightness) {
        return getReactiveChroma(color, DEFAULT_DURATION, brightness);
    }

    public static Chroma getReactiveChroma(int color, int duration, int brightness) {
        Chroma chroma;
        chroma = new Chroma();
        chroma.chromaEffect = ChromaEffect.REACTIVE;
        chroma.color1 = color;
        chroma.duration = duration;
        chroma.chromaBrightness = brightness;
        chroma.numColor = ChromaNumColor.SINGLE_COLOR;
        return chroma;
    }

    public static Chroma getSpectrumChroma(int brightness) {
        Chroma chroma;
        chroma = new Chroma();
        chroma.chromaEffect = ChromaEffect.SPECTRUM;
        chroma.chromaBrightness = brightness;
        chroma.numColor = ChromaNumColor.RANDOM_COLOR;
        return chroma;
    }

    /**
     * Enum fields are compared with != by reference, which works because each enum constant is a
     * single instance.
     */
    @Override
    public boolean equals(Object o) {
        boolean bRet = true;
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Chroma chroma = (Chroma) o;

        if (color1 != chroma.color1) return false;
        if (color2 != chroma.color2) return false;
        if (duration != chroma.duration) return false;
        if (chromaBrightness != chroma.chromaBrightness) return false;
        if (chromaEffect != chroma.chromaEffect) return false;
        if (numColor != chroma.numColor) return false;
        if (waveDirection != chroma.waveDirection) return false;

        return bRet;
    }

    /**
     * Mixes the same seven fields equals compares in a chain that multiplies by 31, so equal
     * instances hash alike; a null enum field contributes 0.
     */
    @Override
    public int hashCode() {
        int result = chromaEffect != null ? chromaEffect.hashCode() : 0;
        result = 31 * result + color1;
        result = 31 * result + color2;
        result = 31 * result + (numColor != null ? numColor.hashCode() : 0);
        result = 31 * result + (waveDirection != null ? waveDirection.hashCode() : 0);
        result = 31 * result + duration;
        result = 31 * result + chromaBrightness;
        return result;
    }

    @Override
    public String toString() {
        return "Chroma{" +
                "chromaEffect=" + chromaEffect +
                ", color1=" + color1 +
                ", color2=" + color2 +
                ", numColor=" + numColor +
                ", waveDirection=" + waveDirection +
                ", duration=" + duration +
                ", chromaBrightness=" + chromaBrightness +
                '}';
    }
}
