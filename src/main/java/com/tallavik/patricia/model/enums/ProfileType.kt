package com.tallavik.patricia.model.enums

/**
 * Profile types
 *
 * Store all kinds of profiles preferences.
 */
enum class ProfileType {
    /**
     * ONBOARD is set of preferences stored on the controller.
     */
    ONBOARD,

    /**
     * CLOUD is set of preferences stored in the cloud.
     */
    CLOUD
}
