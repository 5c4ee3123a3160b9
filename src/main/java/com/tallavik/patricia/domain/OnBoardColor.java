package com.tallavik.patricia.domain;

/**
 * Ordinals start at 0, one below the slot numbers noted beside them.
 */
public enum OnBoardColor {
    GREEN, //Green 1
    RED, //Red 2
    YELLOW, //Yellow 3
    CYAN, //Cyan 4
    UNSUPPORTED, // cloud profiles
}
