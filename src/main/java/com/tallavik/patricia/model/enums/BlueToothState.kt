package com.tallavik.patricia.model.enums

/**
 * Bluetooth Status
 *
 * Store all kinds of bluetooth state.
 */
enum class BlueToothState {
    /**
     * Bluetooth is enabled
     */
    ENABLED,

    /**
     * Bluetooth is disabled
     */
    DISABLED
}
