/*
 * Describes one controller model: ids, names, memory slot count and chroma support. The single
 * constructor sets every field, and all fields stay publicly writable afterwards.
 */
package com.tallavik.patricia.domain;

public class ControllerType {
    public int id;
    public String type;
    public String model;
    public String name;
    public String displayName;
    public int numOfMemorySlots;
    /**
     * Profile.createNewProfile reads this to choose the chroma or non-chroma default ProfileInfo.
     */
    public boolean isChromaSupported;

    public ControllerType(int id, String type, String model, String name, String displayName, int numOfMemorySlots, boolean isChromaSupported) {
        this.id = id;
        this.type = type;
        this.model = model;
        this.name = name;
        this.displayName = displayName;
        this.numOfMemorySlots = numOfMemorySlots;
        this.isChromaSupported = isChromaSupported;
    }

    /**
     * Prints every field except name.
     */
    @Override
    public String toString() {
        return "ControllerType{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", model='" + model + '\'' +
                ", displayName='" + displayName + '\'' +
                ", numOfMemorySlots=" + numOfMemorySlots +
                ", isChromaSupported=" + isChromaSupported +
                '}';
    }
}
