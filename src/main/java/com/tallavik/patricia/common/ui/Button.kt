/*
 * Maps each controller button to the drawable resource id used to draw it, with one singleton
 * object per button under a sealed base. Every object picks between two drawables according to
 * ControllerTypeState.isNewUI(). Callers read drawableId wherever a button image is needed.
 */
package com.tallavik.patricia.common.ui

import com.tallavik.patricia.R
import com.tallavik.patricia.common.ControllerTypeState

/**
 * Being sealed, every subtype is declared here, so a when over Button can be exhaustive without an
 * else branch.
 */
sealed class Button {
    /**
     * Each override is a getter with no backing field, so the UI mode check runs again on every
     * read. A value read before the mode changes keeps the old drawable, so re-read it after a
     * switch rather than caching it.
     */
    abstract val drawableId: Int

    /**
     * For example, when isNewUI() returns true this yields R.drawable.ic_button_square, and when
     * it returns false it yields R.drawable.square_button.
     */
    object Square : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_square else R.drawable.square_button
    }

    object Triangle : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_triangle else R.drawable.triangle_button
    }

    object Circle : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_circle else R.drawable.circle_button
    }

    object Cross : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_cross else R.drawable.cross_button
    }

    object Left : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_left else R.drawable.left_button
    }

    object Up : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_up else R.drawable.up_button

    }

    object Right : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_right else R.drawable.right_button
    }

    object Down : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_down else R.drawable.down_button
    }

    /**
     * In the new UI the shoulder and stick buttons use ic_button_* drawables, and otherwise they
     * use group_* drawables.
     */
    object L1 : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_l1 else R.drawable.group_l1
    }

    object L2 : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_l2 else R.drawable.group_l2
    }

    object L3 : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_l3 else R.drawable.group_l3
    }

    object R1 : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_r1 else R.drawable.group_15
    }

    object R2 : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_r2 else R.drawable.group_r2
    }

    object R3 : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_r3 else R.drawable.group_r3
    }

    object Share : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_share else R.drawable.group_sharebtn
    }

    /**
     * Unlike the other new-UI branches, this one uses option_button rather than an ic_button_*
     * name.
     */
    object Option : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.option_button else R.drawable.group_optionbtn
    }

    /**
     * The three clutch objects use ic_ drawables in both branches; only the button_ part of the
     * name marks the new-UI variant.
     */
    object LeftClutch : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_left_clutch else R.drawable.ic_left_clutch
    }

    object DuoClutch : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_dual_clutch else R.drawable.ic_dual_clutch
    }

    object RightClutch : Button() {
        override val drawableId: Int
            get() = if (ControllerTypeState.isNewUI()) R.drawable.ic_button_right_clutch else R.drawable.ic_right_clutch
    }
}
