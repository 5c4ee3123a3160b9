package com.tallavik.patricia.model.enums

/**
 * Position of motors
 *
 * Store all kinds of motors.
 */
enum class MotorType {
    /**
     * Left motor
     */
    LEFT,

    /**
     * Right motor
     */
    RIGHT
}
