package com.tallavik.patricia.model.enums

/**
 * Display color type
 *
 * Store all kinds of display color type.
 */
enum class ChromaNumColor(val value: Byte) {
    /**
     * Byte codes run opposite to declaration order, so use value rather than ordinal.
     */
    DUAL_COLOR(0x02.toByte()),
    SINGLE_COLOR(0x01.toByte()),
    RANDOM_COLOR(0x00.toByte())
}
