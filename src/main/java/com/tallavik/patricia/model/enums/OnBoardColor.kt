package com.tallavik.patricia.model.enums

/**
 * Colour of onBoard mode
 *
 * Store all kinds of onBoard mode colour.
 */
enum class OnBoardColor {

    /**
     * GREEN colour
     */
    GREEN,

    /**
     * RED colour
     */
    RED,

    /**
     * YELLOW colour
     */
    YELLOW,

    /**
     * CYAN colour
     */
    CYAN,

    /**
     * UNSUPPORTED colour
     */
    UNSUPPORTED
}
