/*
 * Carries six integer slots, m1 to m6, that sit under the "mapping" key of a profile payload. Each
 * JSON key equals its field name, and Gson reads and writes the fields directly. Nothing here
 * limits the values, so whatever the JSON holds passes through unchanged, and an absent key reads
 * as 0.
 */
package com.tallavik.patricia.repository.entity.server;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyMappingEntity {
    /**
     * All six fields follow the same pattern: an exposed int with a plain getter and setter and no
     * checks.
     */
    @Expose
    @SerializedName("m1")
    private int m1;
    @Expose
    @SerializedName("m2")
    private int m2;
    @Expose
    @SerializedName("m3")
    private int m3;
    @Expose
    @SerializedName("m4")
    private int m4;
    @Expose
    @SerializedName("m5")
    private int m5;
    @Expose
    @SerializedName("m6")
    private int m6;

    public int getM1() {
        return m1;
    }

    public int getM2() {
        return m2;
    }

    public int getM3() {
        return m3;
    }

    public int getM4() {
        return m4;
    }

    public int getM5() {
        return m5;
    }

    public int getM6() {
        return m6;
    }

    public void setM1(int m1) {
        this.m1 = m1;
    }

    public void setM2(int m2) {
        this.m2 = m2;
    }

    public void setM3(int m3) {
        this.m3 = m3;
    }

    public void setM4(int m4) {
        this.m4 = m4;
    }

    public void setM5(int m5) {
        this.m5 = m5;
    }

    public void setM6(int m6) {
        this.m6 = m6;
    }

    @Override
    public String toString()
    {
        return "KeyMappingEntity{" +
                "M1=" + m1 +
                ", M2=" + m2 +
                ", M3=" + m3 +
                ", M4=" + m4 +
                ", M4=" + m5 +
                ", M4=" + m6 +
                '}';
    }
}
