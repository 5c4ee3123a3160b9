/*
 * Holds one lighting setup as plain integers: effect, two colours, a colour count, wave direction,
 * duration and brightness. ProfileInfoEntity embeds it, so these seven values become columns of
 * the enclosing row rather than a table of their own. Each value is read and written through a
 * getter and setter pair with no check or conversion.
 */
package com.tallavik.patricia.repository.entity.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "chroma")
public class ChromaEntity {

    /**
     * Embedded columns carry no prefix, so a new field here must not reuse a column name of the
     * enclosing entity, such as name or id.
     */
    @ColumnInfo(name = "effect")
    private int chromaEffect;

    @ColumnInfo(name = "color1")
    private int color1;

    @ColumnInfo(name = "color2")
    private int color2;

    @ColumnInfo(name = "num_colors")
    private int numColors;

    @ColumnInfo(name = "wave_direction")
    private int waveDirection;

    @ColumnInfo(name = "duration")
    private int duration;

    @ColumnInfo(name = "brightness")
    private int chromaBrightness;


    public int getChromaBrightness() {
        return chromaBrightness;
    }

    public int getChromaEffect() {
        return chromaEffect;
    }

    public int getColor1() {
        return color1;
    }

    public int getColor2() {
        return color2;
    }

    /**
     * Reads waveDirection, which is stored in wave_direction; setDirection writes it, and toString
     * labels it direction.
     */
    public int getDirection() {
        return waveDirection;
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

    public void setColor1(int color1) {
        this.color1 = color1;
    }

    public void setColor2(int color2) {
        this.color2 = color2;
    }

    public void setDirection(int direction) {
        this.waveDirection = direction;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setNumColors(int numColors) {
        this.numColors = numColors;
    }

    @Override
    public String toString() {
        return "ChromaEntity{" +
                "chromaEffect=" + chromaEffect +
                ", color1=" + color1 +
                ", color2=" + color2 +
                ", numColors=" + numColors +
                ", direction=" + waveDirection +
                ", duration=" + duration +
                ", chromaBrightness=" + chromaBrightness +
                '}';
    }
}
