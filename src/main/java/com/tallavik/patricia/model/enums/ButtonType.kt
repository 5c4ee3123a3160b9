package com.tallavik.patricia.model.enums

/**
 * Store all kinds of button type.
 *
 */
enum class ButtonType {
    M1, M2, M3, M4,

    M5, M6
}
