/*
 * Chroma holds one lighting effect setting: effect kind, two colors, color count, wave direction,
 * duration and brightness. All of these are public mutable fields that start at the class
 * defaults. Each static factory builds a fresh instance and overrides only the fields its effect
 * uses, so unused fields keep those defaults. equals and hashCode compare seven fields, letting
 * two settings be checked for sameness or used as keys.
 */
package com.tallavik.patricia.domain;

public class Chroma {
    /**
     * RANDOM_COLOR has the same value as DEFAULT_COLOR1 and DEFAULT_COLOR2, so a color field
     * holding it cannot show whether it was chosen or left at its default.
     */
    public static final int RANDOM_COLOR = 0xffffffff;

    public static final int DEFAULT_CHROMA_BRIGHTNESS = 0xff;
    public static final int DEFAULT_COLOR1 = 0xffffffff;
    public static final int DEFAULT_COLOR2 = 0xffffffff;

    /**
     * Duration levels rise by value, with DURATION_MEDIUM2 between medium and long;
     * DEFAULT_DURATION (2) is what the shorter immersive and reactive factories pass.
     */
    public static final int DURATION_LONG = 4;
    public static final int DURATION_MEDIUM = 2;
    public static final int DURATION_MEDIUM2 = 3;
    public static final int DURATION_SHORT = 1;
    public static final int DEFAULT_DURATION = DURATION_MEDIUM;

    /**
     * getWaveChroma stores this in the duration field, so every wave chroma built there has
     * duration 40 rather than one of the DURATION_ levels.
     */
    public static final int DEFAULT_WAVE_SPEED = 40;

    public static final CHROMA_EFFECT DEFAULT_CHROMA_EFFECT = CHROMA_EFFECT.WAVE;

    public CHROMA_EFFECT chromaEffect = DEFAULT_CHROMA_EFFECT;
    public int color1 = DEFAULT_COLOR1;
    public int color2 = DEFAULT_COLOR2;
    public boolean mutedColor = false;
    public CHROMA_NUM_COLOR numColor = CHROMA_NUM_COLOR.RANDOM_COLOR;
    public CHROMA_WAVE_DIRECTION waveDirection = CHROMA_WAVE_DIRECTION.CENTER_OUT;
    /**
     * Starts at 0, not DEFAULT_DURATION; only the immersive, reactive and wave factories set it,
     * so static, spectrum, breathing and off chromas keep 0.
     */
    public int duration = 0;
    public int chromaBrightness = DEFAULT_CHROMA_BRIGHTNESS;

    public static Chroma getStaticChroma(int color1, int brightness) {
        Chroma chroma = new Chroma();
        chroma.chromaEffect = CHROMA_EFFECT.STATIC;
        chroma.color1 = color1;
        chroma.chromaBrightness = brightness;
        chroma.numColor = CHROMA_NUM_COLOR.SINGLE_COLOR;

        return chroma;
    }

    /**
     * Passes DEFAULT_DURATION, so getImmersiveChroma(c, b) equals getImmersiveChroma(c, 2, b).
     */
    public static Chroma getImmersiveChroma(int color1, int brightness) {
        return getImmersiveChroma(color1, DEFAULT_DURATION, brightness);
    }

    public static Chroma getImmersiveChroma(int color1, int duration, int brightness) {
        Chroma chroma = new Chroma();
        chroma.chromaEffect = CHROMA_EFFECT.IMMERSIVE;
        chroma.color1 = color1;
        chroma.duration = duration;
        chroma.chromaBrightness = brightness;
        chroma.numColor = CHROMA_NUM_COLOR.SINGLE_COLOR;

        return chroma;
    }

    /**
     * Takes no color, so color1 and color2 stay at their defaults.
     */
    public static Chroma getSpectrumChroma(int brightness) {
        Chroma chroma = new Chroma();
        chroma.chromaEffect = CHROMA_EFFECT.SPECTRUM;
        chroma.chromaBrightness = brightness;
        chroma.numColor = CHROMA_NUM_COLOR.RANDOM_COLOR;

        return chroma;
    }

    /**
     * Passes DEFAULT_DURATION, so getReactiveChroma(c, b) equals getReactiveChroma(c, 2, b).
     */
    public static Chroma getReactiveChroma(int color1, int brightness) {
        return getReactiveChroma(color1, DEFAULT_DURATION, brightness);
    }

    public static Chroma getReactiveChroma(int color1, int duration, int brightness) {
        Chroma chroma = new Chroma();
        chroma.chromaEffect = CHROMA_EFFECT.REACTIVE;
        chroma.color1 = color1;
        chroma.duration = duration;
        chroma.chromaBrightness = brightness;
        chroma.numColor = CHROMA_NUM_COLOR.SINGLE_COLOR;

        return chroma;
    }

    /**
     * SINGLE_COLOR ignores color2 and mutedColor, while DUAL_COLOR uses both. Any other value,
     * RANDOM_COLOR included, falls through and returns null, so callers must check the result. A
     * null numColor makes the switch throw NullPointerException.
     */
    public static Chroma getBreathingChroma(CHROMA_NUM_COLOR numColor, int color1, int color2, int brightness, boolean mutedColor) {
        switch (numColor) {
            case SINGLE_COLOR:
                return createSingleColorBreathingChroma(color1, brightness);

            case DUAL_COLOR:
                return createDualColorBreathingChroma(color1, color2, brightness, mutedColor);
        }

        return null;
    }

    private static Chroma createSingleColorBreathingChroma(int color1, int brightness) {
        Chroma chroma = new Chroma();
        chroma.chromaEffect = CHROMA_EFFECT.BREATHING;
        chroma.numColor = CHROMA_NUM_COLOR.SINGLE_COLOR;
        chroma.color1 = color1;
        chroma.chromaBrightness = brightness;

        return chroma;
    }

    private static Chroma createDualColorBreathingChroma(int color1, int color2, int brightness, boolean mutedColor) {
        Chroma chroma = new Chroma();
        chroma.chromaEffect = CHROMA_EFFECT.BREATHING;
        chroma.numColor = CHROMA_NUM_COLOR.DUAL_COLOR;
        chroma.color1 = color1;
        chroma.color2 = color2;
        chroma.mutedColor = mutedColor;
        chroma.chromaBrightness = brightness;

        return chroma;
    }

    /**
     * The colors stay at their defaults, since a wave uses RANDOM_COLOR.
     */
    public static Chroma getWaveChroma(CHROMA_WAVE_DIRECTION direction, int brightness) {
        Chroma chroma = new Chroma();
        chroma.chromaEffect = CHROMA_EFFECT.WAVE;
        chroma.chromaBrightness = brightness;
        chroma.numColor = CHROMA_NUM_COLOR.RANDOM_COLOR;
        chroma.duration = DEFAULT_WAVE_SPEED;
        chroma.waveDirection = direction;
        return chroma;
    }

    /**
     * Direction and brightness match the field defaults, so the result equals new Chroma() except
     * that duration is 40 instead of 0.
     */
    public static Chroma getDefaultWaveChroma() {
        return getWaveChroma(CHROMA_WAVE_DIRECTION.CENTER_OUT, DEFAULT_CHROMA_BRIGHTNESS);
    }

    /**
     * Sets only the effect; numColor is already RANDOM_COLOR by default, and brightness stays
     * DEFAULT_CHROMA_BRIGHTNESS.
     */
    public static Chroma getOffChroma() {
        Chroma chroma = new Chroma();
        chroma.chromaEffect = CHROMA_EFFECT.OFF;
        chroma.numColor = CHROMA_NUM_COLOR.RANDOM_COLOR;
        return chroma;
    }

    /**
     * Needs an exact class match, so subclasses never compare equal. mutedColor is not compared:
     * two dual breathing chromas that differ only in it are equal. toString leaves mutedColor out
     * as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Chroma.class != o.getClass()) return false;

        Chroma chroma = (Chroma) o;

        if (color1 != chroma.color1) return false;
        if (color2 != chroma.color2) return false;
        if (duration != chroma.duration) return false;
        if (chromaBrightness != chroma.chromaBrightness) return false;
        if (chromaEffect != chroma.chromaEffect) return false;
        if (numColor != chroma.numColor) return false;
        return waveDirection == chroma.waveDirection;
    }

    /**
     * Combines the same seven fields as equals with factor 31, a null enum adding 0, so equal
     * chromas give equal hashes.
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
