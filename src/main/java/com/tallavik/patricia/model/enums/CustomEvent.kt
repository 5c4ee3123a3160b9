package com.tallavik.patricia.model.enums

/**
 * Store all application's event.
 *
 */
enum class CustomEvent {
    /**
     * Upload
     *
     * Handle upload state
     */
    UPLOAD_SUCCESS,
    UPLOAD_FAILED,

    /**
     * Scan devices
     */
    NO_DEVICE_FOUND,
}
