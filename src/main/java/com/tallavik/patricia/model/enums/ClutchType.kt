package com.tallavik.patricia.model.enums

/**
 * Position of clutches
 *
 * Store all kinds of clutches.
 */
enum class ClutchType {
    /**
     * Left clutch
     */
    LEFT,

    /**
     * Right clutch
     */
    RIGHT
}
