/*
 * Holds six integer key mappings, stored in columns m1 to m6. ProfileInfoEntity embeds it, so the
 * six values sit as columns of the enclosing row rather than in a table of their own.
 */
package com.tallavik.patricia.repository.entity.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "key_mapping")
public class KeyMappingEntity {

    /**
     * The fields are named mapping1 to mapping6, while their accessors are getM1 to getM6 and
     * setM1 to setM6 after the column names; toString uses the M labels too.
     */
    @ColumnInfo(name = "m1")
    private int mapping1;
    @ColumnInfo(name = "m2")
    private int mapping2;
    @ColumnInfo(name = "m3")
    private int mapping3;
    @ColumnInfo(name = "m4")
    private int mapping4;
    @ColumnInfo(name = "m5")
    private int mapping5;
    @ColumnInfo(name = "m6")
    private int mapping6;

    public int getM1() {
        return mapping1;
    }

    public int getM2() {
        return mapping2;
    }

    public int getM3() {
        return mapping3;
    }

    public int getM4() {
        return mapping4;
    }

    public int getM5() {
        return mapping5;
    }

    public int getM6() {
        return mapping6;
    }

    /**
     * Each mapping is stored exactly as given, with no range check.
     */
    public void setM1(int mapping1) {
        this.mapping1 = mapping1;
    }

    public void setM2(int mapping2) {
        this.mapping2 = mapping2;
    }

    public void setM3(int mapping3) {
        this.mapping3 = mapping3;
    }

    public void setM4(int mapping4) {
        this.mapping4 = mapping4;
    }

    public void setM5(int mapping5) {
        this.mapping5 = mapping5;
    }

    public void setM6(int mapping6) {
        this.mapping6 = mapping6;
    }

    @Override
    public String toString() {
        return "KeyMappingEntity{" +
                "M1=" + mapping1 +
                ", M2=" + mapping2 +
                ", M3=" + mapping3 +
                ", M4=" + mapping4 +
                ", M5=" + mapping5 +
                ", M6=" + mapping6 +
                '}';
    }
}
