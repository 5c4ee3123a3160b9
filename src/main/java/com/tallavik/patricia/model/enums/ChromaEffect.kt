package com.tallavik.patricia.model.enums

/**
 * Display mode
 *
 * Store all kinds of display mode.
 */
enum class ChromaEffect(val value: Byte) {
    /**
     * Each value is the byte code for the effect; codes do not follow declaration order, so use
     * value rather than ordinal.
     */
    BREATHING(0x02.toByte()),
    IMMERSIVE(0x09.toByte()),
    REACTIVE(0x05.toByte()),
    SPECTRUM(0x03.toByte()),
    STATIC(0x01.toByte()),
    WAVE(0x04.toByte()),
    OFF(0x00.toByte()),
    CUSTOM(0x08.toByte())
}
