package com.tallavik.patricia.model.enums

/**
 * Go to the settings screen
 *
 * Store all kinds of entry point screen into settings screen.
 */
enum class GoToSettings {
    /**
     * Normal: Go from home screen
     */
    NORMAL,
    FROM_DIALOG,
    /**
     * Go from loading screen
     */
    FROM_LOADING
}
