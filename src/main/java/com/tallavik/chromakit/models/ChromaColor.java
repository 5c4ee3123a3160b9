/*
 * Holds color ints; clone is a shallow copy, so it shares both arrays with the original.
 */
package com.tallavik.chromakit.models;

public class ChromaColor implements Cloneable {

    // Store Hex Colors here
    public int colors[];
    public int tempColors[];

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Keeps the low 24 bits as six uppercase hex digits plus a dash: 0xFFFF0000 gives "FF0000-".
     */
    private static String formatColors(int[] colors)
    {
        String s = "";
        for(int color:colors)
            s+=String.format("%06X",(0xFFFFFF&color))+"-";

        return s;
    }

    @Override
    public String toString() {
        return "ChromaColor{" +
                "colors=" + formatColors(colors) +
                '}';
    }
}
