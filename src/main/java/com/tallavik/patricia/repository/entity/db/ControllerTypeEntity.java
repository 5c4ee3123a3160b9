/*
 * Describes the capabilities of one controller model as a row of controller_type: identifying
 * text, the number of memory slots, flags for chroma, chroma-brightness and vibration support, the
 * profile length and the number of remappable keys. The three migrations rebuild the table into
 * exactly this shape. Their column list and DEFAULT clauses mirror the annotations here, so a
 * change on one side needs the same change on the other. Values pass through the getters and
 * setters unchanged.
 */
package com.tallavik.patricia.repository.entity.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "controller_type")
public class ControllerTypeEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "type")
    private String type;

    @ColumnInfo(name = "model")
    private String model;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "display_name")
    private String displayName;

    @ColumnInfo(name = "num_memory_slots")
    private int numOfMemorySlots;

    /**
     * Booleans are stored as INTEGER 0 or 1, which is why the migrations declare these columns as
     * INTEGER.
     */
    @ColumnInfo(name = "chroma_supported")
    private boolean chromaSupported;

    /**
     * The SQL default of 1 only fills rows inserted without this column, such as the copies in the
     * version-2 migration. An object built in Java starts at false unless it is set before insert,
     * because Room writes every column.
     */
    @ColumnInfo(name = "chroma_brightsupported", defaultValue = "1")
    private boolean chromaBrightSupported;

    @ColumnInfo(name = "vibration_supported", defaultValue = "1")
    private boolean vibrationSupported;

    /**
     * The numeric defaults follow the same rule: a migrated row that lacks the column gets 19 here
     * and 4 for remap_key_num, while a new Java object holds 0.
     */
    @ColumnInfo(name = "profile_len", defaultValue = "19")
    private int profileLen;

    @ColumnInfo(name = "remap_key_num", defaultValue = "4")
    private int remapKeyNum;

    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public int getNumOfMemorySlots() {
        return numOfMemorySlots;
    }

    public int getProfileLen() {
        return profileLen;
    }

    public int getRemapKeyNum() {
        return remapKeyNum;
    }

    public String getType() {
        return type;
    }

    public boolean isChromaBrightSupported() {
        return chromaBrightSupported;
    }

    public boolean isChromaSupported() {
        return chromaSupported;
    }

    public boolean isVibrationSupported() {
        return vibrationSupported;
    }

    public void setChromaBrightSupported(boolean chromaBrightSupported) {
        this.chromaBrightSupported = chromaBrightSupported;
    }

    public void setChromaSupported(boolean chromaSupported) {
        this.chromaSupported = chromaSupported;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumOfMemorySlots(int numOfMemorySlots) {
        this.numOfMemorySlots = numOfMemorySlots;
    }

    public void setProfileLen(int profileLen) {
        this.profileLen = profileLen;
    }

    public void setRemapKeyNum(int remapKeyNum) {
        this.remapKeyNum = remapKeyNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVibrationSupported(boolean vibrationSupported) {
        this.vibrationSupported = vibrationSupported;
    }

    @Override
    public String toString() {
        // Leaves out chromaBrightSupported, vibrationSupported and remapKeyNum.
        return "ControllerTypeEntity{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", model='" + model + '\'' +
                ", name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", numOfMemorySlots=" + numOfMemorySlots +
                ", chromaSupported=" + chromaSupported +
                ", profileLen=" + profileLen +
                '}';
    }
}
