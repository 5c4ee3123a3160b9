package com.tallavik.patricia.model.enums

/**
 * Display direction type
 *
 * Store all kinds of display direction type.
 */
enum class ChromaWaveDirection(val value: Byte) {
    /**
     * Codes start at 1, and no direction uses 0.
     */
    LEFT_TO_RIGHT(0x01.toByte()),
    RIGHT_TO_LEFT(0x02.toByte()),
    CENTER_OUT(0x03.toByte()),
    OUT_CENTER(0x04.toByte())
}
