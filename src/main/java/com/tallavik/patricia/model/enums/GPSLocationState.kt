package com.tallavik.patricia.model.enums

/**
 * GPS Location Status
 *
 * Store all kinds of GPS location state.
 */
enum class GPSLocationState {
    /**
     * GPS Location is enabled
     */
    ENABLED,

    /**
     * GPS Location is disabled
     */
    DISABLED
}
