/*
 * Holds one profile's lighting settings as they appear in server JSON. Each field maps to its key
 * through @SerializedName, and Gson reads and writes the fields directly rather than through the
 * setters. The object sits inside ProfileInfoEntity under the "chroma" key, so it is always parsed
 * and written as part of a profile payload.
 */
package com.tallavik.patricia.repository.entity.server;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChromaEntity {
    /**
     * Maps to the JSON key effect. An absent key leaves the int at 0, and nothing here limits its
     * range.
     */
    @Expose
    @SerializedName("effect")
    private int chromaEffect;
    /**
     * Both colors stay as the raw JSON strings and are not parsed or checked here. An absent key
     * leaves them null.
     */
    @Expose
    @SerializedName("color1")
    private String color1;
    @Expose
    @SerializedName("color2")
    private String color2;
    /**
     * A plain count taken from num_colors. Nothing ties it to how many of color1 and color2 are
     * set.
     */
    @Expose
    @SerializedName("num_colors")
    private int numColors;
    /**
     * The Java name differs from the JSON key wave_direction, so the annotation is what keeps the
     * two in step when either is renamed.
     */
    @Expose
    @SerializedName("wave_direction")
    private int direction;
    @Expose
    @SerializedName("duration")
    private int duration;
    @Expose
    @SerializedName("brightness")
    private int chromaBrightness;

    public int getChromaBrightness() {
        return chromaBrightness;
    }

    public int getChromaEffect() {
        return chromaEffect;
    }

    public String getColor1() {
        return color1;
    }

    public String getColor2() {
        return color2;
    }

    public int getDirection() {
        return direction;
    }

    public int getDuration() {
        return duration;
    }

    public int getNumColors() {
        return numColors;
    }

    public void setChromaBrightness(int chromaBrightness) {
        this.chromaBrightness = chromaBrightness;
    }

    public void setChromaEffect(int chromaEffect) {
        this.chromaEffect = chromaEffect;
    }

    public void setColor1(String color1) {
        this.color1 = color1;
    }

    public void setColor2(String color2) {
        this.color2 = color2;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setNumColors(int numColors) {
        this.numColors = numColors;
    }

    @Override
    public String toString()
    {
        // Prints Java field names rather than JSON keys, and the colors are unquoted, so a missing
        // color shows as null.
        return "ChromaEntity{" +
                "chromaEffect=" + chromaEffect +
                ", color1=" + color1 +
                ", color2=" + color2 +
                ", numColors=" + numColors +
                ", direction=" + direction +
                ", duration=" + duration +
                ", chromaBrightness=" + chromaBrightness +
                '}';
    }
}
